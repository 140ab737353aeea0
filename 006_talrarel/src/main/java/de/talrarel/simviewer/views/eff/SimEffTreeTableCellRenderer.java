/*
 * Renders a tree-table cell as a reusable panel, with a fixed icon on the left and a small-font
 * text area filled with the row's short comment. The constructor builds the layout once, and each
 * render call resets the colours and border and then replaces the text.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.swing.treetable.ITreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class SimEffTreeTableCellRenderer extends JPanel implements
		ITreeTableCellRenderer {

	private static final long serialVersionUID = 1L;
 
	/**
	 * The icon is set once here and never changed by the render call, so every row shows the same
	 * image.
	 */
	private JLabel iconLabel = new JLabel(
			SimIcon.auslastungssicht
			); 
	 
	private JTextArea comment = new JTextArea();
	
	private JPanel contentPanel;
	
	public SimEffTreeTableCellRenderer() {
		
		setLayout(new BorderLayout());

		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		iconLabel.setBorder(new EmptyBorder(2, 2, 2, 2));
		iconLabel.setOpaque(true);
		add(BorderLayout.WEST, iconLabel);

		contentPanel = new JPanel();
		add(BorderLayout.CENTER, contentPanel);
		// A one-by-one grid makes the text area fill the whole centre of the panel.
		contentPanel.setLayout(new GridLayout(1, 1));
		contentPanel.add(comment);
		comment.setFont(new Font("arial", 0,10));
	}

	@Override
	public Component getTreeTableCellRendererComponent(TreeTable treeTable,
			Object value, Object userObject, int row, boolean selected,
			boolean hasFocus, boolean leaf2, int column, int flags,
			boolean leaf) {
		
		// The same panel instance is returned for every cell, so each call sets all the colours
		// again instead of relying on earlier state.
		setBackground(Color.GRAY.brighter());
		
		contentPanel.setForeground(treeTable.getForeground());
		contentPanel.setBackground(Color.GRAY.brighter());
		 
		iconLabel.setForeground(treeTable.getForeground());
		iconLabel.setBackground(Color.GRAY.brighter());
		comment.setBackground(Color.GRAY.brighter());
 		

		// The border is cleared first so that a frame drawn for one cell does not carry over to
		// the next.
		setBorder(null);

		// Only when flags is exactly Integer.MIN_VALUE does the cell get a black frame.
		if (flags == Integer.MIN_VALUE) {
			setBorder(new LineBorder(Color.BLACK));
		}
		// userObject must be a SimRSDaten; any other type makes this cast throw
		// ClassCastException.
		SimRSDaten model = (SimRSDaten)userObject;
		comment.setText(String.valueOf(model.getShortComment("res")));
		return this;
	}
}
