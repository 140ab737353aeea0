/*
 * Keeps the viewer's look in static fields, so any component can read it without holding an
 * instance. The constructor sets the layout, the font family, the scale factor, the quick search
 * colour and the header, toolbar and menu colours, and the static getters hand these out. Most
 * size and font getters pass a base pixel value through scaled, so they follow the scale. Colour
 * getters either return one of the scheme fields or build a new fixed Color on each call. Before
 * any constructor call the field initialisers apply, which match the LAYOUT_ABAS scheme at scale 1
 * with a sans-serif font.
 */
package de.talrarel.simmodul.basics.gui;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Holds the colours, fonts and sizes of the viewer for the chosen layout scheme. The constructor,
 * called once at the start, fills the static values; sizes grow with V_C_VMODUL_SCALE (percent).
 */
public class SimLayoutManager {

	/**
	 * The constructor tests only for LAYOUT_SIMPP, and any other value gets the light scheme; a
	 * null layout throws NullPointerException at that equals test.
	 */
	public enum Layout {
		LAYOUT_ABAS, LAYOUT_SIMPP
	}

	/** Scale factor of the user interface, 1 for V_C_VMODUL_SCALE 100. */
	public static float scale = 1f;

	/**
	 * Only the constructor writes this field, so without a constructor call it stays LAYOUT_ABAS.
	 */
	private static Layout layout = Layout.LAYOUT_ABAS;
	/**
	 * Each font getter builds a new Font from this family, so a change reaches only fonts built
	 * afterwards.
	 */
	private static String fontName = Font.SANS_SERIF;
	/**
	 * Taken from V_C_VMODUL_QUICKSEARCH_COLOR or setQuicksearchColor; if the setting is missing or
	 * has fewer than three parts, the previous value is kept.
	 */
	private static Color quicksearchColor = new Color(255, 200, 0);

	/**
	 * These colours and the two header flags start as the light scheme, and every constructor call
	 * overwrites all of them in one branch or the other.
	 */
	private static Color headerBackgroundColor = new Color(220, 228, 238);
	private static Color headerForegroundColor = new Color(30, 40, 60);
	private static Color toolbarBackgroundColor = new Color(236, 240, 245);
	private static Color menuBackgroundColor = new Color(236, 240, 245);
	private static boolean headerGradient = false;
	/**
	 * headerText also picks the header height and the header button width below: 60 and 64 with
	 * texts, 30 and 30 without, before scaling.
	 */
	private static boolean headerText = true;

	/**
	 * pLocator is matched only by its start, so a locale such as zh_CN or ja selects Dialog, while
	 * null or any other value selects SansSerif; the last call sets the values for all components.
	 */
	public SimLayoutManager(Layout pLayout, String pLocator) {
		layout = pLayout;
		// Chinese and Japanese texts need the logical font Dialog, which maps to the CJK fonts.
		if (pLocator != null && (pLocator.startsWith("zh") || pLocator.startsWith("ja")))
			fontName = Font.DIALOG;
		else
			fontName = Font.SANS_SERIF;

		// A missing or blank setting gives scale 1; otherwise the setting is a whole percent, e.g.
		// 150 gives 1.5. A value such as 150% throws NumberFormatException, and the rest of the
		// constructor does not run.
		String value = AppSettings.getSetting("V_C_VMODUL_SCALE");
		if (value != null && !value.trim().isEmpty())
			scale = Integer.parseInt(value.trim()) / 100f;
		else
			scale = 1f;

		// The format is red#green#blue in decimal, e.g. 255#0#0, and any parts after the third are
		// ignored. Each part must be an integer from 0 to 255, otherwise parseInt or the Color
		// constructor throws.
		value = AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR");
		if (value != null && value.split("#").length >= 3) {
			String[] parts = value.split("#");
			quicksearchColor = new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		}

		// Dark scheme: white text on dark blue, a gradient header and no header texts, so the
		// header height and the button width fall to 30 before scaling.
		if (layout.equals(Layout.LAYOUT_SIMPP)) {
			headerBackgroundColor = new Color(45, 62, 80);
			headerForegroundColor = Color.WHITE;
			toolbarBackgroundColor = new Color(58, 78, 100);
			menuBackgroundColor = new Color(58, 78, 100);
			headerGradient = true;
			headerText = false;
		} else {
			// Sets the initialiser values again, so a call made after a LAYOUT_SIMPP call restores
			// the light scheme.
			headerBackgroundColor = new Color(220, 228, 238);
			headerForegroundColor = new Color(30, 40, 60);
			toolbarBackgroundColor = new Color(236, 240, 245);
			menuBackgroundColor = new Color(236, 240, 245);
			headerGradient = false;
			headerText = true;
		}

		// the icons of the layout, scaled with V_C_VMODUL_SCALE
		new SimIcon(layout);
	}

