package de.talrarel.simmodul.basics;

/**
 * Zahl, die in einer Tabellenzelle als Badge dargestellt wird
 * (z.B. Anzahl der Ressourcen eines Projekts).
 */
@SimClassNameAlias( value="SimBadge" )
public class SimBadge implements Comparable<Object> {

	/**
	 * Starts at 0, but every constructor sets it.
	 */
	private int badge = 0;

	public SimBadge( int badge ) {
		this.badge = badge;
	}

	public int getBadge() {
		return badge;
	}

	@Override
	public String toString() {
		return String.valueOf( this.badge );
	}

	@Override
	public int compareTo( Object o ) {
		// Only compares with another SimBadge; any other type throws ClassCastException.
		SimBadge cBadge = ( SimBadge )o;
		return Integer.compare( this.badge, cBadge.getBadge() );
	}

}
