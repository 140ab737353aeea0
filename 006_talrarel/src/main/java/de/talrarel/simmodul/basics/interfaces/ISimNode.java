package de.talrarel.simmodul.basics.interfaces;

/**
 * Interface für ein Geschäftsobjekt das einem SimNode zugewiesen werden soll.
 */
public interface ISimNode {

	public String getNodeKey();

	public Object getSimBO();

	/**
	 * Sort position of the node among its siblings.
	 */
	public int getOrder();
	
	public void refresh();

	/**
	 * Methode um alle Kinder eines Knotens zu aktualisieren
	 */
	public void refreshChildren();

	/**
	 * Gibt an, ob ein Knoten mit "aufklappen" behandelt werden soll
	 */
	public boolean isAnimatedExpand();

	public void setAnimatedExpand( boolean isAnimatedExpand );

	public ISimModulGuiObject getSimModulGuiObject();

	/**
	 * Root-Objekt hinter dem Knoten
	 */
	public ISimModulGuiObject getSimModulGuiObjectRoot();

	public ISimTLO getISimTLO();
	
	/**
	 * Aktualisiert die Spaltenwerte einer Knoten-Zeile in der Tabelle
	 */
	public void refreshColumnValues();
}
