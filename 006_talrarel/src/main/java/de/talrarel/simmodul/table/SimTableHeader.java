/*
 * Turns mouse clicks on the header into ActionEvents and passes them to the registered listeners
 * in the order they were added. The command string is the model index of the clicked column, so it
 * stays correct when the view order differs from the model order. Pressing, releasing, entering
 * and exiting do nothing; only a completed click fires.
 */
package de.talrarel.simmodul.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Implementierung eines Headers für die Tabelle in dem das Klicken auf die 
 * Spaltennamen abgefangen wird und somit eine Sortierung klassich wie in
 * Excel erfolgt
 */
public class SimTableHeader extends JTableHeader implements MouseListener {

	private static final long serialVersionUID = 1L;

	private ArrayList<ActionListener> listener = new ArrayList<ActionListener>();

    public SimTableHeader() {
        // With a null column model, JTableHeader creates a default one.
        this(null);
    }

    public SimTableHeader(TableColumnModel cm) {
        super(cm);
        // The header listens to its own mouse events.
        addMouseListener(this);
    }

    public void addActionListener(ActionListener al) {
        listener.add(al);
    }

    public void removeActionListener(ActionListener al) {
        listener.remove(al);
    }

    protected void fireActionEvent(int column, long when, int modifiers) {
        // 1001 is ActionEvent.ACTION_PERFORMED. The view column under the click is converted to
        // its model index; for example, view column 2 with model index 3 gives the command "3".
        // getTable must already be set, which happens when JTable.setTableHeader installs this
        // header.
        fireActionEvent(new ActionEvent(this, 1001, "" + getTable().getColumnModel().getColumn(column).getModelIndex(), when, modifiers));
    }

    protected void fireActionEvent(ActionEvent ae) {
        for (int i = 0; i < listener.size(); i++) {
            ActionListener al = listener.get(i);
            al.actionPerformed(ae);
        }
    }

    public void mouseClicked(MouseEvent me) {
        fireActionEvent(columnAtPoint(me.getPoint()), me.getWhen(), me.getModifiers());
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }
}