	/**
	 * Rounds to the nearest pixel, e.g. 11 at scale 1.25 is 13.75 and gives 14.
	 */
	private static int scaled(int size) {
		return Math.round(size * scale);
	}

	public static Layout getLayout() {
		return layout;
	}

	public static boolean isWinLaF() {
		// Decided by the class name of the current look and feel, so any class whose name contains
		// Windows counts; false when no look and feel is set.
		return UIManager.getLookAndFeel() != null && UIManager.getLookAndFeel().getClass().getName().contains("Windows");
	}

	public static boolean isHeaderGradient() {
		return headerGradient;
	}

	public static boolean isHeaderText() {
		return headerText;
	}

	public static boolean isPaintTloBorders() {
		return true;
	}

	// sizes

	public static Dimension getScaledSize(int width, int height) {
		// Each side is rounded separately, e.g. 100x25 at scale 1.5 gives 150x38.
		return new Dimension(scaled(width), scaled(height));
	}

	/** Grows by half the scale, e.g. 100x25 at scale 2 gives 150x37. */
	public static Dimension getHalfScaledSize(int width, int height) {
		// The factor moves only halfway from 1, e.g. scale 0.8 gives 0.9, and the cast truncates
		// instead of rounding.
		float half = 1f + (scale - 1f) / 2f;
		return new Dimension((int) (width * half), (int) (height * half));
	}

	/** With the header texts under the icons the header buttons are as large as those of the ERP header. */
	public static int getHeaderHeight() {
		// At scale 1.5 this gives 90 pixels with header texts and 45 without.
		return scaled(headerText ? 60 : 30);
	}

	public static int getHeaderButtonPreferredWidth() {
		return scaled(headerText ? 64 : 30);
	}

	public static int getRowHeight() {
		return scaled(20);
	}

	public static int getToolbarHeight() {
		return scaled(28);
	}

	public static int getSimViewerLabelFontHeight() {
		return scaled(12);
	}

	public static int getSelectedRowBackgroundBorderWidth() {
		return 1;
	}

	public static Insets getPopupIconInsets() {
		return new Insets(2, 4, 2, 4);
	}

	// fonts

	public static Font getGanttChartFont() {
		return new Font(fontName, Font.PLAIN, scaled(11));
	}

	public static Font getLeafFont() {
		return new Font(fontName, Font.PLAIN, scaled(12));
	}

	public static Font getSelectedLeafFont() {
		return new Font(fontName, Font.BOLD, scaled(12));
	}

	public static Font getDefaultLabelFont() {
		return new Font(fontName, Font.PLAIN, scaled(12));
	}

	public static Font getDefaultPopupFont() {
		return new Font(fontName, Font.PLAIN, scaled(12));
	}

	public static Font getPopupTextFont() {
		return new Font(fontName, Font.PLAIN, scaled(11));
	}

	public static Font getSimViewerLabelFont() {
		// Two points below the label font height, e.g. 10 at scale 1 and 16 at scale 1.5 (18 minus
		// 2).
		return new Font(fontName, Font.PLAIN, getSimViewerLabelFontHeight() - 2);
	}

	public static Font getMatchCountLabelFont() {
		return new Font(fontName, Font.BOLD, scaled(10));
	}

