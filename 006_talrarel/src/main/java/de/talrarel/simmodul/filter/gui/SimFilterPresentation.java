/*
 * Edits one SimFilterObject in a Swing panel that holds a report checkbox, an all/only radio pair
 * and one row per filter entry, each row with a minus and a plus button. updateFilterPresentation
 * stores the filter and rebuilds the whole row grid from its entry list, then resizes the father
 * frame. actionPerformed writes the clicked control's state back into that stored filter and calls
 * updateFilterPresentation again, so every click redraws all rows. Row panels and button panels
 * sit in two maps under the same entry index, which lets a button click be traced to its row. A
 * non-null filter must be passed to updateFilterPresentation before any control is clicked,
 * because actionPerformed uses the stored filter directly.
 */
package de.talrarel.simmodul.filter.gui;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class SimFilterPresentation extends JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		private SimFilterObject filter=null;
		private SimCheckBox chbReport = new SimCheckBox(AppSettings.getSetting("MODUL_FIL_BT_REPORT"));
		private SimRadioButton btRAlle = new SimRadioButton (AppSettings.getSetting("MODUL_FIL_BT_ALL"));
		private SimRadioButton btROnly= new SimRadioButton (AppSettings.getSetting("MODUL_FIL_BT_ONLY"));
		private JPanel filterRowPanel = new JPanel();
		/**
		 * Maps each 0-based entry index to its row panel; both maps are cleared and refilled on
		 * every rebuild, so for n entries the keys run from 0 to n-1.
		 */
		private Map<Integer,SimFilterPresentationRow> sfrowPanelMap = new HashMap<Integer,SimFilterPresentationRow>();
		/**
		 * Uses the same keys as sfrowPanelMap, so the key of a clicked button also finds the row
		 * it belongs to.
		 */
		private Map<Integer,SimFilterPresentationRowButtonPanel> btRowMap= new HashMap<Integer,SimFilterPresentationRowButtonPanel>();
		private String modul = "";
		private String lictype="";
		private SimFilterActionFrame father = null;

		
		public SimFilterPresentation(String modul, SimFilterActionFrame father, String lictype) {
			this.modul=modul;
			this.father=father;
			this.lictype=lictype;
			init();		
		}
		
		private void init() {
			// The group keeps the two radio buttons mutually exclusive.
			ButtonGroup group= new ButtonGroup ();
			group.add(btRAlle);
			group.add(btROnly);
			
			GridBagConstraints con = new GridBagConstraints();
			this.setLayout(new GridBagLayout());
			
			con.fill=GridBagConstraints.BOTH;
			con.anchor=GridBagConstraints.NORTHWEST;
			con.insets= new Insets(5, 5, 5, 5);
			con.gridwidth=2;
			con.weightx=0;
			con.gridheight=1;
			con.weighty=0;
			con.gridx=0;
			con.gridy=0;
			this.add (chbReport, con);
			
			con.gridwidth=1;
			con.gridx=0;
			con.gridy=1;
			this.add(btRAlle,con);

			con.gridx=1;
			con.gridy=1;
			this.add(btROnly,con);
			
			con.gridx=0;
			con.gridy=2;
			con.gridwidth=4;
			con.weightx=1;
			this.add (filterRowPanel,con);
			
			con.gridx=1;			
			con.gridy=2;			
			con.weightx=1;
			con.weighty=1;
			con.gridheight=GridBagConstraints.REMAINDER;
			con.gridwidth=GridBagConstraints.REMAINDER;
			// This filler takes all remaining weight, so the controls stay packed at the top left.
			this.add (new JPanel(),con);			
			
			chbReport.addActionListener(this);
			btRAlle.addActionListener(this);
			btROnly.addActionListener(this);
		}
		
		public void updateFilterPresentation (SimFilterObject f) {
			// A null filter is ignored, and the previous filter and rows stay in place.
			if (f!=null) {
				this.filter=f;
				// An empty entry list gets one blank entry appended, so there is always a row to
				// edit; this changes the filter itself.
				if (filter.getEntryList().size()==0) {
					filter.getEntryList().listIterator(filter.getEntryList().size()).add(new SimFilterEntry());
				}
				
				if (filter.isReportFilter()) {
					chbReport.setSelected(true);
				} else {
					chbReport.setSelected(false);
				}
				
				// Only the chosen button is set here; the ButtonGroup deselects the other one.
				if (filter.isAll()) {
					btRAlle.setSelected(true);				
				} else {
					btROnly.setSelected(true);
				}
				
				sfrowPanelMap.clear();
				btRowMap.clear();
				
				filterRowPanel.removeAll ();
				
				GridBagConstraints c = new GridBagConstraints();
				GridBagLayout l = new GridBagLayout();
				filterRowPanel.setLayout(l);
				
				
				c.fill=GridBagConstraints.BOTH;
				c.anchor=GridBagConstraints.NORTHWEST;
				c.insets= new Insets(0, 5, 0, 5);
				c.gridwidth=1;
				c.weightx=1;
				c.gridheight=1;
				c.weighty=0;
				c.gridx=0;
				c.gridy=0;
				
				// The row built with the no-argument constructor takes gridy 0, and entry rows
				// start at gridy 1.
				filterRowPanel.add(new SimFilterPresentationRow (),c);

				
				for (int x=0;x<filter.getEntryList().size();x++) {
					c.gridx=0;
					c.gridy=x+1;
					// Each entry row is built from the template cached under the filter's view and
					// then bound to entry x.
					SimFilterPresentationRow t=new SimFilterPresentationRow((ISimFilterVorlage)SimFilters.getCacheFilterVorlage().get(filter.getView()),modul,lictype);
					t.updateEntry(filter,x);
					sfrowPanelMap.put(x,t);
					filterRowPanel.add(t,c);
					
					c.gridx=1;
					c.gridy=x+1;
					
					SimFilterPresentationRowButtonPanel pp = new SimFilterPresentationRowButtonPanel (this);
					btRowMap.put(x,pp);
					filterRowPanel.add(pp,c);					
					
					// Only the last row gets an enabled, and so visible, plus button; with 3
					// entries, rows 0 and 1 hide it and row 2 shows it.
					if (x==filter.getEntryList().size()-1) {
						pp.getBtPlus().setEnabled(true);
					} else {
						pp.getBtPlus().setEnabled(false);
					}
					
					// Minus is disabled only when a single entry remains, so the list cannot be
					// emptied from this panel.
					if ((filter.getEntryList().size()==1) && (x==0)) {
						pp.getBtMinus().setEnabled(false);						
					} else {
						pp.getBtMinus().setEnabled(true);
					}
				}
				
				c.gridx=0;
				// With n entry rows the filler goes to gridy n+1, below the last one.
				c.gridy=sfrowPanelMap.size()+1;
				c.weightx=1;
				c.weighty=1;
				c.gridheight=GridBagConstraints.REMAINDER;
				c.gridwidth=GridBagConstraints.REMAINDER;
				filterRowPanel.add (new JPanel(),c);			
				
				if (filter.getEntryList().size()>0) {
					// grow the frame by 35 px per additional row, at most to half the screen height
					int tt= father.getOrigHeight()+(filter.getEntryList().size()-1)*35;
					DisplayMode dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
					// For example, an original height of 300 with 5 entries gives 300+4*35=440,
					// and a 768-pixel-high display caps it at 384. The width is always 5% over the
					// original, so 400 becomes 420.
					if (tt>(dm.getHeight()/2))  {
						tt=dm.getHeight()/2;
					}
					father.setSize((int)(father.getOrigWidth()*1.05), tt );
				}
				
				
				filterRowPanel.updateUI();
				filterRowPanel.repaint();
			
			}
		}


