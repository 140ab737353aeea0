/*
 * Draws each admin tree cell by letting DefaultTreeCellRenderer configure itself, then resetting
 * and adjusting border, font, icon and icon gap according to the node type. Admin nodes and
 * custom-data nodes use their own icon if one is set, bare padding if they are leaves, or the
 * shared folder icons otherwise. Separators become empty padded labels.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.abas.data.custom.SimDataCustomTreeNode;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SimViewerAdminTreeCellRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;
	/**
	 * The left inset grows with the layout scale: scale 1 gives 0 and scale 2 gives 5. The max
	 * keeps it from going negative below scale 1.
	 */
	private Border nodeBorder = BorderFactory.createEmptyBorder(4, (int)Math.max(5*(SimLayoutManager.scale-1), 0), 4, 0);
	private Border plainBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);
	private Border separatorBorder = BorderFactory.createEmptyBorder(8, 0, 8, 0);
	private Border leafBorder = BorderFactory.createEmptyBorder(4, 6, 4, 6);
	/**
	 * Computed once at construction from the inherited gap times the scale; for example, a gap of
	 * 4 at scale 1.5 becomes 6.
	 */
	private final int iconTextGap = getGap();

	/**
    * Return the component used for rendering 
    **/
   @Override
   public final Component getTreeCellRendererComponent
	  (JTree tree, Object value, boolean isSelected, boolean expanded,
	   boolean leaf, int row, boolean hasFocus) {

	   JComponent comp;
	   comp = (JComponent)super.getTreeCellRendererComponent(tree, value, isSelected,
                  expanded, leaf, row, hasFocus);
	   // One renderer instance serves every cell, so the border and plain font are reset first.
	   // Otherwise a bold font or leaf border from the previous cell would carry over.
	   comp.setBorder(plainBorder);
	   setFont(getFont().deriveFont(Font.PLAIN));
	   
	   setIconTextGap(iconTextGap);

	   if (value instanceof SimViewerAdminTreeNode) {
		     SimViewerAdminTreeNode node = (SimViewerAdminTreeNode)value;
		     comp.setBorder(nodeBorder);
		     if (node.getIcon() != null) {
		    	 setIcon(node.getIcon());
		     } else if (node.isLeaf()) {
		    	 setIcon(null);
			     comp.setBorder(leafBorder);
		     } else {
		    	 // Load status 8 is MediaTracker.COMPLETE, so the shared folder icons are
		    	 // installed only once they are fully loaded.
		    	 if (SimIcon.flexNodeopened!=null && SimIcon.flexNodeopened.getImageLoadStatus()==8) {
		    		 setOpenIcon(SimIcon.flexNodeopened);
		    	 }
		    	 if (SimIcon.flexNodeclosed!=null && SimIcon.flexNodeclosed.getImageLoadStatus()==8) {
		    		 setClosedIcon(SimIcon.flexNodeclosed);
		    	 }
		     }
	   } else if (value instanceof SimDataCustomTreeNode) {
	       SimDataCustomTreeNode node = (SimDataCustomTreeNode)value;
	       comp.setBorder(nodeBorder);
	       if (node.getIcon() != null) {
	    	   setIcon(node.getIcon());
	       } else if (node.isLeaf()) {
	    	   setIcon(null);
	    	   comp.setBorder(leafBorder);
	       } else {
	    	   if (SimIcon.flexNodeopened!=null && SimIcon.flexNodeopened.getImageLoadStatus()==8) {
	    		   setOpenIcon(SimIcon.flexNodeopened);
	    	   }
	    	   if (SimIcon.flexNodeclosed!=null && SimIcon.flexNodeclosed.getImageLoadStatus()==8) {
	    		   setClosedIcon(SimIcon.flexNodeclosed);
	    	   }
	       }
	       
	       // Bold marks custom nodes with activated values; all other cells stay plain from the
	       // reset above.
	       if (node.hasCustomValuesActivated())
	    	   setFont(getFont().deriveFont(Font.BOLD));
	   } else if (value instanceof SimViewerAdminTreeSeparatorNode) {
		     // A separator gets a fresh empty label instead of the renderer, so it shows only 8
		     // pixels of padding above and below.
		     comp = new JLabel();
		     comp.setBorder(separatorBorder);
	   } else if (value instanceof DefaultMutableTreeNode) {
		     if (SimIcon.flexNodeopened!=null && SimIcon.flexNodeopened.getImageLoadStatus()==8) {
		    	 setOpenIcon(SimIcon.flexNodeopened);
		     }
		     if (SimIcon.flexNodeclosed!=null && SimIcon.flexNodeclosed.getImageLoadStatus()==8) {
		    	 setClosedIcon(SimIcon.flexNodeclosed);
		     }
	   }
	   
      return comp;
   }

private int getGap() {
    return (int) (getIconTextGap() * SimLayoutManager.scale);
}

}
