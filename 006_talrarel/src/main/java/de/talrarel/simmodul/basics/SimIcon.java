/*
 * Loads the application's images from the classpath and stores each one twice: in a public static
 * field and in a shared static map under a string key, so other code can reach an icon by field or
 * by name. The constructor does all the work. It first reads logos, splash and about images
 * unscaled. It then derives a display factor from the V_C_VMODUL_SCALE setting and loads the small
 * icons through initIcon, initIcon32, initIconGIF and initSmallIcon, which look in a layout folder
 * or at the classpath root and pass each hit to getScaledImage. Last, it builds side-by-side
 * composites from icons loaded earlier. Because fields and map are static, a further construction
 * replaces the icons it loads again.
 */
package de.talrarel.simmodul.basics;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Diese Klasse oeffnet alle von der Applikation benutzten Icons.
 */
public class SimIcon {
	// Declaring global images:
	// Globale Bilder sind fuer mehrere Applikationsbereiche gedacht.
 	public static  ImageIcon abasLogo;
 	/**
 	 * Only the constructor and its helpers assign these slots in this class. Before a SimIcon is
 	 * built they hold null, unless other code has set them, since they are public and not final. A
 	 * second construction writes new objects into them, so every class reading a field sees the
 	 * latest load.
 	 */
 	public static  ImageIcon abasLogoPreview;
 	/**
 	 * Loaded through initIcon with the global factor pair, so its pixel size follows
 	 * V_C_VMODUL_SCALE. The same object is also in the cache under the key jobIconGelb.
 	 */
 	public static  ImageIcon jobIconGelb;
 	public static  ImageIcon jobIconGelb24;
 	public static  ImageIcon agIcon;
 	public static  ImageIcon ressIcon;
 	public static  ImageIcon ressIcon24;
 	public static  ImageIcon ressFpIcon;
 	public static  ImageIcon talrarelIcon;
 	public static  ImageIcon kalenderIcon;
 	public static  ImageIcon machineOKIcon;
 	public static  ImageIcon machineOverIcon;
 	public static  ImageIcon machineOKIconFM;
 	public static  ImageIcon machineOverIconFM;
 	public static  ImageIcon machineOKIconMA;
 	public static  ImageIcon machineOverIconMA;
 	public static  ImageIcon machineOKIconF;
 	public static  ImageIcon machineOverIconF;
 	public static  ImageIcon machineOKIconUL;
 	public static  ImageIcon machineOverIconUL;
 	public static  ImageIcon fmIcon;
 	public static  ImageIcon fmFpIcon;
 	public static  ImageIcon personalIcon;
 	public static  ImageIcon personalFpIcon;
 	public static  ImageIcon predecessorIconJob;
 	public static  ImageIcon predecessorIconAg;
 	public static  ImageIcon acceptIconMachine;
 	public static  ImageIcon exclamationIconMachine;
 	public static  ImageIcon btSpeichernIcon;
 	public static  ImageIcon filterIcon;
 	public static  ImageIcon filterIconOut;
 	public static  ImageIcon fremdIcon;
 	public static  ImageIcon informationIcon;
 	public static  ImageIcon bottleneckIcon;
 	public static  ImageIcon bottleneckIcon24;
 	/**
 	 * Put into the cache under the key dispoIcon, not under its field name, so a lookup by name
 	 * must use that key.
 	 */
 	public static  ImageIcon database;
 	public static  ImageIcon adminIcon;
 	public static  ImageIcon adminIconAllgemein;
 	public static  ImageIcon showObjectIcon;
 	public static  ImageIcon editObjectIcon;
 	public static  ImageIcon callInfoIcon;
 	public static  ImageIcon kundejobIcon;
 	public static  ImageIcon jobposIcon;
 	public static  ImageIcon helpIcon;
 	public static  ImageIcon timetableIcon;
 	public static  ImageIcon expandAllIcon;
 	public static  ImageIcon collapseAllIcon;
 	public static  ImageIcon noSimulatedIcon;
 	public static  ImageIcon reportPrint;
 	public static  ImageIcon reportNew;
 	public static  ImageIcon reportEdit;
 	public static  ImageIcon reportDelete;
 	public static  ImageIcon reportSubAdd;
 	public static  ImageIcon reportSubDel;
 	public static  ImageIcon reportSubFont;
 	public static  ImageIcon sort_off;
 	public static  ImageIcon sort_asc;
 	public static  ImageIcon sort_desc;
 	public static  ImageIcon loggingIcon;
 	/**
 	 * Filled by initIcon(layout) and never passed to getScaledImage, so it keeps the size of its
 	 * image file whatever the scale setting is.
 	 */
 	public static  ImageIcon pro_stopped;
 	public static  ImageIcon pro_isgoing;
 	public static  ImageIcon pro_visualization;
 	public static  ImageIcon alternative;
 	public static  ImageIcon alternative_lokaldynamisch;
 	public static  ImageIcon alternative_mgr;
 	public static  ImageIcon alternative_fm;
 	public static  ImageIcon alternative_p;
 	public static  ImageIcon clock_accept;
 	public static  ImageIcon machine_accept;
 	public static  ImageIcon machineAg;
 	public static  ImageIcon machineAgEilig;
 	public static  ImageIcon pencil;
 	public static  ImageIcon abasIcon;
 	public static  ImageIcon agIconEilig;
 	public static  ImageIcon arrow_left;
 	public static  ImageIcon arrow_right;
 	public static  ImageIcon excelIcon;
 	public static  ImageIcon addIcon;
 	public static  ImageIcon delIcon;
 	public static  ImageIcon viewerIcon;
 	public static  ImageIcon colorIcon;
 	public static  ImageIcon filtereditIcon;
 	public static  ImageIcon warningLogIcon;
 	public static  ImageIcon errorLogIcon;
 	public static  ImageIcon optimizeIcon;
 	public static  ImageIcon acceptIcon;
 	public static  ImageIcon connectIcon;
 	public static  ImageIcon disconnectIcon;
 	public static  ImageIcon deleteAllMovementsIcon;
 	public static  ImageIcon deleteAllFixTimesIcon;
 	public static  ImageIcon deleteAllFixAlternativesIcon;
 	public static  ImageIcon deleteAllFixResourcesIcon;
 	public static  ImageIcon fixedIcon;
 	public static  ImageIcon fixedNoIcon;
 	public static  ImageIcon alternative_accept;
 	public static  ImageIcon alternative_accept_lokaldynamisch;
 	public static  ImageIcon talrarelHeaderIcon;
 	public static  ImageIcon text_replace;
 	public static  ImageIcon bdeIcon;
 	public static  ImageIcon bdeIcon24;
 	
