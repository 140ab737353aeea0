/*
 * Swing settings panel for seven overview sections of the viewer. Each section has an on/off
 * toggle built from its V_C_VIEWER_OVER_* flag and a group of parameter rows built from that
 * section's related settings, with every label text looked up in AppSettings by key. The
 * constructor must create the toggles and rows before init places them, because init only adds
 * what the fields already hold. The toggle buttons enable or disable their own section's rows
 * through actionPerformed. checkDataInconsistency parses every numeric row and stops at the first
 * bad one with an error dialog, while saveData writes rows and toggle states back to AppSettings
 * and uses each row's label text to decide which setting it feeds.
 */
package de.talrarel.simviewer.views.adm.over;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/*
 * Editor für die V_C_VIEWER_OVER_* Einstellungen
 */

public class SimAdminParamOverview extends JPanel implements ActionListener, ISimAdminPanel
{
	private static final long serialVersionUID = -1L;
	
	/**
	 * First of seven sections, each made of one SimAdminOverOnOff toggle and the list of rows that
	 * toggle switches. The toggles stay null until createOnoffPanels runs, and the lists stay
	 * empty until createParamPanels fills them.
	 */
	private SimAdminOverOnOff onoffLatenessFv=null;
	private List<SimAdminParamRow> rowListLatenessFv=new ArrayList<SimAdminParamRow>();
	private SimAdminOverOnOff onoffLatenessAu=null;
	private List<SimAdminParamRow> rowListLatenessAu=new ArrayList<SimAdminParamRow>();
	private SimAdminOverOnOff onoffLatenessBe=null;
	private List<SimAdminParamRow> rowListLatenessBe=new ArrayList<SimAdminParamRow>();
	/**
	 * Release sections follow the same toggle-plus-rows pattern. The list order set in
	 * createParamPanels is also the order of rows on screen.
	 */
	private SimAdminOverOnOff onoffReleaseBv=null;
	private List<SimAdminParamRow> rowListReleaseBv=new ArrayList<SimAdminParamRow>();
	private SimAdminOverOnOff onoffReleaseBa=null;
	private List<SimAdminParamRow> rowListReleaseBa=new ArrayList<SimAdminParamRow>();
	/**
	 * Efficiency and bottleneck each get three rows, the last of which is a duration value stored
	 * under a *_LENGTH setting.
	 */
	private SimAdminOverOnOff onoffEfficiency=null;
	private List<SimAdminParamRow> rowListEfficiency=new ArrayList<SimAdminParamRow>();
	private SimAdminOverOnOff onoffBottleneck=null;
	private List<SimAdminParamRow> rowListBottleneck=new ArrayList<SimAdminParamRow>();

	public SimAdminParamOverview ()
	{
		// Order matters: init reads all seven toggle fields and all row lists. If it ran before
		// these two calls, it would try to add null toggles and fail.
		createOnoffPanels();
		createParamPanels();

		init();
	}

	/**
	 * Lays everything out in a single grid column: each section's toggle, then its rows, each
	 * placed on the next gridy.
	 */
	private void init ()
	{
		// One constraints object is reused for every add. GridBagLayout copies the constraints
		// when a component is added, so changing gridy afterwards does not move components that
		// are already placed.
		GridBagConstraints gbc=new GridBagConstraints();
		setLayout(new GridBagLayout());
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.insets=new Insets(2,2,2,2);
		gbc.gridwidth=1;
		gbc.weightx=0;
		gbc.gridheight=1;
		gbc.weighty=0;

		// i is the next free grid row. With the current groups it ends at 26, because seven
		// toggles plus 3+2+2+4+2+3+3 rows occupy rows 0 to 25.
		int i=0;
		gbc.gridy=i;
		add(onoffLatenessFv,gbc);
		i++;
		for (SimAdminParamRow spr : rowListLatenessFv)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}
		
