/*
 * Accessors for a fragment's text and color, plus a read-only Paint and a list of object id
 * strings.
 */
package de.talrarel.simmodul.basics.interfaces;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

public interface ISimFragmentSpecialDesign {

	public String getText();
	public void setText( String text );

	public Color getCol( );
	public void setCol( Color col );

	public Paint getPaint();	
	public List<String> getObjectIdList();
}
