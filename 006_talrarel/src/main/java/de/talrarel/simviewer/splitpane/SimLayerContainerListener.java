/*
 * Mouse listener for a FlexGantt LayerContainer that passes the object under the cursor to the
 * south split pane's panels. Hovering shows that object's properties, and the panel falls back to
 * its restored view when the cursor is over no object or leaves the container. Clicking passes the
 * object, or null, to the document panel and, if it exists, to the DMS panel. There is one
 * listener per container, kept in a static map and returned by getInstance.
 */
package de.talrarel.simviewer.splitpane;

import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.settings.AppSettings;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Ziel:<br>
 * Die Klasse ist ein Listener des LayerContainers und wird registriert.<br>
 * Ziel ist es, bei OnMouseOver über dem Container, wenn es über einem Objekt ist, die Properties dieses Objekts anzeigen zu lassen.
 */
public class SimLayerContainerListener implements MouseMotionListener, MouseListener {

  
  //*****************
  //** Attribute **
  //*****************
  
  
  private LayerContainer lc = null;
  /**
   * Last bounds shown in the properties panel; null means nothing is hovered. It is reset on enter
   * and exit so that the next move is always checked again.
   */
  private ObjectBounds actBounds = null;
  
  /**
   * Static registry with one listener per container; this class never removes entries, so each
   * container keeps its listener for the life of the class.
   */
  private static Map<LayerContainer,SimLayerContainerListener> instanceMap = new HashMap<LayerContainer,SimLayerContainerListener>();
  
  
  //*****************
  //** Konstruktor **
  //*****************

  
  /**
   * Standard-Konstruktor .
   *
   * @param lc
   */
  public SimLayerContainerListener(LayerContainer lc){
    
    this.lc = lc;
    
  }


  
  //*************
  //** Methoden **
  //*************


  public void mouseDragged(MouseEvent e) {
    
  }

  
  public void mouseMoved(MouseEvent e) {

    // The panel is updated only when the bounds differ by reference from the cached ones, so
    // repeated moves that return the same bounds object cause no update.
    if (lc.getObjectBoundsAt(e) != actBounds){
      
      actBounds = lc.getObjectBoundsAt(e);
      
      if (actBounds == null){
        SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
      } else {
        SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().updateProperties(actBounds.getObject());
      }
      
    }

  }


  @Override
  public void mouseClicked(MouseEvent e) {
    
    // If the fixing setting equals "1", a click pins the clicked object's properties, or clears
    // the pin when the click lands on empty space; any other value, or no setting, skips this
    // step.
    if (AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX") != null && AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_PROPERTIES_FIX").equals("1")){
      if (lc.getObjectBoundsAt(e) != null){
        SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().saveLastClickProperties(lc.getObjectBoundsAt(e).getObject());
      } else {
        SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().removeLastClickProperties();
      }
    }
    
    if (lc.getObjectBoundsAt(e) != null){
      SimSouthSplitPaneComponent.getInstance().getDocumentPanel().updateDocumentPanel(lc.getObjectBoundsAt(e).getObject());
      if (SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null) {
        SimSouthSplitPaneComponent.getInstance().getDmsPanel().updateDmsPanel(lc.getObjectBoundsAt(e).getObject());
      }
    } else {
      SimSouthSplitPaneComponent.getInstance().getDocumentPanel().updateDocumentPanel(null);
      if (SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null) {
        SimSouthSplitPaneComponent.getInstance().getDmsPanel().updateDmsPanel(null);
      }
    }
    
  }


  @Override
  public void mouseEntered(MouseEvent e) {

    actBounds = null;
    
    SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
    
  }


  @Override
  public void mouseExited(MouseEvent e) {

    actBounds = null;
    
    SimSouthSplitPaneComponent.getInstance().getPropertiesPanel().restoreProperties();
    
  }


  @Override
  public void mousePressed(MouseEvent e) {
    
  }


  @Override
  public void mouseReleased(MouseEvent e) {
    
  }
  
  
  public static synchronized SimLayerContainerListener getInstance(LayerContainer lc){
    
  	if (instanceMap.get(lc) == null) {
      
  	  SimLayerContainerListener singleton = new SimLayerContainerListener(lc);
  		instanceMap.put(lc, singleton);
  		
  		return singleton;
  		
  	} else {
  		return instanceMap.get(lc);
  	}
    
  }
  

	
}