@Override
public void actionPerformed(ActionEvent e) {
	if (e.getSource().equals(chbReport)) {
		if (chbReport.isSelected()) {
			filter.setReportFilter(true);
		} else {
			filter.setReportFilter(false);
		}
	} else {
		// Any other source, a radio button or a row button, first copies the radio state into the
		// filter, so the all flag is also written on row-button clicks.
		if (btRAlle.isSelected()) {
			filter.setAll(true);
		}

		if (btROnly.isSelected()) {
			filter.setAll(false);
		}				
				
		// Scans every button panel to find the one whose button fired the event.
		Iterator<Integer> it = btRowMap.keySet().iterator();
		while (it.hasNext()) {
			int st = it.next();			
			SimFilterPresentationRowButtonPanel pp = (SimFilterPresentationRowButtonPanel) btRowMap.get(st);
			if (e.getSource().equals(pp.getBtPlus())) {
				// Plus always appends a blank entry at the end, whichever row's plus fired.
				filter.getEntryList().listIterator(filter.getEntryList().size()).add(new SimFilterEntry());
			}
			
			if (e.getSource().equals(pp.getBtMinus())) {
				// Minus removes the entry held by the row stored under the same key.
				filter.getEntryList().remove(sfrowPanelMap.get(st).getEntry());
			}					
		}
	}			
	
	// Every event, the checkbox included, ends in a full rebuild of the rows.
	updateFilterPresentation(filter);
	
}

	/**
	 * Holds one row's minus and plus buttons in a non-floating toolbar, minus first; both buttons
	 * report to the outer panel.
	 */
	private class SimFilterPresentationRowButtonPanel extends JPanel {
			private static final long serialVersionUID = 1L;
			private SimFilterPresentationRowPlusButton btPlus = new SimFilterPresentationRowPlusButton (SimIcon.addIcon);
			private JButton btMinus = new JButton (SimIcon.delIcon);
			
			public SimFilterPresentationRowButtonPanel (SimFilterPresentation p) {
				btPlus.addActionListener(p);
				btMinus.addActionListener(p);
				init ();
			}
			
			private void init () {
				GridBagConstraints con = new GridBagConstraints();
				this.setLayout(new GridBagLayout());
				
				con.fill=GridBagConstraints.BOTH;
				con.anchor=GridBagConstraints.NORTHWEST;
				con.insets= new Insets(5, 5, 5, 5);
				con.gridwidth=1;
				con.gridheight=1;
				con.weightx=0;
				con.weighty=0;
				con.gridx=0;
				con.gridy=0;
				JToolBar toolBar= new JToolBar();
				toolBar.setFloatable(false);
				toolBar.add(btMinus);
				toolBar.add(btPlus);			
				
				this.add (toolBar, con);


				con.gridx=1;
				con.gridy=0;
				con.weightx=1;
				con.weighty=1;
				con.gridheight=GridBagConstraints.REMAINDER;
				con.gridwidth=GridBagConstraints.REMAINDER;
				// The filler pushes the toolbar to the left edge.
				this.add (new JPanel(),con);			
				
				
			}
			
			class SimFilterPresentationRowPlusButton extends JButton {
				private static final long serialVersionUID = 1L;

				public SimFilterPresentationRowPlusButton (ImageIcon i) {
					super (i);
				}

				// a disabled plus button is hidden as well
				@Override
				public void setEnabled(boolean b) {
					super.setEnabled(b);
					setVisible(b);
				}
				
			}

			/**
			 * The outer panel uses these getters both to set enabled state and to match event
			 * sources.
			 */
			public JButton getBtPlus () {
				return btPlus;
			}
			
			public JButton getBtMinus () {
				return btMinus;
			}


		
		
	}
}