 	/**
 	 * Besides being shown alone, this icon is the left part of bestellungVonPackm, composed at the
 	 * end of the constructor. Assigning this field later does not change that composite, because
 	 * the composite holds its own pixels.
 	 */
 	public static  ImageIcon coinIcon;
 	/**
 	 * Not read from a file: combineImageIcons draws coinIcon and packmittel side by side into a
 	 * new image.
 	 */
 	public static  ImageIcon bestellungVonPackm;
 	public static  ImageIcon coinIcon24;
 	public static  ImageIcon coinIconSilver;
 	public static  ImageIcon bestellvorschlagVonPackm;
 	public static  ImageIcon jobIconBraun;
 	public static  ImageIcon settingsIcon;
 	public static  ImageIcon jobIconGruen;
 	public static  ImageIcon jobIconGrau;
 	public static  ImageIcon truckIcon;
 	public static  ImageIcon jobIconGelbKritisch;
 	public static  ImageIcon jobIconGruenKritisch;
 	public static  ImageIcon jobIconGrauKritisch;
 	public static  ImageIcon jobIconBraunKritisch;
 	public static  ImageIcon jobIconGelbEilig;
 	public static  ImageIcon jobIconGruenEilig;
 	public static  ImageIcon jobIconGrauEilig;
 	public static  ImageIcon jobIconBraunEilig;
 	public static  ImageIcon popupIcon;
 	public static  ImageIcon snowflake;
 	public static  ImageIcon snowflake_successor;
 	public static  ImageIcon appicon;
 	public static  ImageIcon favicon;
 	/**
 	 * The splash images are read unscaled by initIcon(layout). With a null layout each is first
 	 * set to a placeholder icon, so it is non-null even if the root lookup finds nothing.
 	 */
 	public static  ImageIcon splash_de;
 	public static  ImageIcon splash_en;
 	public static  ImageIcon splashPP_de;
 	public static  ImageIcon splashPP_en;
 	public static  ImageIcon closeIcon;
 	public static  ImageIcon obligo16;
 	public static  ImageIcon tbSouthSplitActive;
 	public static  ImageIcon tbSouthSplit;
 	public static  ImageIcon tbWestSplitActive;
 	public static  ImageIcon tbWestSplit;
 	public static  ImageIcon lockLocked;
 	public static  ImageIcon lockUnlocked;
 	public static  ImageIcon split;
 	public static  ImageIcon simulationAction;
 	public static  ImageIcon collapse;
 	public static  ImageIcon expand;
 	public static  ImageIcon transparent16;
 	public static  ImageIcon filterNew;
 	public static  ImageIcon nofilter_s;
 	public static  ImageIcon filterMaster;
 	public static  ImageIcon filterDelMaster;
 	public static  ImageIcon filterDel;
 	public static  ImageIcon filterEdit;
 	public static  ImageIcon instantUpdate;
 	public static  ImageIcon admin_layout;
 	public static  ImageIcon ruestung;
 	public static  ImageIcon umruestung;
 	public static  ImageIcon hourglass;
 	public static  ImageIcon kundensicht;
 	public static  ImageIcon kundensicht24;
 	public static  ImageIcon auslastungssicht;
 	public static  ImageIcon auslastungssichtViewIcon;
 	public static  ImageIcon auslastungssicht24;
 	public static  ImageIcon lagerentnahme;
 	public static  ImageIcon lagerentnahmeVonPackm;
 	public static  ImageIcon filterRename;
 	public static  ImageIcon reportRename;
 	public static  ImageIcon papierkorb;
 	public static  ImageIcon headerNext;
 	public static  ImageIcon headerClose;
 	public static  ImageIcon headerStart;
 	public static  ImageIcon headerInfosystem;
 	public static  ImageIcon headerPrint;
 	public static  ImageIcon headerPrintDisabled;
 	public static  ImageIcon headerPrintActive;
 	public static  ImageIcon headerNextDisabled;
 	public static  ImageIcon headerNextActive;
 	public static  ImageIcon headerCloseDisabled;
 	public static  ImageIcon headerCloseActive;
 	public static  ImageIcon headerStartDisabled;
 	public static  ImageIcon headerStartActive;
 	public static  ImageIcon headerInfosystemDisabled;
 	public static  ImageIcon headerInfosystemActive;
 	public static  ImageIcon bdeIcon24Disabled;
 	public static  ImageIcon bdeIcon24Active;
 	public static  ImageIcon bottleneckIcon24Disabled;
 	public static  ImageIcon bottleneckIcon24Active;
 	public static  ImageIcon auslastungssicht24Disabled;
 	public static  ImageIcon auslastungssicht24Active;
 	public static  ImageIcon jobIconGelb24Disabled;
 	public static  ImageIcon jobIconGelb24Active;
 	public static  ImageIcon kundensicht24Disabled;
 	public static  ImageIcon kundensicht24Active;
 	public static  ImageIcon coinIcon24Disabled;
 	public static  ImageIcon coinIcon24Active;
 	public static  ImageIcon ressIcon24Disabled;
 	public static  ImageIcon ressIcon24Active;
 	public static  ImageIcon tbSplit;
 	public static  ImageIcon tbSplitActive;
 	public static  ImageIcon tbFilter;
 	public static  ImageIcon tbFilterActive;
 	public static  ImageIcon tbExpandAll;
 	public static  ImageIcon tbExpandAllDisabled;
 	public static  ImageIcon tbExpandAllActive;
 	public static  ImageIcon tbCollapseAll;
 	public static  ImageIcon tbCollapseAllActive;
 	public static  ImageIcon tbRelations;
 	public static  ImageIcon tbRelationsDisabled;
 	public static  ImageIcon tbRelationsActive;
 	public static  ImageIcon tbData;
 	public static  ImageIcon tbDataDisabled;
 	public static  ImageIcon tbDataActive;
 	/**
 	 * The only field loaded through initIconGIF. Any factor other than exactly 1 redraws it into a
 	 * BufferedImage, which holds a single frame. Only at factor 1 is the ImageIcon read from the
 	 * file kept as is.
 	 */
 	public static  ImageIcon tbDataActiveAnim;
 	public static  ImageIcon tbDataRollover;
 	public static  ImageIcon tbRemoveAllMovements;
 	public static  ImageIcon tbRemoveAllMovementsActive;
 	public static  ImageIcon tbRemoveAllFixations;
 	/**
 	 * Registered in the cache under the key tbRewriteActive, not under its field name.
 	 */
 	public static  ImageIcon tbRemoveAllFixationsActive;
 	public static  ImageIcon tbRemoveAllAlternativeFixations;
 	public static  ImageIcon tbRemoveAllAlternativeFixationsActive;
 	public static  ImageIcon tbRemoveAllMachineFixations;
 	public static  ImageIcon tbRemoveAllMachineFixationsActive;
 	public static  ImageIcon tbObligo;
 	public static  ImageIcon tbObligoActive;
 	public static  ImageIcon tbTargets;
 	public static  ImageIcon tbTargetsDisabled;
 	public static  ImageIcon tbTargetsActive;
 	public static  ImageIcon tbFilterOut;
 	public static  ImageIcon tbFilterOutActive;
 	public static  ImageIcon flipFilter;
 	public static  ImageIcon flipColor;
 	public static  ImageIcon flipReport;
 	public static  ImageIcon flipData;
 	public static  ImageIcon flipSimulation;
 	public static  ImageIcon flipTargets;
 	public static  ImageIcon flipRewrite;
 	public static  ImageIcon flipDocument;
 	public static  ImageIcon flipReportJob;
 	public static  ImageIcon flipReportRes;
 	public static  ImageIcon flipReportPur;
 	public static  ImageIcon flipReportKun;
 	public static  ImageIcon tbBdeIcon;
 	public static  ImageIcon tbBdeIconDisabled;
 	public static  ImageIcon tbBdeIconActive;
 	public static  ImageIcon tbAuslastungssicht;
 	public static  ImageIcon tbAuslastungssichtDisabled;
 	public static  ImageIcon tbAuslastungssichtActive;
 	/**
 	 * Despite the suffix, this goes through initIcon with the global factors like its neighbours,
 	 * not through initIcon32.
 	 */
 	public static  ImageIcon tbAuslastungssicht32;
 	public static  ImageIcon tbBottleneckIcon;
 	public static  ImageIcon tbBottleneckIconDisabled;
 	public static  ImageIcon tbBottleneckIconActive;
 	public static  ImageIcon tbJobIconGelb;
 	public static  ImageIcon tbJobIconGelbDisabled;
 	public static  ImageIcon tbJobIconGelbActive;
 	public static  ImageIcon tbKundensicht;
 	public static  ImageIcon tbKundensichtDisabled;
 	public static  ImageIcon tbKundensichtActive;
 	public static  ImageIcon tbCoinIcon;
 	public static  ImageIcon tbCoinIconDisabled;
 	public static  ImageIcon tbCoinIconActive;
 	public static  ImageIcon tbRessIcon;
 	public static  ImageIcon tbRessIconDisabled;
 	public static  ImageIcon tbRessIconActive;
 	public static  ImageIcon tbReportNew;
 	public static  ImageIcon tbReportNewActive;
 	public static  ImageIcon tbReportPrint;
 	public static  ImageIcon tbReportPrintActive;
 	public static  ImageIcon tbReportPreview;
 	public static  ImageIcon tbReportPreviewActive;
 	public static  ImageIcon tbReportSave;
 	public static  ImageIcon tbReportSaveActive;
 	public static  ImageIcon tbReportDelete;
 	public static  ImageIcon tbReportDeleteActive;
 	public static  ImageIcon tbReportCollect;
 	public static  ImageIcon tbReportCollectActive;
 	public static  ImageIcon tbReportCsv;
 	public static  ImageIcon tbReportCsvActive;
 	public static  ImageIcon tbReportXls;
 	public static  ImageIcon tbReportXlsActive;
 	public static  ImageIcon flexBookmark;
 	public static  ImageIcon flexCollapse;
 	public static  ImageIcon flexDelete;
 	public static  ImageIcon flexExpand;
 	public static  ImageIcon flexGrid;
 	public static  ImageIcon flexNodeclosed;
 	public static  ImageIcon flexNodeopened;
 	public static  ImageIcon flexPopup;
 	public static  ImageIcon flexRedo;
 	public static  ImageIcon flexShowearliest;
 	public static  ImageIcon flexShowall;
 	public static  ImageIcon flexShowlatest;
 	public static  ImageIcon flexShownow;
 	public static  ImageIcon flexTlotime;
 	public static  ImageIcon flexUndo;
 	public static  ImageIcon flexZoomin;
 	public static  ImageIcon flexZoomout;
 	public static  ImageIcon flexEventline;
 	public static  ImageIcon flexRelations;
 	public static  ImageIcon flexPrintPreview;
 	public static  ImageIcon flexTable;
 	public static  ImageIcon flexTableColumn;
 	public static  ImageIcon flexKey;
 	public static  ImageIcon flexWarning;
 	public static  ImageIcon bappsHeaderPrev;
 	public static  ImageIcon bappsHeaderPrevActive;
 	public static  ImageIcon bappsHeaderPrevDisabled;
 	public static  ImageIcon bappsHeaderNext;
 	public static  ImageIcon bappsHeaderNextActive;
 	public static  ImageIcon bappsHeaderNextDisabled;
 	public static  ImageIcon bappsHeaderAbort;
 	public static  ImageIcon bappsHeaderAbortActive;
 	public static  ImageIcon bappsHeaderAbortDisabled;
 	public static  ImageIcon bappsHeaderRefresh;
 	public static  ImageIcon bappsHeaderRefreshActive;
 	public static  ImageIcon bappsHeaderRefreshDisabled;
 	public static  ImageIcon bappsHeaderSearch;
 	public static  ImageIcon bappsHeaderSearchActive;	
 	public static  ImageIcon bappsHeaderSearchDisabled;
 	public static  ImageIcon bappsHeaderPrint;
 	public static  ImageIcon bappsHeaderPrintActive;
 	public static  ImageIcon bappsHeaderPrintDisabled;
 	public static  ImageIcon bappsHeaderHome;
 	public static  ImageIcon bappsHeaderHomeActive;
 	public static  ImageIcon bappsHeaderHomeDisabled;
	public static  ImageIcon personalsicht;
  	public static  ImageIcon tbPersonalsicht;
  	public static  ImageIcon tbPersonalsichtActive;
  	public static  ImageIcon tbPersonalsichtDisabled;
  	public static  ImageIcon personalsicht24; 
  	public static  ImageIcon personalsicht24Active;
  	public static  ImageIcon personalsicht24Disabled;
  	public static  ImageIcon provisHeaderHelp;
  	public static  ImageIcon provisHeaderHelpActive;
  	public static  ImageIcon provisHeaderHelpDisabled;
 	public static  ImageIcon joptionpaneError;
 	public static  ImageIcon joptionpaneInformation;
 	public static  ImageIcon joptionpaneQuestion;
 	public static  ImageIcon joptionpaneWarning;
 	public static  ImageIcon projekt;
 	public static  ImageIcon aboutScreen;
 	public static  ImageIcon stdFilterBestellungen;
 	public static  ImageIcon stdFilterBestellvorschlaege;
 	public static  ImageIcon stdFilterBetriebsauftraege;
 	public static  ImageIcon stdFilterEilauftraege;
 	public static  ImageIcon stdFilterExtern;
 	public static  ImageIcon stdFilterFeingeplanteMaschinen;
 	public static  ImageIcon stdFilterFertigungsmittel;
 	public static  ImageIcon stdFilterFertigungsvorschlaege;
 	public static  ImageIcon stdFilterLagerentnahme;
 	public static  ImageIcon stdFilterLohnfertigungen;
 	public static  ImageIcon stdFilterMaschinen;
 	public static  ImageIcon stdFilterMitarbeiter;
 	public static  ImageIcon stdFilterPrimaerbedarfe;
 	public static  ImageIcon stdFilterProjekt;
 	public static  ImageIcon stdFilterPuffer;
 	public static  ImageIcon stdFilterUmlagerungen;
 	public static  ImageIcon stdFilterVerknuepfungen;
 	public static  ImageIcon stdFilterVerspaetung;
 	public static  ImageIcon stdFilterMitAuftraegen;
 	public static  ImageIcon stdFilterBelegteRessourcen;
 	public static  ImageIcon stdFilterServiceauftrag;
 	public static  ImageIcon materialsichtViewIcon;
 	public static  ImageIcon dispoDatensatz;
 	public static  ImageIcon simDatensatz;
 	public static  ImageIcon filterPanelNew;
 	public static  ImageIcon filterPanelDel;
 	public static  ImageIcon flipColorAlt;
 	public static  ImageIcon flipColorAltFix;
 	public static  ImageIcon flipColorZeitFix;
 	public static  ImageIcon flipColorMoved;
 	public static  ImageIcon flipColorKritisch;
	public static  ImageIcon flipColorEigenfertigung;
 	public static  ImageIcon auftragssicht;
 	public static  ImageIcon ressourcensicht;
 	public static  ImageIcon menuAboutIcon;
 	/**
 	 * The one icon loaded by initSmallIcon, so it is drawn at half the global factor. At scale 1 a
 	 * 16-pixel file becomes 8 pixels.
 	 */
 	public static  ImageIcon menuArrow;
 	public static  ImageIcon optionsLog;
 	public static  ImageIcon popupArrowLeft;
 	public static  ImageIcon popupArrowRight;
 	public static  ImageIcon reportCollectDown;
 	public static  ImageIcon reportCollectUp;
 	public static  ImageIcon releaseBa;
 	public static  ImageIcon abteilung;
 	public static  ImageIcon adminUpdateTl;
 	public static  ImageIcon contextAlt;
 	public static  ImageIcon contextAltEdit;
 	public static  ImageIcon contextPrioEdit;
 	public static  ImageIcon contextNoteEdit;
 	public static  ImageIcon contextFilterErstellen;
 	public static  ImageIcon popupTimeFix;
 	public static  ImageIcon projektViewIcon;
 	public static  ImageIcon projekt24;
 	public static  ImageIcon projektvorgang;
 	public static  ImageIcon arbeitsaufgabe;
 	public static  ImageIcon teilprojekt;
 	public static  ImageIcon stdFilterTeilprojekt;
 	public static  ImageIcon aktivesprojekt;
 	public static  ImageIcon projekt24Disabled;
 	public static  ImageIcon projekt24Active;
 	public static  ImageIcon tbProjekt;
 	public static  ImageIcon tbProjektDisabled;
 	public static  ImageIcon tbProjektActive;
 	public static  ImageIcon serviceauftrag;
 	public static  ImageIcon serviceposition;
 	public static  ImageIcon fopmode;
 	public static  ImageIcon loadIcon;
 	public static  ImageIcon iconCostDownGreen;
 	public static  ImageIcon iconCostDownrightGreen;
 	public static  ImageIcon iconCostRightYellow;
 	public static  ImageIcon iconCostUpRed;
 	public static  ImageIcon iconCostUprightRed;
 	public static  ImageIcon iconCostRef;
 	public static  ImageIcon iconCostRefDeactivated;
 	public static  ImageIcon iconCostRefSelected;
 	public static  ImageIcon iconCostRefSelectedDeactivated;
 	public static  ImageIcon iconCostRefRollover;
 	public static  ImageIcon iconCostRefSelectedRollover;
 	/**
 	 * The check box icons come only from _32x32 files, via initIcon32. They use the damped factor
 	 * s2 from the constructor, not new_scale.
 	 */
 	public static  ImageIcon iconCheckBox;
 	public static  ImageIcon iconCheckBoxSelected;
 	public static  ImageIcon iconCheckBoxSelectedPressed;
 	public static  ImageIcon iconCheckBoxDeactivated;
 	public static  ImageIcon iconCheckBoxSelectedDeactivated;
 	public static  ImageIcon iconCheckBoxRollover;
 	public static  ImageIcon iconCheckBoxSelectedRollover;
 	public static  ImageIcon tbColor;
 	public static  ImageIcon tbColorActive;
 	public static  ImageIcon frozenDelete;
 	public static  ImageIcon aaohne;
 	public static  ImageIcon factoryLf;
 	public static  ImageIcon factoryLfEilig;
 	/**
 	 * A composite with agIcon on the left and factoryLf three pixels to its right. Its height is
 	 * that of agIcon alone.
 	 */
 	public static  ImageIcon treeTechLf;
 	public static  ImageIcon treeTechLfEilig;
 	public static  ImageIcon treeTechMgr;
 	public static  ImageIcon treeTechMgrEilig;
 	public static  ImageIcon truckUv;
 	public static  ImageIcon truckUvEilig;
 	public static  ImageIcon treeTechUv;
 	public static  ImageIcon treeTechUvEilig;
 	/**
 	 * The two tree table icons use their own factor, which starts at 0.6 rather than 1, so they
 	 * come out smaller than icons loaded with the global pair.
 	 */
 	public static  ImageIcon treetableExpand; 
 	public static  ImageIcon treetableCollapse; 
 	public static  ImageIcon engpass_arbeitsgaenge;
 	public static  ImageIcon engpass_arbeitsvorrat;
 	public static  ImageIcon tbAlternatives;
 	public static  ImageIcon tbAlternativesActive;
 	public static  ImageIcon packmittel;
 	/**
 	 * The lagerentnahme fields ending in VonPackm are composites. Each puts the lagerentnahme icon
 	 * of the same prefix on the left and packmittel on the right.
 	 */
 	public static  ImageIcon lagerentnahme_mindestbestandsbzogen;
 	public static  ImageIcon lagerentnahme_restmengenbezogen;
 	public static  ImageIcon lagerentnahme_leer;
 	public static  ImageIcon lagerentnahme_mindestbestandsbzogenVonPackm;
 	public static  ImageIcon lagerentnahme_restmengenbezogenVonPackm;
 	public static  ImageIcon lagerentnahme_leerVonPackm;
 	public static  ImageIcon jobIconGelbDisabled;
 	public static  ImageIcon jobIconGruenDisabled;
 	public static  ImageIcon jobIconGrauDisabled;
 	public static  ImageIcon jobIconBraunDisabled;
 	public static  ImageIcon stdFilterYfpbnoaps;
 	/**
 	 * Built at the end of the constructor from predecessorIconJob and noSimulatedIcon, not loaded
 	 * from a file.
 	 */
 	public static  ImageIcon predecessorIconJobNoSimulated;
 	public static  ImageIcon predecessorIconAgNoSimulated;
 	public static  ImageIcon stdFilterNosim;
 	public static  ImageIcon sperrwirkungLocked;
 	public static  ImageIcon sperrwirkungNote;
 	public static  ImageIcon rahmenauftrag;
 	public static  ImageIcon stdFilterVerkaufspositionen; 


 	/**
 	 * Cache der geladenen Icons, Schluessel ist der Icon-Name.
 	 */
	private static Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>();
	
