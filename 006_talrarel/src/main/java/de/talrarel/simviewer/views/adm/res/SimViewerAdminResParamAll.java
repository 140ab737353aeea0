package de.talrarel.simviewer.views.adm.res;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Eine JComponent die alle Parameter für das Resourceviewer Modul anzeigt.
 * Zusätzlich hat diese auch die Funktion die geänderten Einstellungen in den
 * Datenpool zu schreiben.
 */
public class SimViewerAdminResParamAll extends JPanel implements ISimAdminPanel
{

	private static final long	serialVersionUID	= -1L;

	/**
	 * Liste, die alle Parameter enthält, die von diesem Panel angezeigt werden.
	 */
	private List<SimAdminParamRow>	rowList;

	/**
	 * Konstruktor.
	 * 
	 */
	public SimViewerAdminResParamAll()
	{
		rowList = new ArrayList<SimAdminParamRow>();

		// The rows must exist before init() lays them out, because init() iterates rowList.
		createParamPanels();
		init();
	}

	/**
	 * Initialisiert die Komponenten.
	 * 
	 */
	private void init()
	{
		GridBagConstraints c = new GridBagConstraints();

		setLayout(new GridBagLayout());

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridwidth = 1;
		c.weightx = 0;
		c.gridheight = 1;
		c.weighty = 0;

		int index = 0;

		for (SimAdminParamRow r : rowList)
		{
			c.gridy = index;
			this.add(r, c);

			index++;
		}

		// Skips one grid row. The filler then takes all remaining space, keeping the rows packed
		// at the top-left.
		index++;
		c.gridy = index;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), c);
	}

	/**
	 * Erzeugt die Parameterpanels und fügt diese der Liste hinzu.
	 * 
	 */
	private void createParamPanels()
	{
		rowList.clear();
		SimAdminParamRow row = null;

		//
		// F:Resource LB Only Multiple Ressourcen
		//
		List<String> liste = null;

		liste = new ArrayList<String>();

		liste.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		liste.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		String value = null;
		// Unlike the expand row below, there is no null check here. A missing
		// V_C_VIEWER_RES_ONLY_MULTIPLE_RESS setting throws in the constructor.
		if (AppSettings.getSetting("V_C_VIEWER_RES_ONLY_MULTIPLE_RESS").equals("0"))
		{
			value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		else
		{
			value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ONLY_MULTIPLE_RESS"), value, liste);
		rowList.add(row);

		//
		// F:Re Aufklappen
		//
		liste = new ArrayList<String>();

		liste.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		liste.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		value = AppSettings.getSetting("V_C_VIEWER_RES_EXPAND");

		// A missing or "0" value shows as false. Any other value, not only "1", shows as true.
		if (value == null || value.equals("0"))
		{
			value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		else
		{
			value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_RES_EXPAND"), value, liste);
		rowList.add(row);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.talrarel.simviewer.views.adm.ISimAdminPanel#checkDataInconsistency()
	 */
	public boolean checkDataInconsistency()
	{
		// Hier findet keine Prüfung statt. Muss aber über das Interface der
		// Fenster implementiert werden.

		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrarel.simviewer.views.adm.ISimAdminPanel#restoreData()
	 */
	public void restoreData()
	{
		// Hier findet kein Reset statt. Muss aber über das Interface der
		// Fenster implementiert werden.
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.talrarel.simviewer.views.adm.ISimAdminPanel#saveData()
	 */
	public void saveData()
	{
		List<String> keyList;
		for (SimAdminParamRow r : rowList)
		{
			// LB für Button SplitView ändern
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW")))
			{
				// Turns the displayed label back into its setting keys, because the row holds only
				// the translated text and not the key.
				keyList = AppSettings.getKeyOfSetting(r.getTfWert().getText());
				String value = "";
				// Several keys can carry the same text. The last key in the list that matches
				// V_BT_*_TT wins.
				for (String onekey : keyList)
				{
					if (onekey.startsWith("V_BT_") && onekey.endsWith("_TT"))
					{
						value = onekey;
					}
				}

				// Takes the text between the "V_BT_" prefix (5 chars) and the "_TT" suffix (3
				// chars) and lowercases it, e.g. "V_BT_VERTICAL_TT" gives "vertical". If no key
				// matches, the setting is left unchanged.
				if (!value.equals("")) AppSettings.setSetting("V_C_VMODUL_RES_SPLITVIEW", value.substring(5, value.length() - 3)
						.toLowerCase(Locale.ENGLISH));
			}

			// Only Multiple Ressourcen
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ONLY_MULTIPLE_RESS")))
			{
				// Anything other than the exact false label is stored as "1".
				if (r.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_RES_ONLY_MULTIPLE_RESS", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_RES_ONLY_MULTIPLE_RESS", "1");
				}
			}

			// Aufklappen
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_RES_EXPAND")))
			{
				if (r.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_RES_EXPAND", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_RES_EXPAND", "1");
				}
			}

			// Resets the value colour after saving, presumably from a changed-value highlight.
			r.getTfWert().setForeground(Color.black);
		}
	}

}
