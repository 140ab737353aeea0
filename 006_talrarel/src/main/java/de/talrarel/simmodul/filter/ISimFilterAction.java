package de.talrarel.simmodul.filter;

/**
 * Interface für die Aktionen von Filtern.
 *
 */
public interface ISimFilterAction
{
  /**
   * Diese Methode führt das Ereignis der Aktion aus.
   */
  public void actionPerformedReport();
}
