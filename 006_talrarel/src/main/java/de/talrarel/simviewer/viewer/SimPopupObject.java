package de.talrarel.simviewer.viewer;

import de.talrarel.simmodul.basics.gui.SimTextPane;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Holds two parallel lists: the key at index i belongs to the value at index i, so both must
 * always have the same length.
 */
public class SimPopupObject
{

  /** The list of all keys from key-value object to be shown in panel or dialog. */
  private List<SimPopupEntry> keyList= null; 
  
  
  
  /** The list of all values to be shown in panel or dialog. */
  private List<SimPopupEntry> valueList= null;
  
  
  
  
  
  
  
  /**
   * Constructor to create a multi-list key-value pair.
   * 
   * @param key The list of all keys to be shown in the 1st column of the information dialog.
   * @param value The list of all values the keys.
   */
  public SimPopupObject(List<SimPopupEntry> key, List<SimPopupEntry> value)
  {
    // The given lists are used directly, so later changes by the caller show up here.
    this.keyList= key;
    this.valueList= value;
  }
  
  
  
  
  /**
   * Constructor to create a multi-list key-value pair, but with empty content. Content has to be
   * added by method add(SimPopupEntry key, SimPopupEntry value) or insert.  
   */
  public SimPopupObject()
  {
    this.keyList= new ArrayList<SimPopupEntry>();
    this.valueList= new ArrayList<SimPopupEntry>();
  }
  
  
  
  
  /**
   * The method to add key-value-pair to lists.
   * 
   * @param key The key element, shown in the 1st column.
   * @param value The second element, shown in the following columns.
   */
  public void add(SimPopupEntry key, SimPopupEntry value)
  {
    // Both lists grow together to keep index i paired.
    this.keyList.add(key);
    this.valueList.add(value);
  }
  
  
  
  
  
  /**
   * The method to insert one key-value-object to lists, where it is allowed to choose his 
   * position or order of insertion.
   * 
   * @param position The position, where the insert should take place.
   * @param key The key element in the list, shown as first element in the column.
   * @param value The value element belonging to the key.
   */
  public void insert(int position, SimPopupEntry key, SimPopupEntry value)
  {
    // Position must be between 0 and the current size, else add throws IndexOutOfBoundsException.
    this.keyList.add(position, key);
    this.valueList.add(position, value);
  }
  
  
  
  

  /**
   * The method to insert one key-value-object to lists, where it is allowed to choose his 
   * position or order of insertion.
   * 
   * @param position The position, where the insert should take place.
   * @param key The key element in the list, shown as first element in the column.
   * @param value The value element belonging to the key, takes a String.
   */
  public void insert(int position, String key, String value)
  {
    this.keyList.add(position, new SimPopupEntry(key));
    this.valueList.add(position, new SimPopupEntry(value));
  }
  
  
  
   
  