	/** A title line for a section of a panel: bold text on the section colour. */
	public static JComponent getSectionComponent(String title) {
		JLabel label = new JLabel(title);
		// A JLabel paints no background unless it is opaque, so without this line the section
		// colour would not show.
		label.setOpaque(true);
		label.setBackground(getSectionBackgroundColor());
		label.setForeground(getHeaderForegroundColor());
		label.setFont(new Font(fontName, Font.BOLD, scaled(12)));
		// A one-pixel line under the text only, in a darker shade of the current header
		// background, so it follows the scheme.
		label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getHeaderBackgroundColor().darker()));
		return label;
	}

	// colours of the frame

	public static Color getHeaderBackgroundColor() {
		// Getters that return a field follow the current scheme; those that build a new Color give
		// the same value in both schemes.
		return headerBackgroundColor;
	}

	public static Color getHeaderForegroundColor() {
		return headerForegroundColor;
	}

	public static Color getToolbarBackgroundColor() {
		return toolbarBackgroundColor;
	}

	public static Color getMenuBackgroundColor() {
		return menuBackgroundColor;
	}

	public static Color getMenuItemBackgroundColor() {
		return Color.WHITE;
	}

	public static Color getDefaultPanelBackgroundColor() {
		return new Color(245, 247, 250);
	}

	public static Color getSectionBackgroundColor() {
		return new Color(228, 234, 242);
	}

	/**
	 * The filter header, the report header and the selector title all share the header background,
	 * so they change with the layout.
	 */
	public static Color getFilterHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public static Color getReportHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	/**
	 * The status bar takes the toolbar background and the header foreground of the current scheme.
	 */
	public static Color getStatusbarBackgroundColor() {
		return toolbarBackgroundColor;
	}

	public static Color getStatusbarForegroundColor() {
		return headerForegroundColor;
	}

	public static Color getStatusbarUnlicensedForegroundColor() {
		return new Color(200, 0, 0);
	}

	public static Color getSelectedItemBackgroundColor() {
		return new Color(184, 207, 229);
	}

	public static Color getSelectedRowBackgroundColor() {
		return new Color(204, 224, 244);
	}

	public static Color getSelectedRowBackgroundBorderColor() {
		return new Color(90, 130, 180);
	}

	public static Color getFlexganttSelectorContentBackgound() {
		return Color.WHITE;
	}

	public static Color getFlexganttSelectorTitleBackgound() {
		return headerBackgroundColor;
	}

	// colours of tables and Gantt charts

	public static Color getTtGridColor() {
		return new Color(225, 225, 225);
	}

	public static Color getGcGridColor() {
		return new Color(225, 225, 225);
	}

	public static Color getGcHeaderGridColor() {
		return new Color(190, 190, 190);
	}

	public static Color getMinorDatelineBackgroundColor() {
		return new Color(240, 240, 240);
	}

	public static Color getResourceRowColor() {
		return new Color(250, 250, 250);
	}

	public static Color getNodeColor1() {
		return Color.WHITE;
	}

	public static Color getNodeColor2() {
		return new Color(242, 245, 248);
	}

	public static Color getQuicksearchColor() {
		return quicksearchColor;
	}

	/**
	 * Overrides the configured colour until the next constructor call, which applies the setting
	 * again only when it has three parts.
	 */
	public static void setQuicksearchColor(Color color) {
		quicksearchColor = color;
	}

	public static Color getIntimeColor() {
		// Partly transparent (alpha 160 of 255); each WithoutAlpha variant gives the same hue
		// fully opaque.
		return new Color(0, 170, 0, 160);
	}

	public static Color getIntimeColorWithoutAlpha() {
		return new Color(0, 170, 0);
	}

	public static Color getLateColor() {
		return new Color(220, 0, 0, 160);
	}

	public static Color getLateColorWithoutAlpha() {
		return new Color(220, 0, 0);
	}

	public static Color getEilauftragColor() {
		return new Color(255, 120, 0);
	}

	public static Color getProjectReservationColor() {
		return new Color(150, 110, 200, 160);
	}

	public static Color getGruppierungColor() {
		return new Color(120, 120, 200);
	}

	public static Color getRessCapColor() {
		return new Color(120, 170, 220, 160);
	}

	public static Color getKunmgeColor() {
		return new Color(220, 60, 60, 160);
	}

	public static Color getKunmgeColorWithoutAlpha() {
		return new Color(220, 60, 60);
	}

	public static Color getPlanmgeColor() {
		return new Color(60, 120, 220, 160);
	}

	public static Color getPlanmgeColorWithoutAlpha() {
		return new Color(60, 120, 220);
	}

	public static Color getMindestbestandsmgeColor() {
		return new Color(230, 170, 0, 160);
	}

	public static Color getMindestbestandsmgeColorWithoutAlpha() {
		return new Color(230, 170, 0);
	}

	public static Color getStatusRedColor() {
		return new Color(200, 0, 0);
	}

	public static Color getStatusGreenColor() {
		return new Color(0, 150, 0);
	}

	public static Color getCostBestColor() {
		return new Color(0, 170, 0);
	}

	public static Color getCostWorstColor() {
		return new Color(220, 0, 0);
	}

	public static Color getCostModifiedObjectColor() {
		return new Color(255, 200, 0);
	}

	public static Color getBadgeBackgroundColor() {
		return new Color(220, 0, 0);
	}

	public static Color getBadgeTreeTableColor() {
		return new Color(90, 130, 180);
	}

	public static Color getBadgeForegroundTreeTableColor() {
		return Color.WHITE;
	}
}
