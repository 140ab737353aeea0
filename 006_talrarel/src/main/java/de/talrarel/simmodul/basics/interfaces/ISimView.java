package de.talrarel.simmodul.basics.interfaces;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public interface ISimView {

	public void setEnabled( boolean enabled );
	public boolean isEnabled();
	public void setVisible( boolean isVisible );
	public boolean isVisible();

	public String getViewName();
	public String getFilterViewName();
	public JButton getJButton();
	
	public void updateAction( boolean enabled );
	/**
	 * Runs the view action; finished() is later told whether this was called.
	 */
	public void callAction( boolean enabled, boolean option );

	/**
	 * Builds a secondary model from the selected ids, the extra columns given by keys and names,
	 * and the id and group lists.
	 */
	public void createSecondaryModel( 
		List<String> selectedIds, List<String> keysAddColumns, List<String> nameAddColumns, 
		List<String> freeMapIds, List<String> exceptionIds, 
		List<String> groupKeys );
	
	/**
	 * Methode zum abschliessenden Aktionen
	 * 
	 * @param fired 	gibt an, ob vorher die Methode callAction() gerufen wurde
	 */
	public void finished( boolean fired );
	
	/**
	 * Methode zum Eintragen, ob es sich lohnt fuer diesen View neue Datumswerte 
	 * des Treenodes zu suchen.
	 *   
	 * @return	false wenn die Treenode-Daten nicht aktuell sein muessen
	 */
	public boolean updateWithProgress();
	
	/**
	 * Liefert das Icon für die Verwendung in der Statuszeile
	 */
	public ImageIcon getViewIconSmall();
	
	public ImageIcon getViewIconToolbar();
	public ImageIcon getViewIconToolbarDisabled();
	public ImageIcon getViewIconToolbarActive();
	
	/**
	 * Position of the view among all views.
	 */
	public int getViewIndex();	
	
}
