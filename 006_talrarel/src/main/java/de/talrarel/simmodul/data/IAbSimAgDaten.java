package de.talrarel.simmodul.data;

/**
 * Interface-Überprüfung für Simulationsdaten.
 * Einheitliches Update der Arbeitsganddaten.
 * 
 * 
 */
public interface IAbSimAgDaten {

	/**
	 * Aktualisiere die Daten des Arbeitsganges
	 * 
	 * @param simAgdaten
	 *            ist vom Typ AbSimAgDaten
	 */
	void updateAbSimAgDaten(AbSimAgDaten simAgdaten);
}
