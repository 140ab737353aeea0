/*
 * Stand-in for the JFontChooser component of the say.swing library (a font chooser dialog).
 */
package say.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A small working Swing replacement. It lists the font families of this machine, the styles and
 * common sizes, shows a preview of the choice, and in a modal dialog returns whether OK was
 * pressed.
 */
public class JFontChooser extends JComponent {

	private static final long serialVersionUID = 1L;

	/** Returned by showDialog when the choice was confirmed with OK. */
	public static final int OK_OPTION = 0;

	/**
	 * Private in this stub, unlike the say.swing library, where CANCEL_OPTION is public and an
	 * ERROR_OPTION also exists, so callers here can compare the result of showDialog only with
	 * OK_OPTION.
	 */
	private static final int CANCEL_OPTION = 1;

	private static final String[] STYLE_NAMES = { "Plain", "Bold", "Italic", "Bold Italic" };

	private static final Integer[] SIZES = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };

	private final JList<String> familyList = new JList<String>(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());

	private final JList<String> styleList = new JList<String>(STYLE_NAMES);

	private final JList<Integer> sizeList = new JList<Integer>(SIZES);

	private final JLabel preview = new JLabel("AaBbYyZz 0123", SwingConstants.CENTER);

	private Font givenFont = new Font(Font.DIALOG, Font.PLAIN, 12);

	private int dialogResult = CANCEL_OPTION;

	public JFontChooser() {
		setLayout(new BorderLayout(5, 5));
		JPanel lists = new JPanel(new GridLayout(1, 3, 5, 5));
		lists.add(listPane("Font", familyList));
		lists.add(listPane("Style", styleList));
		lists.add(listPane("Size", sizeList));
		add(lists, BorderLayout.CENTER);

		preview.setBorder(BorderFactory.createTitledBorder("Preview"));
		preview.setPreferredSize(new Dimension(360, 80));
		add(preview, BorderLayout.SOUTH);

		familyList.addListSelectionListener(e -> preview.setFont(getSelectedFont()));
		styleList.addListSelectionListener(e -> preview.setFont(getSelectedFont()));
		sizeList.addListSelectionListener(e -> preview.setFont(getSelectedFont()));

		setSelectedFont(new JLabel().getFont());
	}

	private static JScrollPane listPane(String title, JList<?> list) {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane pane = new JScrollPane(list);
		pane.setBorder(BorderFactory.createTitledBorder(title));
		pane.setPreferredSize(new Dimension(140, 180));
		return pane;
	}

	/**
	 * Selects family, style and size of <code>font</code>. For a family or size that is not in
	 * its list nothing is selected there and getSelectedFont keeps the font's own one.
	 */
	public void setSelectedFont(Font font) {
		givenFont = font;
		familyList.clearSelection();
		sizeList.clearSelection();
		familyList.setSelectedValue(font.getFamily(), true);
		styleList.setSelectedIndex(font.getStyle());
		sizeList.setSelectedValue(font.getSize(), true);
		preview.setFont(getSelectedFont());
	}

	/**
	 * The font made of the selected family, style and size.
	 */
	public Font getSelectedFont() {
		String family = familyList.getSelectedValue() != null ? familyList.getSelectedValue() : givenFont.getFamily();
		int style = styleList.getSelectedIndex() >= 0 ? styleList.getSelectedIndex() : Font.PLAIN;
		int size = sizeList.getSelectedValue() != null ? sizeList.getSelectedValue() : givenFont.getSize();
		return new Font(family, style, size);
	}

	/**
	 * Shows this chooser in a modal dialog over <code>parent</code>.
	 * @return OK_OPTION when OK was pressed, another value when the dialog was cancelled or closed
	 */
	public int showDialog(Component parent) {
		Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		final JDialog dialog = new JDialog(owner, "Select Font", JDialog.ModalityType.APPLICATION_MODAL);
		dialogResult = CANCEL_OPTION;

		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			dialogResult = OK_OPTION;
			dialog.dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(this, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);

		content.remove(this);
		return dialogResult;
	}
}