	/**
	 * Konstruktor, initialisiert die Icons.
	 * 
	 * @param layout
	 *            Oberflaechenstil
	 */
	public SimIcon(SimLayoutManager.Layout layout) {	
		// Runs before the scale is computed, because these large images are used unscaled and none
		// of the later loads read them.
		initIcon(layout);
		
        // With no setting both factors stay 1. initIcon then takes the plain .png branch, and
        // getScaledImage returns that image unchanged.
        float scale = 1f;
        float def_scale = 1f;

    	// The setting is consulted only when getSetting returns a value. Integer.parseInt throws
    	// NumberFormatException for a value that is not a whole number. That aborts the
    	// constructor, so no icon below this point is assigned or cached.
    	if(AppSettings.getSetting("V_C_VMODUL_SCALE")!= null && AppSettings.getSetting("V_C_VMODUL_SCALE")!= "100"){
			// Only 70 percent of the setting's distance from 100 is applied. For 150: 1 + (1.5 -
			// 1) * 0.7 = 1.35. For 80: 1 + (0.8 - 1) * 0.7 = 0.86. For 100 the result is exactly
			// 1. new_scale, on the next statement, is half of this, e.g. 0.675 for 150.
			scale = 1f + (Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/100f - 1f) * 0.7f;
		}	
    	
		// Faktor fuer 32x32-Icons, die auf die skalierte 16er-Groesse gebracht werden
		float new_scale = 16*scale/32;

		/**
		 * Schnittstellen Icons
		 */

		ressIcon = initIcon(layout, "machine",scale,new_scale);
		// Each icon goes into its field and then into the shared cache under a string key. The key
		// usually repeats the field name, not the file name: the file machine ends up under
		// ressIcon. If a key is put twice, only the last icon remains under it.
		cache.put("ressIcon", ressIcon);
		// With a layout set, the lookup is only in the folder named after the layout, with no
		// fall-back to the root. A file that is only at the root then yields a placeholder icon.
		ressFpIcon = initIcon(layout, "machineFp",scale,new_scale);
		cache.put("ressFpIcon", ressFpIcon);

		// The file name (cog) and the field name differ here. Nothing ties the key string to the
		// field, so renaming a field means editing the key by hand.
		fremdIcon = initIcon(layout, "cog",scale,new_scale);
		cache.put("fremdIcon", fremdIcon);
		truckIcon = initIcon(layout, "truck",scale,new_scale);
		cache.put("truckIcon", truckIcon);
		fmIcon = initIcon(layout, "wrench",scale,new_scale);
		cache.put("fmIcon", fmIcon);
		fmFpIcon = initIcon(layout, "wrenchFp",scale,new_scale);
		cache.put("fmFpIcon", fmFpIcon);

		// From here to agIcon the icons use one factor pair. At a setting of 150 a plain 16-pixel
		// file becomes round(21.6) = 22 pixels, and a _32x32 file reaches the same 22 via 32 *
		// 0.675.
		exclamationIconMachine = initIcon(layout, "exclamation",scale,new_scale);
		cache.put("exclamationIconMachine", exclamationIconMachine);
		machineOverIcon = initIcon(layout, "treeMachineOver",scale,new_scale);
		cache.put("machineOverIcon", machineOverIcon);
		machineOKIcon = initIcon(layout, "treeMachineOK",scale,new_scale);
		cache.put("machineOKIcon", machineOKIcon);
		acceptIconMachine = initIcon(layout, "accept",scale,new_scale);
		cache.put("acceptIconMachine", acceptIconMachine);
		machineOKIconFM = initIcon(layout, "treeMachineOKFM",scale,new_scale);
		cache.put("machineOKIconFM", machineOKIconFM);
		machineOverIconMA = initIcon(layout, "treeMachineOverMA",scale,new_scale);
		cache.put("machineOverIconMA", machineOverIconMA);
		machineOKIconMA = initIcon(layout, "treeMachineOKMA",scale,new_scale);
		cache.put("machineOKIconMA", machineOKIconMA);
		machineOverIconUL = initIcon(layout, "treeMachineOverUL",scale,new_scale);
		cache.put("machineOverIconUL", machineOverIconUL);
		machineOKIconUL = initIcon(layout, "treeMachineOKUL",scale,new_scale);
		cache.put("machineOKIconUL", machineOKIconUL);
		machineOverIconFM = initIcon(layout, "treeMachineOverFM",scale,new_scale);
		cache.put("machineOverIconFM", machineOverIconFM);
		// The job icons come in colour variants with separate Kritisch, Eilig and, later, Disabled
		// files. Each is an independent load, not a tint of the base image.
		jobIconGelb = initIcon(layout, "jobIconGelb",scale,new_scale);
		cache.put("jobIconGelb", jobIconGelb);
		jobIconGelbKritisch = initIcon(layout, "jobIconGelbKritisch",scale,new_scale);
		cache.put("jobIconGelbKritisch", jobIconGelbKritisch);
		jobIconGruen = initIcon(layout, "jobIconGruen",scale,new_scale);
		cache.put("jobIconGruen", jobIconGruen);
		jobIconGruenKritisch = initIcon(layout, "jobIconGruenKritisch",scale,new_scale);
		cache.put("jobIconGruenKritisch", jobIconGruenKritisch);
		jobIconGrau = initIcon(layout, "jobIconGrau",scale,new_scale);
		cache.put("jobIconGrau", jobIconGrau);
		jobIconGrauKritisch = initIcon(layout, "jobIconGrauKritisch",scale,new_scale);
		cache.put("jobIconGrauKritisch", jobIconGrauKritisch);
		jobIconGrauEilig = initIcon(layout, "jobIconGrauEilig",scale,new_scale);
		cache.put("jobIconGrauEilig", jobIconGrauEilig);
		// predecessorIconJob and predecessorIconAg are read again at the end as left parts of the
		// NoSimulated composites, so these loads must stay above those calls.
		predecessorIconJob = initIcon(layout, "treeJob_join2",scale,new_scale);
		cache.put("predecessorIconJob", predecessorIconJob);

		predecessorIconAg = initIcon(layout, "treeAg_join2",scale,new_scale);
		cache.put("predecessorIconAg", predecessorIconAg);


		// noSimulatedIcon is the right part of both NoSimulated composites. combineImageIcons adds
		// its width to the composite's width, so its scaled size widens them.
		noSimulatedIcon = initIcon(layout, "control_stop",scale,new_scale);
		cache.put("noSimulatedIcon", noSimulatedIcon);
		// agIcon is the left part of treeTechUv, treeTechMgr and treeTechLf. The height of each of
		// those composites is taken from agIcon alone.
		agIcon = initIcon(layout, "agIcon",scale,new_scale);
		cache.put("agIcon", agIcon);


		// truckUv, machineAg and factoryLf, with their Eilig variants, are later paired with
		// agIcon or agIconEilig. Any part taller than the left icon is clipped at the composite's
		// lower edge.
		truckUv = initIcon(layout, "truckUv",scale,new_scale);
		cache.put("truckUv", truckUv);
		truckUvEilig = initIcon(layout, "truckUvEilig",scale,new_scale);
		cache.put("truckUvEilig", truckUvEilig);
		machineAg = initIcon(layout, "machineAg",scale,new_scale);
		cache.put("machineAg", machineAg);
		machineAgEilig = initIcon(layout, "machineAgEilig",scale,new_scale);
		cache.put("machineAgEilig", machineAgEilig);
		// lagerentnahme and its three variants below become left parts of the VonPackm composites.
		// Renaming their files changes those composites too.
		lagerentnahme = initIcon(layout, "lagerentnahme",scale,new_scale);
		cache.put("lagerentnahme", lagerentnahme);
		factoryLf = initIcon(layout, "factoryLf",scale,new_scale);
		cache.put("factoryLf", factoryLf);
		factoryLfEilig = initIcon(layout, "factoryLfEilig",scale,new_scale);
		cache.put("factoryLfEilig", factoryLfEilig);
		agIconEilig = initIcon(layout, "agIconEilig",scale,new_scale);
		cache.put("agIconEilig", agIconEilig);
		jobIconGelbEilig = initIcon(layout, "jobIconGelbEilig",scale,new_scale);
		cache.put("jobIconGelbEilig", jobIconGelbEilig);
		jobIconGruenEilig = initIcon(layout, "jobIconGruenEilig",scale,new_scale);
		cache.put("jobIconGruenEilig", jobIconGruenEilig);
		auslastungssicht = initIcon(layout, "auslastungssicht",scale,new_scale);
		cache.put("auslastungssicht", auslastungssicht);
		engpass_arbeitsvorrat = initIcon(layout, "engpass_arbeitsvorrat",scale,new_scale);
		cache.put("engpass_arbeitsvorrat", engpass_arbeitsvorrat);
		engpass_arbeitsgaenge = initIcon(layout, "engpass_arbeitsgaenge",scale,new_scale);
		cache.put("engpass_arbeitsgaenge", engpass_arbeitsgaenge);
		abteilung = initIcon(layout, "abteilung",scale,new_scale);
		cache.put("abteilung", abteilung);
		// packmittel is the right part of six composites built at the end of the constructor. In
		// each it starts 3 pixels after the right edge of the left icon.
		packmittel = initIcon(layout, "packmittel",scale,new_scale);
		cache.put("packmittel", packmittel);
		lagerentnahme_restmengenbezogen = initIcon(layout, "lagerentnahme_restmengenbezogen",scale,new_scale);
		cache.put("lagerentnahme_restmengenbezogen", lagerentnahme_restmengenbezogen);
		lagerentnahme_mindestbestandsbzogen = initIcon(layout, "lagerentnahme_mindestbestandsbzogen",scale,new_scale);
		cache.put("lagerentnahme_mindestbestandsbzogen", lagerentnahme_mindestbestandsbzogen);
		lagerentnahme_leer = initIcon(layout, "lagerentnahme_leer",scale,new_scale);
		cache.put("lagerentnahme_leer", lagerentnahme_leer);
		// coinIcon and coinIconSilver double as the left parts of bestellungVonPackm and
		// bestellvorschlagVonPackm.
		coinIcon = initIcon(layout, "coin",scale,new_scale);
		cache.put("coinIcon", coinIcon);
		coinIconSilver = initIcon(layout, "coin_silver",scale,new_scale);
		cache.put("coinIconSilver", coinIconSilver);

		// The file jobpos is cached under jobposIcon. Code that looks up the file name in the
		// cache gets null.
		jobposIcon = initIcon(layout, "jobpos",scale,new_scale);
		cache.put("jobposIcon", jobposIcon);
		
		jobIconBraun = initIcon(layout, "jobIconBraun",scale,new_scale);
		cache.put("jobIconBraun", jobIconBraun);
		jobIconBraunEilig = initIcon(layout, "jobIconBraunEilig",scale,new_scale);
		cache.put("jobIconBraunEilig", jobIconBraunEilig);
		jobIconBraunKritisch = initIcon(layout, "jobIconBraunKritisch",scale,new_scale);
		cache.put("jobIconBraunKritisch", jobIconBraunKritisch);

		// The files group and groupFp land in personalIcon and personalFpIcon. The cache keys
		// follow the field names.
		personalIcon = initIcon(layout, "group",scale,new_scale);
		cache.put("personalIcon", personalIcon);
		personalFpIcon = initIcon(layout, "groupFp",scale,new_scale);
		cache.put("personalFpIcon", personalFpIcon);
		alternative = initIcon(layout, "alternate",scale,new_scale);
		cache.put("alternative", alternative);
		aaohne = initIcon(layout, "aaohne",scale,new_scale);
		cache.put("aaohne", aaohne);
		
		
		// For the project and service entries the file name, field name and cache key are
		// identical.
		teilprojekt = initIcon(layout, "teilprojekt",scale,new_scale);
		cache.put("teilprojekt", teilprojekt);
		projekt = initIcon(layout, "projekt",scale,new_scale);
		cache.put("projekt", projekt);
		serviceauftrag = initIcon(layout, "serviceauftrag",scale,new_scale);
		cache.put("serviceauftrag", serviceauftrag);
		arbeitsaufgabe= initIcon(layout, "arbeitsaufgabe",scale,new_scale);
		cache.put("arbeitsaufgabe", arbeitsaufgabe);
		projektvorgang = initIcon(layout, "projektvorgang",scale,new_scale);
		cache.put("projektvorgang", projektvorgang);
		serviceposition = initIcon(layout, "serviceposition",scale,new_scale);
		cache.put("serviceposition", serviceposition);

		/**
		 * Icons aus Lanes
		 */

		acceptIcon = initIcon(layout, "acceptIcon",scale,new_scale);
		// Loaded the same way and with the same factors as the interface icons above; only the
		// file names differ.
		cache.put("acceptIcon", acceptIcon);

		// The file exclamationLog is cached as errorLogIcon. Further down, the file error becomes
		// warningLogIcon.
		errorLogIcon = initIcon(layout, "exclamationLog",scale,new_scale);
		cache.put("errorLogIcon", errorLogIcon);
		alternative_mgr = initIcon(layout, "alternate_machine",scale,new_scale);
		cache.put("alternative_mgr", alternative_mgr);
		alternative_fm = initIcon(layout, "alternate_wrench",scale,new_scale);
		cache.put("alternative_fm", alternative_fm);
		alternative_p = initIcon(layout, "alternate_personal",scale,new_scale);
		cache.put("alternative_p", alternative_p);
		// The file pencil_go is cached under the short key pencil.
		pencil = initIcon(layout, "pencil_go",scale,new_scale);
		cache.put("pencil", pencil);
		contextAlt = initIcon(layout, "contextAlt",scale,new_scale);
		cache.put("contextAlt", contextAlt);
		contextNoteEdit = initIcon(layout, "contextNoteEdit",scale,new_scale);
		cache.put("contextNoteEdit", contextNoteEdit);
		
		contextPrioEdit = initIcon(layout, "contextPrioEdit",scale,new_scale);
		cache.put("contextPrioEdit", contextPrioEdit);
		
		arrow_left = initIcon(layout, "arrow_left",scale,new_scale);
		cache.put("arrow_left", arrow_left);
		arrow_right = initIcon(layout, "arrow_right",scale,new_scale);
		cache.put("arrow_right", arrow_right);
		clock_accept = initIcon(layout, "clock_accept",scale,new_scale);
		cache.put("clock_accept", clock_accept);
		// editObjectIcon comes from dbobject_edit and timetableIcon from clock. Keys follow the
		// fields.
		editObjectIcon = initIcon(layout, "dbobject_edit",scale,new_scale);
		cache.put("editObjectIcon", editObjectIcon);
		timetableIcon = initIcon(layout, "clock",scale,new_scale);
		cache.put("timetableIcon", timetableIcon);
		callInfoIcon = initIcon(layout, "infosys",scale,new_scale);
		cache.put("callInfoIcon", callInfoIcon);

		// The file abas is cached under abasIcon.
		abasIcon = initIcon(layout, "abas",scale,new_scale);
		cache.put("abasIcon", abasIcon);
		showObjectIcon = initIcon(layout, "magnifier",scale,new_scale);
		cache.put("showObjectIcon", showObjectIcon);
		deleteAllMovementsIcon = initIcon(layout, "deleteAllMovementsIcon",scale,new_scale);
		cache.put("deleteAllMovementsIcon", deleteAllMovementsIcon);
		deleteAllFixTimesIcon = initIcon(layout, "deleteAllFixTimesIcon",scale,new_scale);
		cache.put("deleteAllFixTimesIcon", deleteAllFixTimesIcon);
		deleteAllFixAlternativesIcon = initIcon(layout, "deleteAllFixAlternativesIcon",scale,new_scale);
		cache.put("deleteAllFixAlternativesIcon", deleteAllFixAlternativesIcon);
		// The call spans two lines but behaves like its neighbours.
		deleteAllFixResourcesIcon = initIcon(layout,
				"deleteAllFixResourcesIcon",scale,new_scale);
		cache.put("deleteAllFixResourcesIcon", deleteAllFixResourcesIcon);
		filterNew = initIcon(layout, "filter_new",scale,new_scale);
		cache.put("filterNew", filterNew);
		
		// This view icon uses the same global pair. The scale setting also decides whether a
		// _32x32 file is tried.
		materialsichtViewIcon= initIcon(layout,"materialsichtViewIcon",scale,new_scale);
		cache.put("materialsichtViewIcon", materialsichtViewIcon);

		frozenDelete = initIcon(layout, "frozenDelete",scale,new_scale);
		cache.put("frozenDelete", frozenDelete);
		filterDel = initIcon(layout, "filterDel",scale,new_scale);
		cache.put("filterDel", filterDel);

		contextFilterErstellen = initIcon(layout, "contextFilterErstellen",scale,new_scale);
		cache.put("contextFilterErstellen", contextFilterErstellen);

		viewerIcon = initIcon(layout, "viewerIcon",scale,new_scale);
		cache.put("viewerIcon", viewerIcon);
		// The file toggleSplitOn is cached under the key split.
		split = initIcon(layout, "toggleSplitOn",scale,new_scale);
		cache.put("split", split);
		flexExpand = initIcon(layout, "flexExpand",scale,new_scale);
		cache.put("flexExpand", flexExpand);
		flexCollapse = initIcon(layout, "flexCollapse",scale,new_scale);
		cache.put("flexCollapse", flexCollapse);
		releaseBa = initIcon(layout, "releaseBa",scale,new_scale);
		cache.put("releaseBa", releaseBa);
		contextAltEdit = initIcon(layout, "contextAltEdit",scale,new_scale);
		cache.put("contextAltEdit", contextAltEdit);

		// Toolbar pairs such as tbFilterOut and tbFilterOutActive are separate files, one per
		// state. Each state is scaled on its own with the same factors, so both states match in
		// size only if their files do.
		tbFilterOut = initIcon(layout, "tbFilterOut",scale,new_scale);
		cache.put("tbFilterOut", tbFilterOut);
		tbFilterOutActive = initIcon(layout, "tbFilterOutActive",scale,new_scale);
		cache.put("tbFilterOutActive", tbFilterOutActive);
		tbReportPreview = initIcon(layout, "tbReportPreview",scale,new_scale);
		cache.put("tbReportPreview", tbReportPreview);
		tbReportPreviewActive = initIcon(layout, "tbReportPreviewActive",scale,new_scale);
		cache.put("tbReportPreviewActive", tbReportPreviewActive);
		tbReportPrint = initIcon(layout, "tbReportPrint",scale,new_scale);
		cache.put("tbReportPrint", tbReportPrint);
		tbReportPrintActive = initIcon(layout, "tbReportPrintActive",scale,new_scale);
		cache.put("tbReportPrintActive", tbReportPrintActive);
		tbReportCollect = initIcon(layout, "tbReportCollect",scale,new_scale);
		cache.put("tbReportCollect", tbReportCollect);
		tbReportCollectActive = initIcon(layout, "tbReportCollectActive",scale,new_scale);
		cache.put("tbReportCollectActive", tbReportCollectActive);
		tbReportXls = initIcon(layout, "tbReportXls",scale,new_scale);
		cache.put("tbReportXls", tbReportXls);
		tbReportXlsActive = initIcon(layout, "tbReportXlsActive",scale,new_scale);
		cache.put("tbReportXlsActive", tbReportXlsActive);

		
		/**
		 * Custom Cost refernce Icons
		 */  
        //Offsets für Costs Cells anpassen
  		float s1 = 0.4f + 0.2f*(new_scale - 0.4f);
		// s1 moves only a fifth of the way from 0.4 toward new_scale. At scale 1, new_scale is 0.5
		// and s1 = 0.4 + 0.2 * 0.1 = 0.42, so a 32-pixel file becomes round(13.44) = 13 pixels. At
		// scale 1.35, new_scale is 0.675, s1 = 0.455 and the result is 15 pixels.
		iconCostRef = initIcon32(layout, "iconCostRef",s1);
		cache.put("iconCostRef", iconCostRef);
		// All six cost reference states share s1 and so keep one size. initIcon32 has no plain
		// .png fall-back, so a state without a _32x32 file gets a placeholder.
		iconCostRefSelected = initIcon32(layout, "iconCostRefSelected",s1);
		cache.put("iconCostRefSelected", iconCostRefSelected);
		iconCostRefDeactivated = initIcon32(layout, "iconCostRefDeactivated",s1);
		cache.put("iconCostRefDeactivated", iconCostRefDeactivated);
		iconCostRefSelectedDeactivated = initIcon32(layout, "iconCostRefSelectedDeactivated",s1);
		cache.put("iconCostRefSelectedDeactivated", iconCostRefSelectedDeactivated);
		iconCostRefRollover = initIcon32(layout, "iconCostRefRollover",s1);
		cache.put("iconCostRefRollover", iconCostRefRollover);
		iconCostRefSelectedRollover = initIcon32(layout, "iconCostRefSelectedRollover",s1);
		cache.put("iconCostRefSelectedRollover", iconCostRefSelectedRollover);
		//Offsets für Costs Cells anpassen
 		float s2 = 0.4f + 0.3f*(new_scale - 0.4f);
		// s2 follows new_scale three tenths of the way from 0.4. At scale 1 it is 0.43, turning 32
		// pixels into round(13.76) = 14. At scale 1.35 it is 0.4825, turning 32 into 15.
		iconCheckBox = initIcon32(layout, "iconCheckBox",s2);
		cache.put("iconCheckBox", iconCheckBox);
		iconCheckBoxSelected = initIcon32(layout, "iconCheckBoxSelected",s2);
		cache.put("iconCheckBoxSelected", iconCheckBoxSelected);
		iconCheckBoxSelectedPressed = initIcon32(layout, "iconCheckBoxSelectedPressed",s2);
		cache.put("iconCheckBoxSelectedPressed", iconCheckBoxSelectedPressed);
		iconCheckBoxDeactivated = initIcon32(layout, "iconCheckBoxDeactivated",s2);
		cache.put("iconCheckBoxDeactivated", iconCheckBoxDeactivated);
		iconCheckBoxSelectedDeactivated = initIcon32(layout, "iconCheckBoxSelectedDeactivated",s2);
		cache.put("iconCheckBoxSelectedDeactivated", iconCheckBoxSelectedDeactivated);
		iconCheckBoxRollover = initIcon32(layout, "iconCheckBoxRollover",s2);
		cache.put("iconCheckBoxRollover", iconCheckBoxRollover);
		iconCheckBoxSelectedRollover = initIcon32(layout, "iconCheckBoxSelectedRollover",s2);
		cache.put("iconCheckBoxSelectedRollover", iconCheckBoxSelectedRollover);

		// Back to the global pair after the two damped groups. The files del and add are cached as
		// delIcon and addIcon.
		delIcon = initIcon(layout, "del",scale,new_scale);
		cache.put("delIcon", delIcon);
		addIcon = initIcon(layout, "add",scale,new_scale);
		cache.put("addIcon", addIcon);
		loadIcon = initIcon(layout, "loadIcon",scale,new_scale);
		cache.put("loadIcon", loadIcon);

		// The flip icons share one name for field, file and key, so each can be found in the cache
		// by its file name.
		flipFilter = initIcon(layout, "flipFilter",scale,new_scale);
		cache.put("flipFilter", flipFilter);
		flipColor = initIcon(layout, "flipColor",scale,new_scale);
		cache.put("flipColor", flipColor);
		flipReport = initIcon(layout, "flipReport",scale,new_scale);
		cache.put("flipReport", flipReport);
		flipData = initIcon(layout, "flipData",scale,new_scale);
		cache.put("flipData", flipData);
		flipSimulation = initIcon(layout, "flipSimulation",scale,new_scale);
		cache.put("flipSimulation", flipSimulation);
		flipTargets = initIcon(layout, "flipTargets",scale,new_scale);
		cache.put("flipTargets", flipTargets);
		flipRewrite = initIcon(layout, "flipRewrite",scale,new_scale);
		cache.put("flipRewrite", flipRewrite);
		flipDocument = initIcon(layout, "flipDocument",scale,new_scale);
		cache.put("flipDocument", flipDocument);

		// The four report variants are independent files, loaded with the same factors as the
		// other flip icons.
		flipReportJob = initIcon(layout, "flipReportJob",scale,new_scale);
		cache.put("flipReportJob", flipReportJob);
		flipReportRes = initIcon(layout, "flipReportRes",scale,new_scale);
		cache.put("flipReportRes", flipReportRes);
		flipReportPur = initIcon(layout, "flipReportPur",scale,new_scale);
		cache.put("flipReportPur", flipReportPur);
		flipReportKun = initIcon(layout, "flipReportKun",scale,new_scale);
		cache.put("flipReportKun", flipReportKun);

		// The file favIcon is cached under favicon, in lower case, matching the field.
		favicon = initIcon(layout, "favIcon",scale,new_scale);
		cache.put("favicon", favicon);
		// Both lock icons come from files whose names differ from the fields. The keys are
		// lockLocked and lockUnlocked.
		lockLocked = initIcon(layout, "document-encrypt-3",scale,new_scale);
		cache.put("lockLocked", lockLocked);
		lockUnlocked = initIcon(layout, "document-decrypt-3",scale,new_scale);
		cache.put("lockUnlocked", lockUnlocked);

		// It is rescaled like every icon in this block, so the 16 in its name is not a guaranteed
		// pixel size once the factor is not 1.
		transparent16 = initIcon(layout, "transparent16",scale,new_scale);
		cache.put("transparent16", transparent16);
		snowflake = initIcon(layout, "snowflake",scale,new_scale);
		cache.put("snowflake", snowflake);
		snowflake_successor = initIcon(layout, "snowflake_successor",scale,new_scale);
		cache.put("snowflake_successor", snowflake_successor);
		// The file calendar is cached as kalenderIcon.
		kalenderIcon = initIcon(layout, "calendar",scale,new_scale);
		cache.put("kalenderIcon", kalenderIcon);
		
		// From nofilter_s through hourglass the file name, field name and cache key are the same
		// for every entry.
		nofilter_s = initIcon(layout, "nofilter_s",scale,new_scale);
		cache.put("nofilter_s", nofilter_s);
		stdFilterBestellungen = initIcon(layout, "stdFilterBestellungen",scale,new_scale);
		cache.put("stdFilterBestellungen", stdFilterBestellungen);
		stdFilterBestellvorschlaege = initIcon(layout, "stdFilterBestellvorschlaege",scale,new_scale);
		cache.put("stdFilterBestellvorschlaege", stdFilterBestellvorschlaege);
		stdFilterBetriebsauftraege = initIcon(layout, "stdFilterBetriebsauftraege",scale,new_scale);
		cache.put("stdFilterBetriebsauftraege", stdFilterBetriebsauftraege);
		stdFilterEilauftraege = initIcon(layout, "stdFilterEilauftraege",scale,new_scale);
		cache.put("stdFilterEilauftraege", stdFilterEilauftraege);
		stdFilterExtern = initIcon(layout, "stdFilterExtern",scale,new_scale);
		cache.put("stdFilterExtern", stdFilterExtern);
		stdFilterFeingeplanteMaschinen = initIcon(layout, "stdFilterFeingeplanteMaschinen",scale,new_scale);
		cache.put("stdFilterFeingeplanteMaschinen", stdFilterFeingeplanteMaschinen);
		stdFilterFertigungsmittel = initIcon(layout, "stdFilterFertigungsmittel",scale,new_scale);
		cache.put("stdFilterFertigungsmittel", stdFilterFertigungsmittel);
		stdFilterFertigungsvorschlaege = initIcon(layout, "stdFilterFertigungsvorschlaege",scale,new_scale);
		cache.put("stdFilterFertigungsvorschlaege", stdFilterFertigungsvorschlaege);
		stdFilterLagerentnahme = initIcon(layout, "stdFilterLagerentnahme",scale,new_scale);
		cache.put("stdFilterLagerentnahme", stdFilterLagerentnahme);
		stdFilterLohnfertigungen = initIcon(layout, "stdFilterLohnfertigungen",scale,new_scale);
		cache.put("stdFilterLohnfertigungen", stdFilterLohnfertigungen);
		stdFilterMaschinen = initIcon(layout, "stdFilterMaschinen",scale,new_scale);
		cache.put("stdFilterMaschinen", stdFilterMaschinen);
		stdFilterMitarbeiter = initIcon(layout, "stdFilterMitarbeiter",scale,new_scale);
		cache.put("stdFilterMitarbeiter", stdFilterMitarbeiter);
		stdFilterPrimaerbedarfe = initIcon(layout, "stdFilterPrimaerbedarfe",scale,new_scale);
		cache.put("stdFilterPrimaerbedarfe", stdFilterPrimaerbedarfe);
		stdFilterProjekt = initIcon(layout, "stdFilterProjekt",scale,new_scale);
		cache.put("stdFilterProjekt", stdFilterProjekt);
		stdFilterPuffer = initIcon(layout, "stdFilterPuffer",scale,new_scale);
		cache.put("stdFilterPuffer", stdFilterPuffer);
		stdFilterUmlagerungen = initIcon(layout, "stdFilterUmlagerungen",scale,new_scale);
		cache.put("stdFilterUmlagerungen", stdFilterUmlagerungen);
		stdFilterVerknuepfungen = initIcon(layout, "stdFilterVerknuepfungen",scale,new_scale);
		cache.put("stdFilterVerknuepfungen", stdFilterVerknuepfungen);
		stdFilterVerspaetung = initIcon(layout, "stdFilterVerspaetung",scale,new_scale);
		cache.put("stdFilterVerspaetung", stdFilterVerspaetung);
		stdFilterMitAuftraegen = initIcon(layout, "stdFilterMitAuftraegen",scale,new_scale);
		cache.put("stdFilterMitAuftraegen", stdFilterMitAuftraegen);
		stdFilterBelegteRessourcen = initIcon(layout, "stdFilterBelegteRessourcen",scale,new_scale);
		cache.put("stdFilterBelegteRessourcen", stdFilterBelegteRessourcen);
		stdFilterServiceauftrag = initIcon(layout, "stdFilterServiceauftrag",scale,new_scale);
		cache.put("stdFilterServiceauftrag", stdFilterServiceauftrag);
		// The flipColor variants are separate files loaded in a row. None of them is derived from
		// flipColor.
		flipColorAlt = initIcon(layout, "flipColorAlt",scale,new_scale);
		cache.put("flipColorAlt", flipColorAlt);
		flipColorAltFix = initIcon(layout, "flipColorAltFix",scale,new_scale);
		cache.put("flipColorAltFix", flipColorAltFix);
		flipColorZeitFix = initIcon(layout, "flipColorZeitFix",scale,new_scale);
		cache.put("flipColorZeitFix", flipColorZeitFix);
		flipColorMoved = initIcon(layout, "flipColorMoved",scale,new_scale);
		cache.put("flipColorMoved", flipColorMoved);
		flipColorKritisch = initIcon(layout, "flipColorKritisch",scale,new_scale);
		cache.put("flipColorKritisch", flipColorKritisch);
		flipColorEigenfertigung = initIcon(layout, "flipColorEigenfertigung",scale,new_scale);
		cache.put("flipColorEigenfertigung", flipColorEigenfertigung);
		// ruestung, umruestung and hourglass follow the same one-name pattern as the filter icons
		// above.
		ruestung = initIcon(layout, "ruestung",scale,new_scale);
		cache.put("ruestung", ruestung);
		umruestung = initIcon(layout, "umruestung",scale,new_scale);
		cache.put("umruestung", umruestung);
		hourglass = initIcon(layout, "hourglass",scale,new_scale);
		cache.put("hourglass", hourglass);

		// Report toolbar buttons again come as a plain and an Active file per action.
		tbReportNew = initIcon(layout, "tbReportNew",scale,new_scale);
		cache.put("tbReportNew", tbReportNew);
		tbReportNewActive = initIcon(layout, "tbReportNewActive",scale,new_scale);
		cache.put("tbReportNewActive", tbReportNewActive);
		tbReportSave = initIcon(layout, "tbReportSave",scale,new_scale);
		cache.put("tbReportSave", tbReportSave);
		tbReportSaveActive = initIcon(layout, "tbReportSaveActive",scale,new_scale);
		cache.put("tbReportSaveActive", tbReportSaveActive);
		tbReportDelete = initIcon(layout, "tbReportDelete",scale,new_scale);
		cache.put("tbReportDelete", tbReportDelete);
		tbReportDeleteActive = initIcon(layout, "tbReportDeleteActive",scale,new_scale);
		cache.put("tbReportDeleteActive", tbReportDeleteActive);

		filterPanelNew = initIcon(layout, "filterPanelNew",scale,new_scale);
		cache.put("filterPanelNew", filterPanelNew);

		// The plain report icons here are distinct from the tbReport toolbar pairs and are cached
		// under their own keys.
		reportPrint = initIcon(layout, "reportPrint",scale,new_scale);
		cache.put("reportPrint", reportPrint);
		reportNew = initIcon(layout, "reportNew",scale,new_scale);
		cache.put("reportNew", reportNew);
		reportEdit = initIcon(layout, "reportEdit",scale,new_scale);
		cache.put("reportEdit", reportEdit);
		reportDelete = initIcon(layout, "reportDelete",scale,new_scale);
		cache.put("reportDelete", reportDelete);
		reportSubDel = initIcon(layout, "reportSubDel",scale,new_scale);
		cache.put("reportSubDel", reportSubDel);
		reportSubAdd = initIcon(layout, "reportSubAdd",scale,new_scale);
		cache.put("reportSubAdd", reportSubAdd);
		reportSubFont = initIcon(layout, "reportSubFont",scale,new_scale);
		cache.put("reportSubFont", reportSubFont);

		reportRename = initIcon(layout, "reportRename",scale,new_scale);
		cache.put("reportRename", reportRename);

		// The file page_white_excel becomes excelIcon. The CSV pair after it keeps the one-name
		// pattern.
		excelIcon = initIcon(layout, "page_white_excel",scale,new_scale);
		cache.put("excelIcon", excelIcon);
		tbReportCsv = initIcon(layout, "tbReportCsv",scale,new_scale);
		cache.put("tbReportCsv", tbReportCsv);
		tbReportCsvActive = initIcon(layout, "tbReportCsvActive",scale,new_scale);
		cache.put("tbReportCsvActive", tbReportCsvActive);

		// The file sort_unsorted is cached as sort_off. sort_asc and sort_desc keep their file
		// names.
		sort_off = initIcon(layout, "sort_unsorted",scale,new_scale);
		cache.put("sort_off", sort_off);
		sort_asc = initIcon(layout, "sort_asc",scale,new_scale);
		cache.put("sort_asc", sort_asc);
		sort_desc = initIcon(layout, "sort_desc",scale,new_scale);
		cache.put("sort_desc", sort_desc);

		// Same path and factors as the icons above; field, file and key share one name.
		text_replace = initIcon(layout, "text_replace",scale,new_scale);
		cache.put("text_replace", text_replace);

		// Process Toolbar Icons
		tbWestSplit = initIcon(layout, "tbWestSplit",scale,new_scale);
		// Split toggles come in a plain and an Active state. The south pair is loaded in the
		// opposite order from the west pair, which changes nothing because each load stands alone.
		cache.put("tbWestSplit", tbWestSplit);
		tbWestSplitActive = initIcon(layout, "tbWestSplitActive",scale,new_scale);
		cache.put("tbWestSplitActive", tbWestSplitActive);

		tbSouthSplitActive = initIcon(layout, "tbSouthSplitActive",scale,new_scale);
		cache.put("tbSouthSplitActive", tbSouthSplitActive);
		tbSouthSplit = initIcon(layout, "tbSouthSplit",scale,new_scale);
		cache.put("tbSouthSplit", tbSouthSplit);
		
		tbSplit = initIcon(layout, "tbSplit",scale,new_scale);
		cache.put("tbSplit", tbSplit);
		tbSplitActive = initIcon(layout, "tbSplitActive",scale,new_scale);
		cache.put("tbSplitActive", tbSplitActive);
		// The file bottleneck becomes bottleneckIcon and table_gear becomes bdeIcon. The 24-pixel
		// variants follow further down.
		bottleneckIcon = initIcon(layout, "bottleneck",scale,new_scale);
		cache.put("bottleneckIcon", bottleneckIcon);
		bdeIcon = initIcon(layout, "table_gear",scale,new_scale);
		cache.put("bdeIcon", bdeIcon);
		// The view icons for the various perspectives are single files with no Active or Disabled
		// state.
		auslastungssichtViewIcon = initIcon(layout, "auslastungssichtViewIcon",scale,new_scale);
		cache.put("auslastungssichtViewIcon", auslastungssichtViewIcon);
		auftragssicht = initIcon(layout, "auftragssicht",scale,new_scale);
		cache.put("auftragssicht", auftragssicht);
		kundensicht = initIcon(layout, "kundensicht",scale,new_scale);
		cache.put("kundensicht", kundensicht);
		personalsicht = initIcon(layout, "personalsicht",scale,new_scale);
		cache.put("personalsicht", personalsicht);
		projektViewIcon = initIcon(layout, "projektViewIcon",scale,new_scale);
		cache.put("projektViewIcon", projektViewIcon);
		ressourcensicht = initIcon(layout, "ressourcensicht",scale,new_scale);
		cache.put("ressourcensicht", ressourcensicht);

		// From here on the toolbar buttons use up to four state files: plain, Disabled, Active
		// and, for tbData, Rollover.
		tbFilter = initIcon(layout, "tbFilter",scale,new_scale);
		cache.put("tbFilter", tbFilter);
		tbFilterActive = initIcon(layout, "tbFilterActive",scale,new_scale);
		cache.put("tbFilterActive", tbFilterActive);
		tbExpandAll = initIcon(layout, "tbExpandAll",scale,new_scale);
		cache.put("tbExpandAll", tbExpandAll);
		tbExpandAllDisabled = initIcon(layout, "tbExpandAllDisabled",scale,new_scale);
		cache.put("tbExpandAllDisabled", tbExpandAllDisabled);
		tbExpandAllActive = initIcon(layout, "tbExpandAllActive",scale,new_scale);
		cache.put("tbExpandAllActive", tbExpandAllActive);
		tbCollapseAll = initIcon(layout, "tbCollapseAll",scale,new_scale);
		cache.put("tbCollapseAll", tbCollapseAll);
		tbCollapseAllActive = initIcon(layout, "tbCollapseAllActive",scale,new_scale);
		cache.put("tbCollapseAllActive", tbCollapseAllActive);
		tbRelations = initIcon(layout, "tbRelations",scale,new_scale);
		cache.put("tbRelations", tbRelations);
		tbRelationsDisabled = initIcon(layout, "tbRelationsDisabled",scale,new_scale);
		cache.put("tbRelationsDisabled", tbRelationsDisabled);
		tbRelationsActive = initIcon(layout, "tbRelationsActive",scale,new_scale);
		cache.put("tbRelationsActive", tbRelationsActive);
		// The single GIF load. initIconGIF tries tbDataActiveAnim_32x32.gif only when the scale is
		// above 1. Otherwise it reads tbDataActiveAnim.gif from the layout folder or the root.
		tbDataActiveAnim = initIconGIF(layout, "tbDataActiveAnim",scale,new_scale);
		cache.put("tbDataActiveAnim", tbDataActiveAnim);
		// The still tbData states are PNG files, loaded after the animated variant. Order does not
		// matter between them.
		tbData = initIcon(layout, "tbData",scale,new_scale);
		cache.put("tbData", tbData);
		tbDataDisabled = initIcon(layout, "tbDataDisabled",scale,new_scale);
		cache.put("tbDataDisabled", tbDataDisabled);
		tbDataActive = initIcon(layout, "tbDataActive",scale,new_scale);
		cache.put("tbDataActive", tbDataActive);
		tbDataRollover = initIcon(layout, "tbDataRollover",scale,new_scale);
		cache.put("tbDataRollover", tbDataRollover);
		// The Remove buttons below are split over several lines. Each still pairs one load with
		// one cache put.
		tbRemoveAllMovements = initIcon(layout, "tbRemoveAllMovements",scale,new_scale);
		cache.put("tbRemoveAllMovements", tbRemoveAllMovements);
		tbRemoveAllMovementsActive = initIcon(layout,
				"tbRemoveAllMovementsActive",scale,new_scale);
		cache.put("tbRemoveAllMovementsActive", tbRemoveAllMovementsActive);
		tbRemoveAllFixations = initIcon(layout, "tbRemoveAllFixations",scale,new_scale);
		cache.put("tbRemoveAllFixations", tbRemoveAllFixations);
		tbRemoveAllFixationsActive = initIcon(layout, "tbRemoveAllFixationsActive",scale,new_scale);
		// This Active icon is put under the key tbRewriteActive, so the key
		// tbRemoveAllFixationsActive is absent from the cache.
		cache.put("tbRewriteActive", tbRemoveAllFixationsActive);
		tbRemoveAllAlternativeFixations = initIcon(layout,
				"tbRemoveAllAlternativeFixations",scale,new_scale);
		cache.put("tbRemoveAllAlternativeFixations",
				tbRemoveAllAlternativeFixations);
		tbRemoveAllAlternativeFixationsActive = initIcon(layout,
				"tbRemoveAllAlternativeFixationsActive",scale,new_scale);
		cache.put("tbRemoveAllAlternativeFixationsActive",
				tbRemoveAllAlternativeFixationsActive);
		tbRemoveAllMachineFixations = initIcon(layout,
				"tbRemoveAllMachineFixations",scale,new_scale);
		cache.put("tbRemoveAllMachineFixations", tbRemoveAllMachineFixations);
		tbRemoveAllMachineFixationsActive = initIcon(layout,
				"tbRemoveAllMachineFixationsActive",scale,new_scale);
		cache.put("tbRemoveAllMachineFixationsActive",
				tbRemoveAllMachineFixationsActive);
		// Toolbar pairs for obligo, targets, colour and alternatives follow the same one-name
		// pattern.
		tbObligo = initIcon(layout, "tbObligo",scale,new_scale);
		cache.put("tbObligo", tbObligo);
		tbObligoActive = initIcon(layout, "tbObligoActive",scale,new_scale);
		cache.put("tbObligoActive", tbObligoActive);
		tbTargets = initIcon(layout, "tbTargets",scale,new_scale);
		cache.put("tbTargets", tbTargets);
		tbTargetsDisabled = initIcon(layout, "tbTargetsDisabled",scale,new_scale);
		cache.put("tbTargetsDisabled", tbTargetsDisabled);
		tbTargetsActive = initIcon(layout, "tbTargetsActive",scale,new_scale);
		cache.put("tbTargetsActive", tbTargetsActive);
		tbColor = initIcon(layout, "tbColor",scale,new_scale);
		cache.put("tbColor", tbColor);
		tbColorActive = initIcon(layout, "tbColorActive",scale,new_scale);
		cache.put("tbColorActive", tbColorActive);
		tbAlternatives = initIcon(layout, "tbAlternatives",scale,new_scale);
		cache.put("tbAlternatives", tbAlternatives);
		tbAlternativesActive = initIcon(layout, "tbAlternativesActive",scale,new_scale);
		cache.put("tbAlternativesActive", tbAlternativesActive);

		// Loaded with initIcon and the global pair. Any size given by the 32 in the name is scaled
		// like every other icon.
		tbAuslastungssicht32 = initIcon(layout, "tbAuslastungssicht32",scale,new_scale);
		cache.put("tbAuslastungssicht32", tbAuslastungssicht32);
		// The tb view buttons each load three state files. A state whose file is not found gets a
		// placeholder, with no fall-back to the plain state.
		tbBdeIcon = initIcon(layout, "tbBdeIcon",scale,new_scale);
		cache.put("tbBdeIcon", tbBdeIcon);
		tbBdeIconDisabled = initIcon(layout, "tbBdeIconDisabled",scale,new_scale);
		cache.put("tbBdeIconDisabled", tbBdeIconDisabled);
		tbBdeIconActive = initIcon(layout, "tbBdeIconActive",scale,new_scale);
		cache.put("tbBdeIconActive", tbBdeIconActive);
		tbAuslastungssicht = initIcon(layout, "tbAuslastungssicht",scale,new_scale);
		cache.put("tbAuslastungssicht", tbAuslastungssicht);
		tbAuslastungssichtDisabled = initIcon(layout,
				"tbAuslastungssichtDisabled",scale,new_scale);
		cache.put("tbAuslastungssichtDisabled", tbAuslastungssichtDisabled);
		tbAuslastungssichtActive = initIcon(layout, "tbAuslastungssichtActive",scale,new_scale);
		cache.put("tbAuslastungssichtActive", tbAuslastungssichtActive);
		tbBottleneckIcon = initIcon(layout, "tbBottleneckIcon",scale,new_scale);
		cache.put("tbBottleneckIcon", tbBottleneckIcon);
		tbBottleneckIconDisabled = initIcon(layout,
				"tbBottleneckIconDisabled",scale,new_scale);
		cache.put("tbBottleneckIconDisabled", tbBottleneckIconDisabled);
		tbBottleneckIconActive = initIcon(layout,
				"tbBottleneckIconActive",scale,new_scale);
		cache.put("tbBottleneckIconActive", tbBottleneckIconActive);
		tbJobIconGelb = initIcon(layout, "tbJobIconGelb",scale,new_scale);
		cache.put("tbJobIconGelb", tbJobIconGelb);
		tbJobIconGelbDisabled = initIcon(layout,
				"tbJobIconGelbDisabled",scale,new_scale);
		cache.put("tbJobIconGelbDisabled", tbJobIconGelbDisabled);
		tbJobIconGelbActive = initIcon(layout, "tbJobIconGelbActive",scale,new_scale);
		cache.put("tbJobIconGelbActive", tbJobIconGelbActive);
		tbKundensicht = initIcon(layout, "tbKundensicht",scale,new_scale);
		cache.put("tbKundensicht", tbKundensicht);
		tbKundensichtDisabled = initIcon(layout,
				"tbKundensichtDisabled",scale,new_scale);
		cache.put("tbKundensichtDisabled", tbKundensichtDisabled);
		tbKundensichtActive = initIcon(layout, "tbKundensichtActive",scale,new_scale);
		cache.put("tbKundensichtActive", tbKundensichtActive);
		
		// Personalsicht and Projekt triples follow the same scheme as the Kundensicht triple
		// above.
		tbPersonalsicht = initIcon(layout, "tbPersonalsicht",scale,new_scale);
		cache.put("tbPersonalsicht", tbPersonalsicht);
		tbPersonalsichtDisabled = initIcon(layout,
				"tbPersonalsichtDisabled",scale,new_scale);
		cache.put("tbPersonalsichtDisabled", tbPersonalsichtDisabled);
		tbPersonalsichtActive = initIcon(layout, "tbPersonalsichtActive",scale,new_scale);
		cache.put("tbPersonalsichtActive", tbPersonalsichtActive);
		
		tbProjekt = initIcon(layout, "tbProjekt",scale,new_scale);
		cache.put("tbProjekt", tbProjekt);
		tbProjektDisabled = initIcon(layout, "tbProjektDisabled",scale,new_scale);
		cache.put("tbProjektDisabled", tbProjektDisabled);
		tbProjektActive = initIcon(layout, "tbProjektActive",scale,new_scale);
		cache.put("tbProjektActive", tbProjektActive);
		
		// Coin and ressource toolbar triples close the tb section. Keys equal field names.
		tbCoinIcon = initIcon(layout, "tbCoinIcon",scale,new_scale);
		cache.put("tbCoinIcon", tbCoinIcon);
		tbCoinIconDisabled = initIcon(layout, "tbCoinIconDisabled",scale,new_scale);
		cache.put("tbCoinIconDisabled", tbCoinIconDisabled);
		tbCoinIconActive = initIcon(layout, "tbCoinIconActive",scale,new_scale);
		cache.put("tbCoinIconActive", tbCoinIconActive);
		tbRessIcon = initIcon(layout, "tbRessIcon",scale,new_scale);
		cache.put("tbRessIcon", tbRessIcon);
		tbRessIconDisabled = initIcon(layout, "tbRessIconDisabled",scale,new_scale);
		cache.put("tbRessIconDisabled", tbRessIconDisabled);
		tbRessIconActive = initIcon(layout, "tbRessIconActive",scale,new_scale);
		cache.put("tbRessIconActive", tbRessIconActive);

		// headers, welcome screen ...
		headerNext = initIcon(layout, "next",scale,new_scale);
		// The header files use lower-case suffixes such as next-disabled, while the fields and
		// keys use NextDisabled. A lookup by file name therefore finds nothing.
		cache.put("headerNext", headerNext);
		headerNextDisabled = initIcon(layout, "next-disabled",scale,new_scale);
		cache.put("headerNextDisabled", headerNextDisabled);
		headerNextActive = initIcon(layout, "next-active",scale,new_scale);
		cache.put("headerNextActive", headerNextActive);
		headerClose = initIcon(layout, "close",scale,new_scale);
		cache.put("headerClose", headerClose);
		headerCloseDisabled = initIcon(layout, "close-disabled",scale,new_scale);
		cache.put("headerCloseDisabled", headerCloseDisabled);
		headerCloseActive = initIcon(layout, "close-active",scale,new_scale);
		cache.put("headerCloseActive", headerCloseActive);

		// Start and infosystem headers repeat the three-state naming of next and close.
		headerStart = initIcon(layout, "start",scale,new_scale);
		cache.put("headerStart", headerStart);
		headerStartDisabled = initIcon(layout, "start-disabled",scale,new_scale);
		cache.put("headerStartDisabled", headerStartDisabled);
		headerStartActive = initIcon(layout, "start-active",scale,new_scale);
		cache.put("headerStartActive", headerStartActive);

		headerInfosystem = initIcon(layout, "infosystem",scale,new_scale);
		cache.put("headerInfosystem", headerInfosystem);
		headerInfosystemDisabled = initIcon(layout, "infosystem-disabled",scale,new_scale);
		cache.put("headerInfosystemDisabled", headerInfosystemDisabled);
		headerInfosystemActive = initIcon(layout, "infosystem-active",scale,new_scale);
		cache.put("headerInfosystemActive", headerInfosystemActive);

		// Printing
		headerPrint = initIcon(layout, "print",scale,new_scale);
		// Print headers follow the same three-state scheme: print, print-disabled, print-active.
		cache.put("headerPrint", headerPrint);
		headerPrintDisabled = initIcon(layout, "print-disabled",scale,new_scale);
		cache.put("headerPrintDisabled", headerPrintDisabled);
		headerPrintActive = initIcon(layout, "print-active",scale,new_scale);
		cache.put("headerPrintActive", headerPrintActive);

		// Reports 24
		bdeIcon24 = initIcon(layout, "table_gear24",scale,new_scale);
		// Despite the 24 in their names, these use the global pair. A 24-pixel plain file at scale
		// 1.35 becomes round(32.4) = 32 pixels. If a _32x32 file exists it is scaled by 0.675
		// instead, giving 22.
		cache.put("bdeIcon24", bdeIcon24);
		bdeIcon24Disabled = initIcon(layout, "table_gear24-disabled",scale,new_scale);
		cache.put("bdeIcon24Disabled", bdeIcon24Disabled);
		bdeIcon24Active = initIcon(layout, "table_gear24-active",scale,new_scale);
		cache.put("bdeIcon24Active", bdeIcon24Active);

		auslastungssicht24 = initIcon(layout, "auslastungssicht24",scale,new_scale);
		cache.put("auslastungssicht24", auslastungssicht24);
		auslastungssicht24Disabled = initIcon(layout,
				"auslastungssicht24-disabled",scale,new_scale);
		cache.put("auslastungssicht24Disabled", auslastungssicht24Disabled);
		auslastungssicht24Active = initIcon(layout,
				"auslastungssicht24-active",scale,new_scale);
		cache.put("auslastungssicht24Active", auslastungssicht24Active);

		bottleneckIcon24 = initIcon(layout, "bottleneck24",scale,new_scale);
		cache.put("bottleneckIcon24", bottleneckIcon24);
		bottleneckIcon24Disabled = initIcon(layout,
				"bottleneck24-disabled",scale,new_scale);
		cache.put("bottleneckIcon24Disabled", bottleneckIcon24Disabled);
		bottleneckIcon24Active = initIcon(layout, "bottleneck24-active",scale,new_scale);
		cache.put("bottleneckIcon24Active", bottleneckIcon24Active);

		jobIconGelb24 = initIcon(layout, "jobIconGelb24",scale,new_scale);
		cache.put("jobIconGelb24", jobIconGelb24);
		jobIconGelb24Disabled = initIcon(layout, "jobIconGelb24-disabled",scale,new_scale);
		cache.put("jobIconGelb24Disabled", jobIconGelb24Disabled);
		jobIconGelb24Active = initIcon(layout, "jobIconGelb24-active",scale,new_scale);
		cache.put("jobIconGelb24Active", jobIconGelb24Active);

		kundensicht24 = initIcon(layout, "kundensicht24",scale,new_scale);
		cache.put("kundensicht24", kundensicht24);
		kundensicht24Disabled = initIcon(layout, "kundensicht24-disabled",scale,new_scale);
		cache.put("kundensicht24Disabled", kundensicht24Disabled);
		kundensicht24Active = initIcon(layout, "kundensicht24-active",scale,new_scale);
		cache.put("kundensicht24Active", kundensicht24Active);
		
		personalsicht24 = initIcon(layout, "personalsicht24",scale,new_scale);
		cache.put("personalsicht24", personalsicht24);
		personalsicht24Disabled = initIcon(layout, "personalsicht24-disabled",scale,new_scale);
		cache.put("personalsicht24Disabled", personalsicht24Disabled);
		personalsicht24Active = initIcon(layout, "personalsicht24-active",scale,new_scale);
		cache.put("personalsicht24Active", personalsicht24Active);
		
		projekt24 = initIcon(layout, "projekt24",scale,new_scale);
		cache.put("projekt24", projekt24);
		projekt24Disabled = initIcon(layout, "projekt24-disabled",scale,new_scale);
		cache.put("projekt24Disabled", projekt24Disabled);
		projekt24Active = initIcon(layout, "projekt24-active",scale,new_scale);
		cache.put("projekt24Active", projekt24Active);
		
		// The files coin24 and machine24 feed coinIcon24 and ressIcon24. Their Disabled and Active
		// files follow the same suffix rule as the headers.
		coinIcon24 = initIcon(layout, "coin24",scale,new_scale);
		cache.put("coinIcon24", coinIcon24);
		coinIcon24Disabled = initIcon(layout, "coin24-disabled",scale,new_scale);
		cache.put("coinIcon24Disabled", coinIcon24Disabled);
		coinIcon24Active = initIcon(layout, "coin24-active",scale,new_scale);
		cache.put("coinIcon24Active", coinIcon24Active);
		ressIcon24 = initIcon(layout, "machine24",scale,new_scale);
		cache.put("ressIcon24", ressIcon24);
		ressIcon24Disabled = initIcon(layout, "machine24-disabled",scale,new_scale);
		cache.put("ressIcon24Disabled", ressIcon24Disabled);
		ressIcon24Active = initIcon(layout, "machine24-active",scale,new_scale);
		cache.put("ressIcon24Active", ressIcon24Active);

		// Datensatz
		dispoDatensatz = initIcon(layout, "dispoDatensatz",scale,new_scale);
		// The two Datensatz icons are loaded like the others, under matching keys.
		cache.put("dispoDatensatz", dispoDatensatz);
		simDatensatz = initIcon(layout, "simDatensatz",scale,new_scale);
		cache.put("simDatensatz", simDatensatz);

		// The file cross is cached as closeIcon.
		closeIcon = initIcon(layout, "cross",scale,new_scale);
		cache.put("closeIcon", closeIcon);

		// The flex icons are split into two groups in this constructor. Both groups use the global
		// pair.
		flexZoomin = initIcon(layout, "flexZoomin",scale,new_scale);
		cache.put("flexZoomin", flexZoomin);
		flexZoomout = initIcon(layout, "flexZoomout",scale,new_scale);
		cache.put("flexZoomout", flexZoomout);
		flexEventline = initIcon(layout, "flexEventline",scale,new_scale);
		cache.put("flexEventline", flexEventline);
		flexRelations = initIcon(layout, "flexRelations",scale,new_scale);
		cache.put("flexRelations", flexRelations);
		flexPrintPreview = initIcon(layout, "flexPrintPreview",scale,new_scale);
		cache.put("flexPrintPreview", flexPrintPreview);
		flexGrid = initIcon(layout, "flexGrid",scale,new_scale);
		cache.put("flexGrid", flexGrid);
		flexPopup = initIcon(layout, "flexPopup",scale,new_scale);
		cache.put("flexPopup", flexPopup);

		// The file table_refresh becomes optimizeIcon.
		optimizeIcon = initIcon(layout, "table_refresh",scale,new_scale);
		cache.put("optimizeIcon", optimizeIcon);

		optionsLog = initIcon(layout, "optionsLog",scale,new_scale);
		cache.put("optionsLog", optionsLog);

		// The file application_edit becomes adminIcon.
		adminIcon = initIcon(layout, "application_edit",scale,new_scale);
		cache.put("adminIcon", adminIcon);

		papierkorb = initIcon(layout, "papierkorb",scale,new_scale);
		cache.put("papierkorb", papierkorb);

		helpIcon = initIcon(layout, "help",scale,new_scale);
		cache.put("helpIcon", helpIcon);
		menuAboutIcon = initIcon(layout, "menuAboutIcon",scale,new_scale);
		cache.put("menuAboutIcon", menuAboutIcon);
		// initSmallIcon takes only the global factor and halves it itself, so new_scale is not
		// passed here.
		menuArrow = initSmallIcon(layout, "menuArrow",scale);
		cache.put("menuArrow", menuArrow);

		// The opened and closed node icons are separate files, not one image mirrored.
		flexNodeopened = initIcon(layout, "flexNodeopened",scale,new_scale);
		cache.put("flexNodeopened", flexNodeopened);
		flexNodeclosed = initIcon(layout, "flexNodeclosed",scale,new_scale);
		cache.put("flexNodeclosed", flexNodeclosed);

		adminIconAllgemein = initIcon(layout, "adminIconAllgemein",scale,new_scale);
		cache.put("adminIconAllgemein", adminIconAllgemein);
		admin_layout = initIcon(layout, "admin_layout",scale,new_scale);
		cache.put("admin_layout", admin_layout);

		database = initIcon(layout, "database",scale,new_scale);
		// The database icon is cached as dispoIcon. Code looking up the field name database gets
		// null.
		cache.put("dispoIcon", database);

		simulationAction = initIcon(layout, "simAction",scale,new_scale);
		cache.put("simulationAction", simulationAction);

		obligo16 = initIcon(layout, "obligo16",scale,new_scale);
		cache.put("obligo16", obligo16);
		// The file settings becomes settingsIcon; obligo16 keeps its name.
		settingsIcon = initIcon(layout, "settings",scale,new_scale);
		cache.put("settingsIcon", settingsIcon);

		adminUpdateTl = initIcon(layout, "adminUpdateTl",scale,new_scale);
		cache.put("adminUpdateTl", adminUpdateTl);

		// The file color_wheel becomes colorIcon.
		colorIcon = initIcon(layout, "color_wheel",scale,new_scale);
		cache.put("colorIcon", colorIcon);

		// connect and disconnect are cached with an Icon suffix added to their file names.
		disconnectIcon = initIcon(layout, "disconnect",scale,new_scale);
		cache.put("disconnectIcon", disconnectIcon);
		connectIcon = initIcon(layout, "connect",scale,new_scale);
		cache.put("connectIcon", connectIcon);
		fopmode = initIcon(layout, "fopmode",scale,new_scale);
		cache.put("fopmode", fopmode);
		instantUpdate = initIcon(layout, "instantUpdate",scale,new_scale);
		cache.put("instantUpdate", instantUpdate);

		loggingIcon = initIcon(layout, "logging",scale,new_scale);
		cache.put("loggingIcon", loggingIcon);

		// The four joptionpane icons keep one name for file, field and key.
		joptionpaneWarning = initIcon(layout, "joptionpaneWarning",scale,new_scale);
		cache.put("joptionpaneWarning", joptionpaneWarning);
		joptionpaneError = initIcon(layout, "joptionpaneError",scale,new_scale);
		cache.put("joptionpaneError", joptionpaneError);
		joptionpaneInformation = initIcon(layout, "joptionpaneInformation",scale,new_scale);
		cache.put("joptionpaneInformation", joptionpaneInformation);
		joptionpaneQuestion = initIcon(layout, "joptionpaneQuestion",scale,new_scale);
		cache.put("joptionpaneQuestion", joptionpaneQuestion);

		// The file error becomes warningLogIcon, while the file exclamationLog loaded earlier
		// became errorLogIcon.
		warningLogIcon = initIcon(layout, "error",scale,new_scale);
		cache.put("warningLogIcon", warningLogIcon);
		informationIcon = initIcon(layout, "information",scale,new_scale);
		cache.put("informationIcon", informationIcon);
		// The file save is cached as btSpeichernIcon.
		btSpeichernIcon = initIcon(layout, "save",scale,new_scale);
		cache.put("btSpeichernIcon", btSpeichernIcon);

		// fixedIcon and fixedNoIcon are loaded as a pair of independent files.
		fixedIcon = initIcon(layout, "fixedIcon",scale,new_scale);
		cache.put("fixedIcon", fixedIcon);
		fixedNoIcon = initIcon(layout, "fixedNoIcon",scale,new_scale);
		cache.put("fixedNoIcon", fixedNoIcon);

		popupArrowLeft = initIcon(layout, "popupArrowLeft",scale,new_scale);
		cache.put("popupArrowLeft", popupArrowLeft);
		popupArrowRight = initIcon(layout, "popupArrowRight",scale,new_scale);
		cache.put("popupArrowRight", popupArrowRight);
		popupTimeFix = initIcon(layout, "popupTimeFix",scale,new_scale);
		cache.put("popupTimeFix", popupTimeFix);
		// The file alternate_lokaldynamisch is cached under alternative_lokaldynamisch, with the
		// field's spelling.
		alternative_lokaldynamisch = initIcon(layout, "alternate_lokaldynamisch",scale,new_scale);
		cache.put("alternative_lokaldynamisch", alternative_lokaldynamisch);
		machine_accept = initIcon(layout, "machine_accept",scale,new_scale);
		cache.put("machine_accept", machine_accept);

		alternative_accept = initIcon(layout, "alternative_accept",scale,new_scale);
		cache.put("alternative_accept", alternative_accept);
		alternative_accept_lokaldynamisch = initIcon(layout, "alternative_accept_lokaldynamisch",scale,new_scale);
		cache.put("alternative_accept_lokaldynamisch", alternative_accept_lokaldynamisch);

		// The files ic_collapse and ic_expand are cached as collapse and expand.
		collapse = initIcon(layout, "ic_collapse",scale,new_scale);
		cache.put("collapse", collapse);
		expand = initIcon(layout, "ic_expand",scale,new_scale);
		cache.put("expand", expand);
		// The filter management icons keep one name for file, field and key.
		filterMaster = initIcon(layout, "filterMaster",scale,new_scale);
		cache.put("filterMaster", filterMaster);
		filterDelMaster = initIcon(layout, "filterDelMaster",scale,new_scale);
		cache.put("filterDelMaster", filterDelMaster);
		filterEdit = initIcon(layout, "filterEdit",scale,new_scale);
		cache.put("filterEdit", filterEdit);
		filterRename = initIcon(layout, "filterRename",scale,new_scale);
		cache.put("filterRename", filterRename);
		filterPanelDel = initIcon(layout, "filterPanelDel",scale,new_scale);
		cache.put("filterPanelDel", filterPanelDel);
		// Flexible
		flexBookmark = initIcon(layout, "flexBookmark",scale,new_scale);
		// The second flex group uses the same factors as the first one higher up.
		cache.put("flexBookmark", flexBookmark);
		flexDelete = initIcon(layout, "flexDelete",scale,new_scale);
		cache.put("flexDelete", flexDelete);
		flexRedo = initIcon(layout, "flexRedo",scale,new_scale);
		cache.put("flexRedo", flexRedo);
		flexShowall = initIcon(layout, "flexShowall",scale,new_scale);
		cache.put("flexShowall", flexShowall);
		flexShowearliest = initIcon(layout, "flexShowearliest",scale,new_scale);
		cache.put("flexShowearliest", flexShowearliest);
		flexShowlatest = initIcon(layout, "flexShowlatest",scale,new_scale);
		cache.put("flexShowlatest", flexShowlatest);
		flexShownow = initIcon(layout, "flexShownow",scale,new_scale);
		cache.put("flexShownow", flexShownow);
		flexUndo = initIcon(layout, "flexUndo",scale,new_scale);
		cache.put("flexUndo", flexUndo);
		
		flexTable = initIcon(layout, "flexTable",scale,new_scale);
        // Same load-then-cache step as its neighbours, despite the different indentation.
        cache.put("flexTable", flexTable);
		
        flexTableColumn = initIcon(layout, "flexTableColumn",scale,new_scale);
        cache.put("flexTableColumn", flexTableColumn);
		
		
		flexKey = initIcon(layout, "flexKey",scale,new_scale);
		cache.put("flexKey", flexKey);
		flexWarning = initIcon(layout, "flexWarning",scale,new_scale);
		cache.put("flexWarning", flexWarning);
				
		// Each bapps header has plain, Active and Disabled files. The camel-case suffixes here
		// appear in the file names as well as in the keys.
		bappsHeaderPrev = initIcon(layout, "bappsHeaderPrev",scale,new_scale);
		cache.put("bappsHeaderPrev", bappsHeaderPrev);
		bappsHeaderPrevActive = initIcon(layout,"bappsHeaderPrevActive",scale,new_scale);
		cache.put("bappsHeaderPrevActive", bappsHeaderPrevActive);
		bappsHeaderPrevDisabled = initIcon(layout,"bappsHeaderPrevDisabled",scale,new_scale);
		cache.put("bappsHeaderPrevDisabled", bappsHeaderPrevDisabled);
		bappsHeaderNext = initIcon(layout, "bappsHeaderNext",scale,new_scale);
		cache.put("bappsHeaderNext", bappsHeaderNext);
		bappsHeaderNextActive = initIcon(layout, "bappsHeaderNextActive",scale,new_scale);
		cache.put("bappsHeaderNextActive", bappsHeaderNextActive);
		bappsHeaderNextDisabled = initIcon(layout, "bappsHeaderNextDisabled",scale,new_scale);
		cache.put("bappsHeaderNextDisabled", bappsHeaderNextDisabled);
		bappsHeaderAbort = initIcon(layout, "bappsHeaderAbort",scale,new_scale);
		cache.put("bappsHeaderAbort", bappsHeaderAbort);
		bappsHeaderAbortActive = initIcon(layout, "bappsHeaderAbortActive",scale,new_scale);
		cache.put("bappsHeaderAbortActive", bappsHeaderAbortActive);
		bappsHeaderAbortDisabled = initIcon(layout, "bappsHeaderAbortDisabled",scale,new_scale);
		cache.put("bappsHeaderAbortDisabled", bappsHeaderAbortDisabled);
 		bappsHeaderRefresh = initIcon(layout, "bappsHeaderRefresh",scale,new_scale);
		cache.put("bappsHeaderRefresh", bappsHeaderRefresh);
		bappsHeaderRefreshActive = initIcon(layout, "bappsHeaderRefreshActive",scale,new_scale);
		cache.put("bappsHeaderRefreshActive", bappsHeaderRefreshActive);
		bappsHeaderRefreshDisabled = initIcon(layout, "bappsHeaderRefreshDisabled",scale,new_scale);
		cache.put("bappsHeaderRefreshDisabled", bappsHeaderRefreshDisabled);
		bappsHeaderSearch = initIcon(layout, "bappsHeaderSearch",scale,new_scale);
		cache.put("bappsHeaderSearch", bappsHeaderSearch);
		bappsHeaderSearchActive = initIcon(layout, "bappsHeaderSearchActive",scale,new_scale);
		cache.put("bappsHeaderSearchActive", bappsHeaderSearchActive);
		bappsHeaderSearchDisabled = initIcon(layout, "bappsHeaderSearchDisabled",scale,new_scale);
		cache.put("bappsHeaderSearchDisabled", bappsHeaderSearchDisabled);
		bappsHeaderPrint = initIcon(layout, "bappsHeaderPrint",scale,new_scale);
		cache.put("bappsHeaderPrint", bappsHeaderPrint);
		bappsHeaderPrintActive = initIcon(layout, "bappsHeaderPrintActive",scale,new_scale);
		cache.put("bappsHeaderPrintActive", bappsHeaderPrintActive);
		bappsHeaderPrintDisabled = initIcon(layout, "bappsHeaderPrintDisabled",scale,new_scale);
		cache.put("bappsHeaderPrintDisabled", bappsHeaderPrintDisabled);
		bappsHeaderHome = initIcon(layout, "bappsHeaderHome",scale,new_scale);
		cache.put("bappsHeaderHome", bappsHeaderHome);
		bappsHeaderHomeActive = initIcon(layout, "bappsHeaderHomeActive",scale,new_scale);
		cache.put("bappsHeaderHomeActive", bappsHeaderHomeActive);
		bappsHeaderHomeDisabled = initIcon(layout, "bappsHeaderHomeDisabled",scale,new_scale);
		cache.put("bappsHeaderHomeDisabled", bappsHeaderHomeDisabled);
		
		
		//Provis
		provisHeaderHelp = initIcon(layout, "provisHeaderHelp",scale,new_scale);
		// The provis help header follows the same three-state scheme.
		cache.put("provisHeaderHelp", provisHeaderHelp);
		provisHeaderHelpDisabled = initIcon(layout, "provisHeaderHelpDisabled",scale,new_scale);
		cache.put("provisHeaderHelpDisabled", provisHeaderHelpDisabled);
		provisHeaderHelpActive = initIcon(layout, "provisHeaderHelpActive",scale,new_scale);
		cache.put("provisHeaderHelpActive", provisHeaderHelpActive);
		
		// reportCollectDown and reportCollectUp are separate files, not one image rotated.
		reportCollectDown = initIcon(layout, "reportCollectDown",scale,new_scale);
		cache.put("reportCollectDown", reportCollectDown);
		reportCollectUp = initIcon(layout, "reportCollectUp",scale,new_scale);
		cache.put("reportCollectUp", reportCollectUp);		
		
		stdFilterTeilprojekt = initIcon(layout, "stdFilterTeilprojekt",scale,new_scale);
		cache.put("stdFilterTeilprojekt", stdFilterTeilprojekt);
		
		aktivesprojekt = initIcon(layout, "aktivesprojekt",scale,new_scale);
		cache.put("aktivesprojekt", aktivesprojekt);
		
		// Unlike the cost reference icons above, these cost arrows use initIcon and the global
		// pair, so they follow the full scale rather than the damped s1.
		iconCostDownGreen = initIcon(layout, "iconCostDownGreen",scale,new_scale);
		cache.put("iconCostDownGreen", iconCostDownGreen);
		iconCostDownrightGreen = initIcon(layout, "iconCostDownrightGreen",scale,new_scale);
		cache.put("iconCostDownrightGreen", iconCostDownrightGreen);
		iconCostRightYellow = initIcon(layout, "iconCostRightYellow",scale,new_scale);
		cache.put("iconCostRightYellow", iconCostRightYellow);
		iconCostUpRed = initIcon(layout, "iconCostUpRed",scale,new_scale);
		cache.put("iconCostUpRed", iconCostUpRed);
		iconCostUprightRed = initIcon(layout, "iconCostUprightRed",scale,new_scale);
		cache.put("iconCostUprightRed", iconCostUprightRed);
		
		// The Disabled job icons are separate files, not greyed copies of the coloured ones.
		jobIconGelbDisabled = initIcon(layout, "jobIconGelbDisabled",scale,new_scale);
		cache.put("jobIconGelbDisabled", jobIconGelbDisabled);
		jobIconGruenDisabled = initIcon(layout, "jobIconGruenDisabled",scale,new_scale);
		cache.put("jobIconGruenDisabled", jobIconGruenDisabled);
		jobIconGrauDisabled = initIcon(layout, "jobIconGrauDisabled",scale,new_scale);
		cache.put("jobIconGrauDisabled", jobIconGrauDisabled);
		jobIconBraunDisabled = initIcon(layout, "jobIconBraunDisabled",scale,new_scale);
		cache.put("jobIconBraunDisabled", jobIconBraunDisabled);
		
		// Loaded with the global pair like the other standard filter icons.
		stdFilterYfpbnoaps = initIcon(layout, "stdFilterYfpbnoaps",scale,new_scale);
		cache.put("stdFilterYfpbnoaps", stdFilterYfpbnoaps);
		stdFilterNosim = initIcon(layout, "stdFilterNosim",scale,new_scale);
		cache.put("stdFilterNosim", stdFilterNosim);
		
		
		// The sperrwirkung icons and rahmenauftrag keep one name for file, field and key.
		sperrwirkungLocked = initIcon(layout, "sperrwirkungLocked",scale,new_scale);
		cache.put("sperrwirkungLocked", sperrwirkungLocked);
		sperrwirkungNote = initIcon(layout, "sperrwirkungNote",scale,new_scale);
		cache.put("sperrwirkungNote", sperrwirkungNote);
		rahmenauftrag = initIcon(layout, "rahmenauftrag",scale,new_scale);
		cache.put("rahmenauftrag", rahmenauftrag);
		
		stdFilterVerkaufspositionen = initIcon(layout, "stdFilterVerkaufspositionen",scale,new_scale);
		cache.put("stdFilterVerkaufspositionen", stdFilterVerkaufspositionen);
		
        // Base factor for the tree table toggles: 0.6 of the file size when no setting is given.
        float resize_factor = 0.6f;
        float def_scale1 = 1f;

    	// Reads and parses the same setting as at the start of the constructor, so a non-numeric
    	// value would already have thrown there.
    	if(AppSettings.getSetting("V_C_VMODUL_SCALE")!= null && AppSettings.getSetting("V_C_VMODUL_SCALE")!= "100"){
			// The setting's effect is again damped to 70 percent and also multiplied by 0.6. At
			// 150 the result is 0.6 + 0.6 * 0.5 * 0.7 = 0.81. At 200 it is 1.02.
			resize_factor = 0.6f + 0.6f*(Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/100f - 1f) * 0.7f;
		}	
    	
		// Half of resize_factor, used only if initIcon takes the _32x32 branch: 0.51 at a setting
		// of 200.
		float new_resize_factor = 16 * resize_factor / 32;
		
		// resize_factor stays at or below 1 until the setting is above about 195, so these two
		// normally come from the plain .png scaled by resize_factor, e.g. 0.6 at the default. At
		// 200 the _32x32 file, if present, is scaled by 0.51.
		treetableExpand = initIcon(layout,"treetableExpand",resize_factor, new_resize_factor);
		cache.put("treetableExpand",treetableExpand);
		treetableCollapse = initIcon(layout,"treetableCollapse",resize_factor, new_resize_factor);
		cache.put("treetableCollapse",treetableCollapse);
		
		// The composites come last because they read the sizes of icons loaded above. Moving one
		// of these calls above its inputs would pass null to combineImageIcons and throw
		// NullPointerException.
		lagerentnahme_mindestbestandsbzogenVonPackm = combineImageIcons(lagerentnahme_mindestbestandsbzogen,packmittel);
		cache.put("lagerentnahme_mindestbestandsbzogenVonPackm", lagerentnahme_mindestbestandsbzogenVonPackm);
		lagerentnahme_restmengenbezogenVonPackm = combineImageIcons(lagerentnahme_restmengenbezogen,packmittel);
		cache.put("lagerentnahme_restmengenbezogenVonPackm", lagerentnahme_restmengenbezogenVonPackm);
		lagerentnahme_leerVonPackm = combineImageIcons(lagerentnahme_leer,packmittel);
		cache.put("lagerentnahme_leerVonPackm", lagerentnahme_leerVonPackm);
		lagerentnahmeVonPackm = combineImageIcons(lagerentnahme,packmittel);
		cache.put("lagerentnahmeVonPackm", lagerentnahmeVonPackm);
		// bestellungVonPackm and bestellvorschlagVonPackm pair the gold and silver coin with
		// packmittel.
		bestellungVonPackm = combineImageIcons(coinIcon,packmittel);
		cache.put("bestellungVonPackm", bestellungVonPackm);
		bestellvorschlagVonPackm = combineImageIcons(coinIconSilver,packmittel);
		cache.put("bestellvorschlagVonPackm", bestellvorschlagVonPackm);
		
		
		// The three technology composites share agIcon on the left. Their widths differ only by
		// the width of the right part.
		treeTechUv = combineImageIcons(agIcon,truckUv);
		cache.put("treeTechUv", treeTechUv);	
		treeTechMgr = combineImageIcons(agIcon,machineAg);
		cache.put("treeTechMgr", treeTechMgr);	
		treeTechLf = combineImageIcons(agIcon,factoryLf);
		cache.put("treeTechLf", treeTechLf);	
		
		// The Eilig composites pair the Eilig variants on both sides, so changing one Eilig file
		// alters both its single icon and the composite.
		treeTechUvEilig = combineImageIcons(agIconEilig,truckUvEilig);
		cache.put("treeTechUvEilig", treeTechUvEilig);	
		treeTechMgrEilig = combineImageIcons(agIconEilig,machineAgEilig);
		cache.put("treeTechMgrEilig", treeTechMgrEilig);	
		treeTechLfEilig = combineImageIcons(agIconEilig,factoryLfEilig);
		cache.put("treeTechLfEilig", treeTechLfEilig);	
		
		
		// The same noSimulatedIcon instance is drawn into both composites. Each result still holds
		// its own copy of the pixels.
		predecessorIconJobNoSimulated = combineImageIcons(predecessorIconJob,noSimulatedIcon);
		cache.put("predecessorIconJobNoSimulated", predecessorIconJobNoSimulated);
		predecessorIconAgNoSimulated = combineImageIcons(predecessorIconAg,noSimulatedIcon);
		cache.put("predecessorIconAgNoSimulated", predecessorIconAgNoSimulated);
		
	}

