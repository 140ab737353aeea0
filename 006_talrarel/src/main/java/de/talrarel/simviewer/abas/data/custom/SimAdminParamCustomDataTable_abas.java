/*
 * JTable for the custom-field model, which wraps itself in a scroll pane that callers get from
 * getComponent. init installs the cell renderer, an editor sharing customData, the grid-extending
 * UI, a fixed 62 px header and fixed column widths. Every selection change immediately starts
 * editing the selected cell, and the table stretches to the viewport only while its columns are
 * narrower than the viewport.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Datentabelle
 */
public class SimAdminParamCustomDataTable_abas extends JTable {
	private static final long serialVersionUID = 1L;

	/** ScrollTable */
	private JScrollPane scrollPane = null;
	/** Datencontainer */
	private SimAdminParamCustomData_abas customData = null;
	/** Local table */
	private JTable table = null;
	
	/**
	 * @param customClass Ausgewählte Klasse 
	 * @param exportPath Exportpfad
	 * @param customData Datencontainer
	 */
	public SimAdminParamCustomDataTable_abas(Class<?> customClass, String exportPath, SimAdminParamCustomData_abas customData) {
		// The model is created here, so its rows are already loaded when init sets up renderers
		// and widths.
		super(new SimAdminParamCustomDataTableModel_abas(customClass, exportPath));
		this.customData = customData;
		table = this;
		
		init();
	}
	
	/**
	 * Initialisieren
	 */
	private void init() {
		// Allgemeine Sachen
        this.setRowHeight(20);
        this.setDefaultRenderer(Object.class, new SimAdminParamCustomDataTableCellRenderer_abas());
        // Registered for Object.class, because the model reports the wrapper class and lookup
        // falls back to Object.
        this.setDefaultEditor(Object.class, new SimAdminParamCustomDataTableCellEditor_abas(customData));
		
		// Tabelle in ScrollPane auslagern
        scrollPane = new JScrollPane(this);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setWheelScrollingEnabled(true);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        scrollPane.setDoubleBuffered(true);
        scrollPane.getViewport().setDoubleBuffered(true);
        
        JPanel panel = new JPanel();
        panel.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
        // Corner panel above the always-visible vertical scrollbar, bordered top and bottom like
        // the header row.
        scrollPane.setCorner(JScrollPane.UPPER_TRAILING_CORNER, panel);
        
        // Für Scrollpane wichtig bei keiner Vorspezifikation der Größe oder wenigen Items
        this.setFillsViewportHeight(true);
        
        // Together with setFillsViewportHeight, this lets the grid be painted across the whole
        // visible area even when there are few rows.
        this.setUI(new SimAdminParamCustomDataTableUI_abas());
        
        // Tabellenheader umbauen
        JTableHeader jtbl = new JTableHeader(this.getColumnModel()) {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
                Dimension dim = super.getPreferredSize();
                // Only the header height is fixed; the width still comes from the default
                // calculation.
                dim.height = 62;
                return dim;
            }	        
        };

        this.setTableHeader(jtbl);
        getTableHeader().setDefaultRenderer(new SimAdminParamCustomDataTableHeaderRenderer_abas());

        // Keine Spaltenbewegung erlauben
        getTableHeader().setReorderingAllowed(false);
        // Keine Spaltengrößenänderung erlauben
        getTableHeader().setResizingAllowed(false);

        // With auto-resize off, the columns keep the widths from getPrefWidth unless
        // getScrollableTracksViewportWidth stretches them.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Tabellenspaltenbreite vorgeben
		TableColumnModel cm = this.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			cm.getColumn(i).setPreferredWidth(getPrefWidth(i));
		}
		
        @SuppressWarnings("unused")
		SimEditableCellFocusAction ecfa = new SimEditableCellFocusAction(this, KeyStroke.getKeyStroke("TAB"));
		doLayout();
	}
	
	@Override
	public void changeSelection(int row, int col, boolean toggle, boolean extend) {
		super.changeSelection(row, col, toggle, extend);
		// Editing starts on each selection, and editCellAt only opens cells that the model's
		// isCellEditable allows.
		this.editCellAt(row, col);
		this.transferFocus();
	}
	
	@Override
	public boolean getScrollableTracksViewportWidth() {
		// The preset widths add up to 580 px; in a 700 px viewport the table stretches, and in a
		// 500 px one a horizontal scrollbar appears.
		if (getPreferredSize().width < getParent().getWidth()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Komponente auslesen
	 * @return Komponente
	 */
	public Component getComponent() {
		return scrollPane;
	}	

	/**
	 * Spaltenbreite festlegen
	 * @param colIdx Spaltennummer
	 * @return Spaltenbreite
	 */
	private int getPrefWidth(int colIdx) {
		// Any index outside 0 to 5 gets 50 px.
		int width = 50;
		
		switch (colIdx) {
			case 0: {
				width = 100;
				break;
			}
			
			case 1: {
				width = 50;
				break;
			}
			
			case 2: {
				width = 200;
				break;
			}
			
			case 3: {
				width = 100;
				break;
			}
			
			case 4: {
				width = 100;
				break;
			}
			
			case 5: {
				width = 30;
				break;
			}
		}
		
		return width;
	}	
}
