/*
 * Menu action that passes its events unchanged to a FlexGantt ZoomOutAction, so the menu entry has
 * its own text and icon while the library action zooms the dateline out.
 */
package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.swing.action.dateline.ZoomOutAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SimViewerMenuViewZoomOutAction extends AbstractAction implements ActionListener {


  //****************
  //** Attribute **
  //****************


  private static final long serialVersionUID = 1L;   //  @jve:decl-index=0:
  private ZoomOutAction action = null;


  //**************
  //** Methoden **
  //**************


  /**
   * Standard-Konstruktor .
   *
   */
  public SimViewerMenuViewZoomOutAction(String text, Icon icon, ZoomOutAction action){

    super(text, icon);

    this.action = action;

  }


  /**
   * actionPerformed
   */
  public void actionPerformed(ActionEvent e) {

    // The same event is passed on; the wrapped action must not be null, because the constructor
    // does not check it.
    action.actionPerformed(e);
    
  }


  
  
}