	/**
	 * Laedt ein PNG-Icon. Bei einem Faktor groesser 1 wird zuerst die
	 * _32x32-Variante gesucht und mit icon_16_factor skaliert, sonst wird die
	 * normale Variante mit icon_factor skaliert.
	 */
	private ImageIcon initIcon(SimLayoutManager.Layout layout, String name, float icon_factor, float icon_16_factor ) {
		// Picks a file and a factor, then scales. Example for name machine, a layout and scale
		// 1.35: it tries /LAYOUT/machine_32x32.png and scales a hit by icon_16_factor. Otherwise
		// it takes /LAYOUT/machine.png and scales by icon_factor. LAYOUT is the enum constant's
		// name().
		URL url_32 = null;
		// Starts as true and turns false only when the _32x32 lookup fails. In the branch for
		// factor 1 or less it stays true, so the later test must also check icon_factor.
		boolean exists_32 = true;
		
		// Above factor 1 the _32x32 file is tried first and later scaled by icon_16_factor. The
		// constructor sets that to half of icon_factor, so a 32-pixel file ends at the size a
		// 16-pixel file would reach.
		if(icon_factor > 1f){
		// With no layout the path is at the classpath root; otherwise it starts with the layout's
		// enum name as a folder.
		if (layout == null) {
			url_32 = getClass().getResource("/" + name + "_32x32.png");
		} else {
			url_32 = getClass().getResource(
					"/" + layout.name() + "/" + name + "_32x32.png");
		}
		// Without a _32x32 file the plain .png is used in the same place, and exists_32 records
		// that it must be scaled by icon_factor.
		if (url_32 == null) {
			exists_32=false;
			if (layout == null) {
				url_32 = getClass().getResource("/" + name + ".png");
			} else {
				url_32 = getClass().getResource(
						"/" + layout.name() + "/" + name + ".png");
			}
		}
	
		
		}else{
			// At factor 1 or less no _32x32 file is tried; the plain .png is the only option.
			if (layout == null) {
				url_32 = getClass().getResource("/" + name + ".png");
			} else {
				url_32 = getClass().getResource(
						"/" + layout.name() + "/" + name + ".png");
			}
			
		}
		
		ImageIcon new_image;
		// Both lookups can return null. Only a found URL is read into an ImageIcon.
		if (url_32 != null) {
			// The _32x32 factor is chosen only if the factor is above 1 and that file was found;
			// every other case uses icon_factor.
			if((icon_factor > 1f) && exists_32){
			new_image = new ImageIcon(url_32);
			// Returns right away. The return after the else covers only the plain-file case.
			new_image = getScaledImage(new_image , icon_16_factor);
			return new_image;
			}else{
			new_image = new ImageIcon(url_32);
			// At factor exactly 1 getScaledImage hands back this same ImageIcon, so no copy is
			// made.
			new_image = getScaledImage(new_image , icon_factor);
			}
			return new_image;
		} else {
			// When no file is found, a new ImageIcon is returned in place of null, so the field
			// and the cache never receive null from this method.
			return new ImageIcon("");
		}
	}
	
	
	/**
	 * Laedt die _32x32-Variante eines PNG-Icons und skaliert sie mit icon_factor.
	 */
	private ImageIcon initIcon32(SimLayoutManager.Layout layout, String name, float icon_factor	) {
		// Accepts only the _32x32 file and scales it by the given factor. The constructor passes
		// s1 or s2, both near 0.4, so a 32-pixel file ends around 13 to 15 pixels.
		URL url_32 = null;

		if (layout == null) {
			url_32 = getClass().getResource("/" + name + "_32x32.png");
		} else {
			url_32 = getClass().getResource(
					"/" + layout.name() + "/" + name + "_32x32.png");
		}
		if (url_32 == null) {
			url_32 = null;
		}
	
		// There is no fall-back to the plain .png, unlike initIcon.
		if (url_32 != null) {	
			ImageIcon new_2 = new ImageIcon(url_32);
			// The factor is never exactly 1 from the constructor's s1 or s2, so a scaled copy is
			// always made.
			return getScaledImage(new_2 , icon_factor);
		} else {
			// A new placeholder ImageIcon, not null, when no _32x32 file is found.
			return new ImageIcon("");
		}
	}
	
	
	/**
	 * Laedt ein GIF-Icon, sonst wie die PNG-Variante von initIcon.
	 * 
	 * @param layout
	 *            Oberflaechenstil, kann null sein
	 * @param name
	 *            Name des Icons
	 * @param icon_factor
	 *            Skalierungsfaktor fuer die normale Variante
	 * @param icon_16_factor
	 *            Skalierungsfaktor fuer die _32x32-Variante
	 * @return Icon
	 */
	private ImageIcon initIconGIF(SimLayoutManager.Layout layout, String name, float icon_factor, float icon_16_factor ) {
		// Works like the PNG initIcon step for step, but with .gif file names. The constructor
		// uses it only for tbDataActiveAnim.
		URL url_32 = null;
		boolean exists_32 = true;
		
		// Above factor 1 the _32x32 GIF is tried before the plain one, as in initIcon.
		if(icon_factor > 1f){
		if (layout == null) {
			url_32 = getClass().getResource("/" + name + "_32x32.gif");
		} else {
			url_32 = getClass().getResource(
					"/" + layout.name() + "/" + name + "_32x32.gif");
		}
		// The plain GIF is the fall-back, and exists_32 switches the later scaling to icon_factor.
		if (url_32 == null) {
			exists_32=false;
			if (layout == null) {
				url_32 = getClass().getResource("/" + name + ".gif");
			} else {
				url_32 = getClass().getResource(
						"/" + layout.name() + "/" + name + ".gif");
			}
		}
	
		
		}else{
			if (layout == null) {
				url_32 = getClass().getResource("/" + name + ".gif");
			} else {
				url_32 = getClass().getResource(
						"/" + layout.name() + "/" + name + ".gif");
			}
			
		}
		
		ImageIcon new_image;
		if (url_32 != null) {
			// As in initIcon, exists_32 is also true in the factor-1 branch, so the factor test is
			// what keeps that branch on icon_factor.
			if((icon_factor > 1f) && exists_32){
			new_image = new ImageIcon(url_32);
			// Scaling draws the current frame into a BufferedImage, so the returned icon is a
			// still image.
			new_image = getScaledImage(new_image , icon_16_factor);
			return new_image;
			}else{
			new_image = new ImageIcon(url_32);
			// At factor exactly 1 the ImageIcon read from the GIF is returned unchanged, frames
			// included.
			new_image = getScaledImage(new_image , icon_factor);
			}
			return new_image;
		} else {
			// A placeholder ImageIcon is returned when neither GIF is found.
			return new ImageIcon("");
		}
	}