		gbc.gridy=i;
		add(onoffLatenessAu,gbc);
		i++;
		for (SimAdminParamRow spr : rowListLatenessAu)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}
		
		gbc.gridy=i;
		add(onoffLatenessBe,gbc);
		i++;
		for (SimAdminParamRow spr : rowListLatenessBe)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}
		
		gbc.gridy=i;
		add(onoffReleaseBv,gbc);
		i++;
		for (SimAdminParamRow spr : rowListReleaseBv)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}
		
		gbc.gridy=i;
		add(onoffReleaseBa,gbc);
		i++;
		for (SimAdminParamRow spr : rowListReleaseBa)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}
		
		gbc.gridy=i;
		add(onoffEfficiency,gbc);
		i++;
		for (SimAdminParamRow spr : rowListEfficiency)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}
		
		gbc.gridy=i;
		add(onoffBottleneck,gbc);
		i++;
		for (SimAdminParamRow spr : rowListBottleneck)
		{
			gbc.gridy=i;
			add(spr,gbc);
			i++;
		}

		// Skips one index, so the filler lands on row 27. An empty grid row has no height in
		// GridBagLayout, so no gap shows.
		i++;
		gbc.gridy=i;
		// The filler is the only component with nonzero weights. Its weighty takes all spare
		// height so the sections stay at the top. Because it sits in column 0, its weightx also
		// widens that column, and with fill BOTH every row is stretched to the panel width.
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		add(new JPanel(),gbc);
	}

	/**
	 * Builds one toggle per section from its V_C_VIEWER_OVER_* flag; the boolean argument gives
	 * the toggle's starting state and this panel is passed as the third argument.
	 */
	private void createOnoffPanels ()
	{
		// A section starts off only when its flag is present and not "1". For example, "0" gives
		// off, while a missing flag (null) or "1" gives on. The null test comes first, so equals
		// is never called on null here.
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV").equals("1"))
		{
			onoffLatenessFv=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSFV"),false,this);
		}
		else
		{
			onoffLatenessFv=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSFV"),true,this);
		}
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU").equals("1"))
		{
			onoffLatenessAu=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSAU"),false,this);
		}
		else
		{
			onoffLatenessAu=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSAU"),true,this);
		}
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE").equals("1"))
		{
			onoffLatenessBe=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSBE"),false,this);
		}
		else
		{
			onoffLatenessBe=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_LATENESSBE"),true,this);
		}
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV").equals("1"))
		{
			onoffReleaseBv=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBV"),false,this);
		}
		else
		{
			onoffReleaseBv=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBV"),true,this);
		}
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA").equals("1"))
		{
			onoffReleaseBa=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBA"),false,this);
		}
		else
		{
			onoffReleaseBa=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBA"),true,this);
		}
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY").equals("1"))
		{
			onoffEfficiency=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_EFFICIENCY"),false,this);
		}
		else
		{
			onoffEfficiency=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_EFFICIENCY"),true,this);
		}
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK")==null)&&!AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK").equals("1"))
		{
			onoffBottleneck=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_BOTTLENECK"),false,this);
		}
		else
		{
			onoffBottleneck=new SimAdminOverOnOff(AppSettings.getSetting("V_LB_OVERVIEW_BOTTLENECK"),true,this);
		}
		
		// A gray one-pixel top line separates each section from the one above. The first toggle
		// gets no border since nothing lies above it. One border object is shared by all six
		// panels.
		MatteBorder mb=BorderFactory.createMatteBorder(1,0,0,0,Color.GRAY);
		onoffLatenessAu.setBorder(mb);
		onoffLatenessBe.setBorder(mb);
		onoffReleaseBv.setBorder(mb);
		onoffReleaseBa.setBorder(mb);
		onoffEfficiency.setBorder(mb);
		onoffBottleneck.setBorder(mb);
	}

	/**
	 * Creates every parameter row. Each row takes its label from a MODUL_ADMIN_OVER_LB_* key and
	 * its starting value from the matching V_C_VIEWER_OVER_* setting, and it is appended to its
	 * section's list in display order.
	 */
	private void createParamPanels ()
	{
		// Lateness FV
		// 0

		rowListLatenessFv.clear();
		// Clearing first keeps each list to exactly the rows added below, even if this method runs
		// more than once.
		rowListLatenessAu.clear();
		rowListLatenessBe.clear();
		rowListReleaseBv.clear();
		rowListReleaseBa.clear();
		rowListEfficiency.clear();
		rowListBottleneck.clear();
		
		SimAdminParamRow spr;
		String value;
		List<String> dropList=null;
		// Choice list for a yes/no row, holding the true label first and then the false label.
		// Numeric rows pass null instead of a list.
		dropList=new ArrayList<String>();
		
		dropList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		dropList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		// A stored "0" is shown as the false label, and any other stored value as the true label.
		// saveData maps the label back to "0" or "1".
		if (AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA").equals("0"))
		{
			value=AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		else
		{
			value=AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESSFV_NUR_BA"),value,dropList);
		// Rows start disabled only when the section flag is present and exactly "0". After
		// construction, only the section's toggle buttons change this through actionPerformed.
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessFv.add(spr);

		// Numeric rows show the stored text unchanged. It is parsed only later, in
		// checkDataInconsistency and saveData.
		value=AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_ANZ");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessFv.add(spr);
		
		// The threshold label is shared by the three lateness sections; only the list a row sits
		// in tells them apart.
		value=AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV_THRESHOLD");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSFV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessFv.add(spr);

		// Lateness AU
		// 1

		value=AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU_ANZ");
		// MODUL_ADMIN_OVER_LB_ANZ labels the count row in every section, so the same label text
		// appears in all seven lists.
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessAu.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU_THRESHOLD");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSAU").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessAu.add(spr);

		// Lateness BE
		// 2

		value=AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE_ANZ");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessBe.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE_THRESHOLD");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_LATENESSBE").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListLatenessBe.add(spr);

		// Release BV
		// 3

		dropList=new ArrayList<String>();
		dropList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		dropList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		// The same "0" means false label, anything else means true label rule applies to both
		// yes/no rows of this section.
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN").equals("0"))
		{
			value=AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		else
		{
			value=AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASEBV_BEDARFSTERMIN_ZEIGEN"),value,dropList);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListReleaseBv.add(spr);
		
		dropList=new ArrayList<String>();
		dropList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		dropList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		if (AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN").equals("0"))
		{
			value=AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		else
		{
			value=AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN"),value,dropList);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListReleaseBv.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_ANZ");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListReleaseBv.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV_THRESHOLD");
		// Release sections use their own threshold label rather than the lateness one. The label
		// text is how saveData and checkDataInconsistency recognise the row.
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASE_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBV").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListReleaseBv.add(spr);
		
		// Release BA
		// 4
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA_ANZ");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListReleaseBa.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA_THRESHOLD");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASE_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_RELEASEBA").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListReleaseBa.add(spr);
		
		// Efficiency
		// 5
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY_ANZ");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListEfficiency.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY_THRESHOLD");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_EFFICIENCY_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListEfficiency.add(spr);
		
		// The efficiency duration row uses MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD, while the
		// bottleneck one uses the _DAYS variant. Both are stored under *_LENGTH settings.
		value=AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY_LENGTH");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_EFFICIENCY").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListEfficiency.add(spr);
		
		// Bottleneck
		// 6
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK_ANZ");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListBottleneck.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK_THRESHOLD");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_BOTTLENECK_THRESHOLD"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListBottleneck.add(spr);
		
		value=AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK_LENGTH");
		spr=new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD_DAYS"),value,null);
		if (!(AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK")==null)&&AppSettings.getSetting("V_C_VIEWER_OVER_BOTTLENECK").equals("0"))
		{
			spr.setEnabled(false);
		}
		rowListBottleneck.add(spr);
		
	}

	/**
	 * Has no body, so calling it leaves the panel exactly as it was built in the constructor.
	 */
	@Override
	public void restoreData ()
	{
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Each toggle owns one btOn/btOff pair. Pressing On enables every row of that section and
		// Off disables them all. An event from any source other than these fourteen buttons falls
		// through every branch and changes nothing. Enabling only affects the screen; the flags
		// are written in saveData.
		if (ae.getSource().equals(onoffLatenessFv.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListLatenessFv)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffLatenessFv.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListLatenessFv)
			{
				spr.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(onoffLatenessAu.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListLatenessAu)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffLatenessAu.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListLatenessAu)
			{
				spr.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(onoffLatenessBe.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListLatenessBe)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffLatenessBe.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListLatenessBe)
			{
				spr.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(onoffReleaseBv.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListReleaseBv)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffReleaseBv.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListReleaseBv)
			{
				spr.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(onoffReleaseBa.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListReleaseBa)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffReleaseBa.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListReleaseBa)
			{
				spr.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(onoffEfficiency.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListEfficiency)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffEfficiency.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListEfficiency)
			{
				spr.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(onoffBottleneck.getBtOn()))
		{
			for (SimAdminParamRow spr : rowListBottleneck)
			{
				spr.setEnabled(true);
			}
		}
		else if (ae.getSource().equals(onoffBottleneck.getBtOff()))
		{
			for (SimAdminParamRow spr : rowListBottleneck)
			{
				spr.setEnabled(false);
			}
		}
	}

	/**
	 * Writes every row and every toggle back to AppSettings without validating first. Rows of
	 * sections that are switched off are stored too, since none of the loops look at the enabled
	 * state.
	 */
	@Override
	public void saveData ()
	{
		// Within a section, a row is recognised by comparing its label text with the resolved
		// label key. If two keys in one section resolved to the same text, a single row would
		// match both branches and its value would be written to both settings.
		for (SimAdminParamRow spr : rowListLatenessFv)
		{
			// For yes/no rows, the selected choice is read back through getTfWert as text.
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESSFV_NUR_BA")))
			{
				// Only exactly the false label stores "0". Anything else, including an empty
				// field, stores "1".
				if (spr.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA", "1");
				}
				spr.getTfWert().setForeground(Color.black);
			}
			// The section's list, not the label, decides which *_ANZ setting is written, since all
			// sections share this label.
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					// Parsing and re-printing normalises the number, so "007" is stored as "7". If
					// the text does not parse, the exception is swallowed and the setting keeps
					// its old value.
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					// Black is restored only after a successful store, so a field that did not
					// parse keeps whatever colour it had.
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		// Lateness AU and BE have only the count and threshold rows; their loops match the same
		// labels as FV but write their own *_AU and *_BE settings.
		for (SimAdminParamRow spr : rowListLatenessAu)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSAU_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSAU_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		for (SimAdminParamRow spr : rowListLatenessBe)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSBE_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSBE_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		// ReleaseBv is one of only two sections with yes/no rows (with LatenessFv), and it has two
		// such rows. Each is matched by its own label and mapped to "0" for the false label, or
		// "1" otherwise.
		for (SimAdminParamRow spr : rowListReleaseBv)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASEBV_BEDARFSTERMIN_ZEIGEN")))
			{
				if (spr.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV_BEDARFSTERMIN_ZEIGEN", "1");
				}
				spr.getTfWert().setForeground(Color.black);
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN")))
			{
				if (spr.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN", "0");
				}
				else
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV_PUFFER_MIT_BEDARFSTERMIN", "1");
				}
				spr.getTfWert().setForeground(Color.black);
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			// The release threshold label is matched here and for ReleaseBa, and it writes the
			// section's own *_THRESHOLD setting.
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASE_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		for (SimAdminParamRow spr : rowListReleaseBa)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBA_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASE_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBA_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		// Efficiency is matched on three labels: the count, its own threshold label and the plain
		// duration label, which feeds V_C_VIEWER_OVER_EFFICIENCY_LENGTH.
		for (SimAdminParamRow spr : rowListEfficiency)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_EFFICIENCY_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_EFFICIENCY_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_EFFICIENCY_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_EFFICIENCY_LENGTH", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		// Bottleneck mirrors efficiency but matches the _DAYS duration label for its *_LENGTH
		// setting.
		for (SimAdminParamRow spr : rowListBottleneck)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_BOTTLENECK_ANZ", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}

			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_BOTTLENECK_THRESHOLD")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_BOTTLENECK_THRESHOLD", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
			
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD_DAYS")))
			{
				try
				{
					AppSettings.setSetting("V_C_VIEWER_OVER_BOTTLENECK_LENGTH", String.valueOf(Integer.parseInt(spr.getTfWert().getText())));
					spr.getTfWert().setForeground(Color.black);
				}
				catch (Exception e)
				{
				}
			}
		}
		
		// Toggle states are written after the rows. A section counts as on only while its On
		// button is selected, so if neither button is selected the flag becomes "0".
		if (onoffLatenessFv.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV", "0");
		}
		if (onoffLatenessAu.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSAU", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSAU", "0");
		}
		if (onoffLatenessBe.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSBE", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSBE", "0");
		}
		if (onoffReleaseBv.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV", "0");
		}
		if (onoffReleaseBa.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBA", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBA", "0");
		}
		if (onoffEfficiency.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_EFFICIENCY", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_EFFICIENCY", "0");
		}
		if (onoffBottleneck.getBtOn().isSelected())
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_BOTTLENECK", "1");
		}
		else
		{
			AppSettings.setSetting("V_C_VIEWER_OVER_BOTTLENECK", "0");
		}
	}

	/**
	 * Returns true when it finds a problem and false when every numeric row parses. It checks the
	 * sections in display order and stops at the first failure.
	 */
	@Override
	public boolean checkDataInconsistency ()
	{
		for (SimAdminParamRow spr : rowListLatenessFv)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					// Only parsing is checked. Any value Integer.parseInt accepts passes,
					// including negatives such as "-3", while "", "1.5" or "2147483648" (above
					// Integer.MAX_VALUE) fail. Yes/no rows are never checked, and rows of sections
					// switched off are checked as well.
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					// The dialog is modal and parented to this panel, so the code waits here until
					// the user closes it.
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					// Focus moves to the offending field so it can be corrected. Returning true at
					// once means no later row or section is inspected.
					spr.getTfWert().requestFocus();
					return true;
				}
			}

			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}
		
		// The same two checks repeat for every section with the labels that section uses; only the
		// lists differ.
		for (SimAdminParamRow spr : rowListLatenessAu)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}

			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}
		
		for (SimAdminParamRow spr : rowListLatenessBe)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}

			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_LATENESS_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}
		
		for (SimAdminParamRow spr : rowListReleaseBv)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}

			// Release sections are matched on the release threshold label rather than the lateness
			// one, matching the rows created for them.
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASE_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}

		for (SimAdminParamRow spr : rowListReleaseBa)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}

			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_RELEASE_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}

		for (SimAdminParamRow spr : rowListEfficiency)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
			// Efficiency checks three numeric rows, the third being the plain duration label.
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_EFFICIENCY_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}

		for (SimAdminParamRow spr : rowListBottleneck)
		{
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_ANZ")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_BOTTLENECK_THRESHOLD")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
			// Bottleneck's third check uses the _DAYS duration label, which is distinct from
			// efficiency's.
			if (spr.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_OVER_LB_DURATION_THRESHOLD_DAYS")))
			{
				try
				{
					Integer.parseInt(spr.getTfWert().getText());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					spr.getTfWert().requestFocus();
					return true;
				}
			}
		}
		// Reached only when every numeric row in all seven sections parsed as an int.
		return false;
	}
}