  /**
   * The method to convert the list to text-order by overwriting toString method.
   * 
   * @return Returns the key-value-lists as formated string. 
   */
  public String toString()
  {
    
    StringBuffer sb= new StringBuffer();
    
    sb.append("<html><table>");
    
    
    for (int i=0; i<keyList.size(); i++)
    {
      
      // Text is placed into the HTML as is; markup in it is rendered, not escaped.
      sb.append("<tr><td>"+keyList.get(i).getText()+"</td><td>"+valueList.get(i).getText()+"</td></tr>");
      
    }
    
    sb.append("</table></html>");
    
    
    // return the final string.
    return sb.toString();
    
  }
  

  
  
  
  
  
  
  
  
  
  /**
   * The method to return JTextPane containing the list of the keys.
   *
   * @return Returns the text pane with the colored keys, padded to the line count of the values.
   */
  public SimTextPane getTextPaneKeyList()
  {
    
    // create the text-pane a the required empty document.
    DefaultStyledDocument doc= new DefaultStyledDocument();
    SimTextPane textPane= new SimTextPane(doc);
    
    for (int i=0; i<keyList.size(); i++)
    {

      // do some preparation
      String line= keyList.get(i).getText();
      // Value text is read only to count its lines for padding.
      String toolTipText= valueList.get(i).getText();
      
      
      // check, how much more lines we need to insert in left-panel-key-list to allow to have proper height us right panel results
      int keyListSyntaxLines= line.replaceAll("\\r\\n", System.getProperty("line.separator"))
          .replaceAll("\\n", System.getProperty("line.separator"))
          .split(System.getProperty("line.separator")).length;
      
      // Line endings \r\n and \n are first unified to the platform separator, so counting works
      // for both; e.g. "a\nb\nc" gives 3.
      int valueListSyntaxLines= toolTipText.replaceAll("\\r\\n", System.getProperty("line.separator"))
          .replaceAll("\\n", System.getProperty("line.separator"))
          .split(System.getProperty("line.separator")).length;
      
      
      // Negative when the key has more lines; the padding loop then runs zero times.
      int addLinesKeyList= valueListSyntaxLines-keyListSyntaxLines;
      
      
      // get color and the attribute set for the coloring.
      Color color= keyList.get(i).getColor();
      SimpleAttributeSet attributes= new SimpleAttributeSet();
      StyleConstants.setForeground(attributes, color);      
     
      
      // Each key is followed by blank lines so it lines up with its value in the parallel value
      // pane.
      try
      {
        
        // insert in document
        doc.insertString(doc.getLength(), line+"\n", attributes);
        
        // add empty lines to match the height of the value entry
        for (int line2= 1; line2<=addLinesKeyList; line2++)
          doc.insertString(doc.getLength(), "\n", attributes);
        
      }
      catch (BadLocationException e) 
      { /* just ignore */ } 
      
    }
    
    
    return textPane;
    
  }
  
  
  
  
  /**
   * The method to return JTextPane containing the list of the values.
   *
   * @return Returns the text pane with the colored values and their tooltips, padded to the line count of the keys.
   */
  public SimTextPane getTextPaneValueList()
  {
    
    // create the text-pane a the required empty document.
    DefaultStyledDocument doc= new DefaultStyledDocument();
    SimTextPane textPane= new SimTextPane(doc);
    

    for (int i=0; i<valueList.size(); i++)
    {
    
      // do some preparation
      String keyLine= keyList.get(i).getText();
      String valueLine= valueList.get(i).getText();
      
      
      // check, how much more lines we need to insert in right-panel-value-list to allow to have proper height as left panel
      int keyListSyntaxLines= keyLine.replaceAll("\\r\\n", System.getProperty("line.separator"))
          .replaceAll("\\n", System.getProperty("line.separator"))
          .split(System.getProperty("line.separator")).length;
      
      int valueListSyntaxLines= valueLine.replaceAll("\\r\\n", System.getProperty("line.separator"))
          .replaceAll("\\n", System.getProperty("line.separator"))
          .split(System.getProperty("line.separator")).length;
      
      
      // Mirror of the key pane: value rows are padded to the key's line count so rows align side
      // by side.
      int addLinesValueList= keyListSyntaxLines-valueListSyntaxLines;
      
      
      // get color and the attribute set for the coloring.
      Color color= valueList.get(i).getColor();
      SimpleAttributeSet attributes= new SimpleAttributeSet();
      StyleConstants.setForeground(attributes, color);
      
      
      // get the toolTip-Text
      String toolTipText= valueList.get(i).getToolTipText();

      
      // Start offset of this entry, used to attach the tooltip to its full span including padding
      // lines.
      int start= doc.getLength();      
      try
      {
        
        doc.insertString(doc.getLength(), valueLine+"\n", attributes);

        // add empty lines to match the height of the key entry
        for (int line2= 1; line2<=addLinesValueList; line2++)
        {
          doc.insertString(doc.getLength(), "\n", attributes);
        }
        
      }
      catch (BadLocationException e) 
      { /* just ignore */ }
      int end= doc.getLength();
      
      // An empty tooltip text means none, so no region is registered.
      if (!toolTipText.equals(""))
        textPane.addTooltip(start, end, toolTipText);
      
    }    
    
    
    return textPane;

  }
  
  
  
  
  
}