	/**
	 * Laedt ein PNG-Icon und skaliert es auf die Haelfte des uebergebenen
	 * Faktors.
	 * 
	 * @param layout
	 *            Oberflaechenstil, kann null sein
	 * @param name
	 *            Name des Icons
	 * @param iconFactor
	 *            Skalierungsfaktor
	 * @return Icon
	 */
	private ImageIcon initSmallIcon(SimLayoutManager.Layout layout, String name, float iconFactor) {
		
		// Halves the incoming factor: the default 1 gives 0.5, a setting of 150 gives 1.35 * 0.5 =
		// 0.675.
		float new_icon_factor = iconFactor * 0.5f;
		
		URL url = null;
		// Only the plain .png is tried, even above factor 1.
		if (layout == null) {
			url = getClass().getResource("/" + name + ".png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/" + name + ".png");
		}
		// The halved factor is never exactly 1 for a factor below 2, so a scaled copy is made.
		if (url != null) {
			ImageIcon new_ic = new ImageIcon(url);
			return getScaledImage(new_ic , new_icon_factor);
		} else {
			// A placeholder ImageIcon when the file is not found.
			return new ImageIcon("");
		}
	}

	/**
	 * Liest Logos, Splash- und Startbilder unskaliert ein.
	 * 
	 * @param layout
	 *            Oberflaechenstil
	 */
	private void initIcon(SimLayoutManager.Layout layout) {
		// Reads each fixed image with the same pattern: build the layout or root path, and if the
		// lookup succeeds, assign the field and cache it. The images stay unscaled. url is
		// reassigned before every test, so one lookup's result never leaks into the next.
		URL url = null;
		// Abas Logo
		if (layout == null) {
			// With no layout the field is reset to a placeholder first. With a layout, a file that
			// is not found leaves the field at its earlier value, null on first construction, and
			// adds no cache entry.
			abasLogo = new ImageIcon("");
			url = getClass().getResource("/abas-logo.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/abas-logo.png");
		}
		// The cache entry is written only on success, so the cache may lack this key while the
		// field holds a placeholder.
		if (url != null) {
			abasLogo = new ImageIcon(url);
			cache.put("abasLogo", abasLogo);
		}
		// Abas Logo Preview
		if (layout == null) {
			// The preview logo follows the same reset, look-up and cache steps as the logo before
			// it.
			abasLogoPreview = new ImageIcon("");
			url = getClass().getResource("/abas-logo-preview.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/abas-logo-preview.png");
		}
		if (url != null) {
			abasLogoPreview = new ImageIcon(url);
			cache.put("abasLogoPreview", abasLogoPreview);
		}
		// Talrarel Icon
		if (layout == null) {
			// Same pattern. The header image below uses a GIF file of the same base name.
			talrarelIcon = new ImageIcon("");
			url = getClass().getResource("/talrarel.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/talrarel.png");
		}

		if (url != null) {
			talrarelIcon = new ImageIcon(url);
			cache.put("talrarelIcon", talrarelIcon);
		}
		// Icon Prozess Stopped
		if (layout == null) {
			// The three prozess images are loaded in turn with identical steps; only the file and
			// field differ.
			pro_stopped = new ImageIcon("");
			url = getClass().getResource("/prozess_stopped.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/prozess_stopped.png");
		}
		if (url != null) {
			pro_stopped = new ImageIcon(url);
			cache.put("pro_stopped", pro_stopped);
		}
		// Icon Prozess Is Going
		if (layout == null) {
			pro_isgoing = new ImageIcon("");
			url = getClass().getResource("/prozess_isgoing.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/prozess_isgoing.png");
		}
		if (url != null) {
			pro_isgoing = new ImageIcon(url);
			cache.put("pro_isgoing", pro_isgoing);
		}
		// Icon Prozess Visualization
		if (layout == null) {
			pro_visualization = new ImageIcon("");
			url = getClass().getResource("/prozess_vis.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/prozess_vis.png");
		}
		if (url != null) {
			pro_visualization = new ImageIcon(url);
			cache.put("pro_visualization", pro_visualization);
		}
		// Talrarel Header Icon
		if (layout == null) {
			talrarelHeaderIcon = new ImageIcon("");
			// The header image is a GIF. Being loaded without scaling, it keeps any animation the
			// file has.
			url = getClass().getResource("/talrarel.gif");
		} else {
			url = getClass().getResource("/" + layout.name() + "/talrarel.gif");
		}

		if (url != null) {
			talrarelHeaderIcon = new ImageIcon(url);
			cache.put("talrarelHeaderIcon", talrarelHeaderIcon);
		}
		
		if (layout == null) {
			// The application icon follows the same unscaled pattern and is cached as appicon.
			appicon = new ImageIcon("");
			url = getClass().getResource("/appIcon.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/appIcon.png");
		}
		if (url != null) {
			appicon = new ImageIcon(url);
			cache.put("appicon", appicon);
		}

		// Splash DE
		if (layout == null) {
			// The German and English splash images are separate files. Neither is derived from the
			// other.
			splash_de = new ImageIcon("");
			url = getClass().getResource("/splash_de.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/splash_de.png");
		}
		if (url != null) {
			splash_de = new ImageIcon(url);
			cache.put("splash_de", splash_de);
		}

		// Splash EN
		if (layout == null) {
			splash_en = new ImageIcon("");
			url = getClass().getResource("/splash_en.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/splash_en.png");
		}
		if (url != null) {
			splash_en = new ImageIcon(url);
			cache.put("splash_en", splash_en);
		}

		// Splash PP DE
		if (layout == null) {
			// The PP splash variants repeat the pattern under their own keys.
			splashPP_de = new ImageIcon("");
			url = getClass().getResource("/splashPP_de.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/splashPP_de.png");
		}
		if (url != null) {
			splashPP_de = new ImageIcon(url);
			cache.put("splashPP_de", splashPP_de);
		}

		// Splash PP EN
		if (layout == null) {
			splashPP_en = new ImageIcon("");
			url = getClass().getResource("/splashPP_en.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/splashPP_en.png");
		}
		if (url != null) {
			splashPP_en = new ImageIcon(url);
			cache.put("splashPP_en", splashPP_en);
		}

		if (layout == null) {
			// This flex icon is read here, unscaled, not in the constructor's scaled flex group.
			flexTlotime = new ImageIcon("");
			url = getClass().getResource("/flexTlotime.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/flexTlotime.png");
		}
		if (url != null) {
			flexTlotime = new ImageIcon(url);
			cache.put("flexTlotime", flexTlotime);
		}
		
		// About Screen
		if (layout == null) {
			// The about screen closes the unscaled set and is cached as aboutScreen only when
			// found.
			aboutScreen = new ImageIcon("");
			url = getClass().getResource("/aboutScreen.png");
		} else {
			url = getClass().getResource(
					"/" + layout.name() + "/aboutScreen.png");
		}
		if (url != null) {
			aboutScreen = new ImageIcon(url);
			cache.put("aboutScreen", aboutScreen);
		}
		
	}

