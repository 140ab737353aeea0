package de.talrarel.simviewer.viewer;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * One entry of a popup list: text, optional foreground color and tooltip.
 */
public class SimPopupEntry
{

  /** The default color of the item in the list. This color only is used when not other color is set. */
  private static Color defaultColor= (new JPanel()).getForeground();
  
  
  
  /** The text to be shown in list with given foreground color. */
  private String text= "";
  
  
  
  /** The foreground color of the text. */
  private Color color= null;
  
  
  
  /** The tool-tip-text of the entry, when necessary. */
  private String toolTipText= "";
  
  
  
  
  
  
  
  
  
  /**
   * Constructor to initialize the element without color value, since JPanel-default-color is taken.
   * 
   * @param text The text of the element, shown in list.
   */
  public SimPopupEntry(String text)
  {
    // A null text throws here, since intern is called on it.
    this.text= text.intern();
  }
  
  
  
  

  /**
   * Constructor to initialize the element. Takes text, foreground-color and tooltip-content.
   * 
   * @param text The text of the element, shown in list.
   * @param color The foreground color applied to text of element.
   * @param tooltipText The tooltip-content of element, shown in list when moving mouse over text.
   */
  public SimPopupEntry(String text, Color color, String tooltipText)
  {
    this.text= text.intern();
    this.color= color;
    this.toolTipText= tooltipText;
  }
  
  
  
  
  
  /**
   * The Method to get the element text.
   * 
   * @return Returns the element text.
   */
  public String getText()
  {
    
    return this.text;
    
  }
  
  
  
  
  /**
   * The method to get the elements foreground color.
   *
   * @return Returns the given foreground color. When no color was given, returns standard default color.
   */
  public Color getColor()
  {
    
    // A null color means none was given; the shared JPanel foreground is returned instead.
    if (this.color== null)
      return defaultColor;
    
    return this.color;
    
  }
  
  
  
  
  
  /**
   * The method to return the given tooltip-text of the element.
   * 
   * @return Returns the tool-tip-text of the element, empty String if not set.
   */
  public String getToolTipText()
  {
    
    return this.toolTipText;
    
  }






}