	/**
	 * Returns the live static map, not a copy. Callers see later constructions and can add or
	 * remove entries for everyone. HashMap is not synchronized, so writes from several threads
	 * need outside coordination.
	 */
	public static Map<String, ImageIcon> getCache() {
		return cache;
	}

	/**
	 * Get combined icon of other two (for tree rendering)
	 */
private ImageIcon combineImageIcons(ImageIcon i1, ImageIcon i2){
		
		// Width is both widths plus a 3-pixel gap; height is i1's height only. Two 22-pixel icons
		// give a 47 × 22 image. A taller i2 is clipped at the bottom, and a null argument throws
		// NullPointerException here.
		BufferedImage image = new BufferedImage(i1.getImage().getWidth(null) + i2.getImage().getWidth(null) + 3, i1.getImage().getHeight(null), BufferedImage.TYPE_INT_ARGB);
		// TYPE_INT_ARGB starts fully transparent, so the gap and any area below a shorter i2 stay
		// see-through.
		Graphics2D g = image.createGraphics();
		g.drawImage(i1.getImage(), 0, 0, null);
		// i2 starts after i1's width plus the 3-pixel gap, at the top edge.
		g.drawImage(i2.getImage(), i1.getImage().getWidth(null) + 3, 0, null);
		// Disposing releases the graphics context. The image keeps what was drawn.
		g.dispose();
		
		// The composite is a new ImageIcon around its own pixels, so later changes to i1 or i2 do
		// not reach it.
		return new ImageIcon(image);
	}

/**
 * Chosen by the compiler when the argument's declared type is ImageIcon. A reference typed only as
 * Icon goes to the overload below even if the object is an ImageIcon.
 */
public static ImageIcon getScaledImage(ImageIcon base_image, float scale) {
	
	// At factor exactly 1 the same instance is returned, so callers may share one ImageIcon with
	// the input.
	if (scale == 1) {
        return base_image;
    }
	
	// Sizes are rounded, not truncated: 16 * 1.35 = 21.6 becomes 22 and 32 * 0.42 = 13.44 becomes
	// 13.
	int scaledWidth = Math.round(base_image.getImage().getWidth(null) * scale);
    int scaledHeight = Math.round(base_image.getImage().getHeight(null) * scale);
    
    // A width or height that rounds to 0 or less makes the BufferedImage constructor throw
    // IllegalArgumentException. This happens, for example, for a size reported as -1 or a very
    // small factor such as 0.02 on 16 pixels.
    BufferedImage scaledImage = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = scaledImage.createGraphics();
    // Bilinear interpolation blends neighbouring pixels when the image is resized, instead of
    // repeating or dropping them.
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
    		RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // Draws the whole source into the target rectangle, stretching or shrinking it to the rounded
    // size.
    g.drawImage(base_image.getImage(), 0, 0, scaledWidth, scaledHeight, null);
    // The graphics context is released before the image is wrapped. The pixels stay in
    // scaledImage.
    g.dispose();
    
    // Always a new ImageIcon around a new image, independent of base_image.
    return new ImageIcon(scaledImage);
    	}

/**
 * Unlike the ImageIcon overload, this one has no shortcut for factor 1 and always returns a new
 * scaled copy.
 */
public static ImageIcon getScaledImage(Icon base_image, float scale) {

	// The size comes from the Icon interface, so any painter with a width and height works, not
	// only image-backed icons.
	int scaledWidth = Math.round(base_image.getIconWidth() * scale);
    int scaledHeight = Math.round(base_image.getIconHeight() * scale);
    
    // Same ARGB target as the other overload; sizes that round to 0 or less throw
    // IllegalArgumentException here too.
    BufferedImage scaledImage = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = scaledImage.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
    		RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // iconToImage turns the icon into an Image first, since drawImage needs one.
    g.drawImage(iconToImage(base_image), 0, 0, scaledWidth, scaledHeight, null);
    g.dispose();
    
    // Returns a fresh ImageIcon each time, even at factor 1.
    return new ImageIcon(scaledImage);
    	}
/**
 * Package-private helper shared by the Icon overload of getScaledImage.
 */
static Image iconToImage(Icon icon) {
    // An ImageIcon already holds an Image, which is returned directly without painting.
    if (icon instanceof ImageIcon) {
        return ((ImageIcon) icon).getImage();
    } else {
        // Any other Icon is painted once at its reported size into a new image.
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // Asks the local graphics environment for the default screen. In a headless environment
        // getDefaultScreenDevice throws HeadlessException.
        GraphicsEnvironment ge = GraphicsEnvironment
                .getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        // The image is created to match the default screen configuration, not the ARGB type used
        // elsewhere in this class.
        BufferedImage image = gc.createCompatibleImage(w, h);
        Graphics2D g = image.createGraphics();
        // The icon is painted with a null component, so an Icon whose paintIcon relies on its
        // component argument gets none.
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        // The painted image is returned, and the caller scales it into its own ARGB buffer.
        return image;
    }
}

}
