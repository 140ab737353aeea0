/*
 * A toolbar button that checks the frame's current filter, asks the user for a name and stores the
 * filter under that name in the shared SimFilters cache. actionPerformedReport copies the frame's
 * active filter into the field filter, checkFilter validates its entries, and createFilterName
 * runs the naming dialog and writes to the cache through saveFilter. When a filter comes back, the
 * frame receives it as its active filter and refreshes its combo box. The private methods all read
 * the field filter, so actionPerformedReport must set it before they run.
 */
package de.talrarel.simmodul.filter.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.filter.ISimFilterAction;
import de.talrarel.simmodul.filter.gui.SimFilterActionFrame;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class SimFilterActionSave extends JButton implements ISimFilterAction{

	private static final long serialVersionUID = 1L;
	private SimFilterObject filter = null;
	private SimFilterActionFrame filterFrame = null;
	
	/**
	 * Prefix for setting keys, used both to look up the default filter name and to find the stored
	 * settings of a replaced filter.
	 */
	private String modul = "";
	
	public SimFilterActionSave(SimFilterActionFrame filterFrame, String modul){
		
		super();
		
		this.filterFrame = filterFrame;
		this.modul = modul;
		
		// The button size is the icon width plus 14 in both directions, so a 24-pixel icon gives a
		// 38x38 button. Preferred, minimum and maximum sizes are equal, so layouts cannot stretch
		// it.
		this.setIcon(SimIcon.tbReportSave);
		// The active icon is used for the selected, rollover and pressed states only if it exists
		// and has finished loading.
		if(SimIcon.tbReportSaveActive!=null)
			if(SimIcon.tbReportSaveActive.getImageLoadStatus()==MediaTracker.COMPLETE){
				this.setSelectedIcon(SimIcon.tbReportSaveActive);
				this.setRolloverIcon(SimIcon.tbReportSaveActive);
				this.setPressedIcon(SimIcon.tbReportSaveActive);
			}
		this.setFocusable(false);
		this.setFocusPainted(false);	
		this.setToolTipText(AppSettings.getSetting("MODUL_FIL_BT_SAVE"));
		setOpaque(false);
		int iSize = SimIcon.tbReportSave.getIconWidth();
		this.setPreferredSize(new Dimension(iSize + 14,iSize + 14));
		this.setMaximumSize(new Dimension(iSize + 14, iSize + 14));
		this.setMinimumSize(new Dimension(iSize + 14, iSize + 14));
	}
	
	@Override
	public void actionPerformedReport() {

		filter = filterFrame.getActFilter();
		
		// createFilterName returns null when the user cancels or refuses to overwrite, and in that
		// case the frame is left unchanged.
		boolean save = checkFilter();
		if(save){
			SimFilterObject filterTemp = createFilterName();
			if(filterTemp!=null){
				filterFrame.setActFilter(filterTemp);
				filterFrame.updateCbFilter();
			}
		}
	}
	
	private SimFilterObject createFilterName(){
		
		// A blank name is replaced by a suggestion: the view, an underscore, and the setting text
		// for the first entry's key. The entry list cannot be empty here, because checkFilter
		// fails on an empty list.
		String name = filter.getFilterName().trim();
		if(name.equals("")){
			
			SimFilterEntry entry = filter.getEntryList().get(0);
			name = filter.getView() +"_"+AppSettings.getSetting(modul + "_FIL_"+filter.getView()+"_"+entry.getKey());
		}
		
		// This is the copy stored at the last save, read before the filter is renamed.
		SimFilterObject filterTemp = filter.getOldFilterObject(); 
		
		List<String> aSpecialCharaters = new ArrayList<String>(); 
		aSpecialCharaters.add("#");
		aSpecialCharaters.add("=");
		
		// Starting with bError true makes the dialog appear at least once. It repeats while the
		// input contains a forbidden character, equals a standard filter name, or is empty, and
		// the last input is shown again as the default, so "a#b" comes back for editing. Cancel
		// yields null and ends the loop.
		boolean bError = true;
		while (bError || (name!=null && name.equals(""))){
			bError = false;
		
			name = JOptionPane.showInputDialog(AppSettings.getSetting("MODUL_FIL_LB_NAME_SAVE"),name);
			if (name!=null && stringHasSpecialCharacters(name,aSpecialCharaters)){
				// The message lists the forbidden characters separated by spaces, giving "# = ".
				String sMeldung = AppSettings.getSetting("MODUL_LB_ERROR_SONDERZEICHEN")+"\r\n";
				for(String sZeichen:aSpecialCharaters){
					sMeldung += sZeichen + " ";
				}
				JOptionPane.showMessageDialog(filterFrame,sMeldung,AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);
				bError = true;
				continue;								
			}
			if (name!=null && isStandardfilterName(name)){
				String sMeldung = AppSettings.getSetting("MODUL_LB_ERROR_STANDARDFILTER");
				JOptionPane.showMessageDialog(filterFrame,sMeldung,AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);				
				bError = true;
				continue;	
			}
		}		
		
		if(name!=null){
			
			//Zuvor gespeicherten Filter speichern
			if(!filter.getFilterName().trim().equals("")){
				
				SimFilters.getCacheFilter().put(filterTemp.getFilterName(), filterTemp);
				saveFilter(filterTemp);
			}
			
			//Aktuellen Filter mit neuem Namen speichern
			if(SimFilters.getCacheFilter().get(name)==null){
			
				filter.setName(name);
				SimFilters.getCacheFilter().put(filter.getFilterName(), filter);
				saveFilter(filter);
			
				return filter;
			}
			
			else{
				
				// These UIManager entries are global and change the yes/no button labels of every
				// later option pane as well.
				UIManager.put("OptionPane.yesButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				UIManager.put("OptionPane.noButtonText", AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		
				int iAnswer = JOptionPane.showConfirmDialog(
						null,
						AppSettings.getSetting("MODUL_FIL_LB_SAVE_FILTERNAME"),
						AppSettings.getSetting("MODUL_FIL_NAME"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

				// 0 is JOptionPane.YES_OPTION.
				if(iAnswer==0){
					
					// Removes the existing entry and the settings stored under
					// modul_C_modulFILTER_view#name, so settings of the replaced filter are not
					// carried over to the new one.
					SimFilterObject updateFilter = SimFilters.getCacheFilter().get(name);
					if(!updateFilter.getFilterName().trim().equals("")){
						SimFilters.getCacheFilter().remove(updateFilter.getFilterName());
						
						//Gespeicherte Einstellungen des vorhandenen Filters löschen
						
						for(String sKey:AppSettings.getSettingsKeysWithPrefix(modul+"_C_"+modul+"FILTER_"+updateFilter.getView()+"#"+updateFilter.getFilterName())){
							// The prefix search would also match longer names, for example "A"
							// matching "AB". Comparing the part after '#' keeps only keys of
							// exactly this filter.
							if(sKey.split("#")[1].equals(updateFilter.getFilterName()))
								AppSettings.deleteSetting(sKey);							
						}
					}
					
					filter.setName(name);
					SimFilters.getCacheFilter().put(filter.getFilterName(), filter);
					
					saveFilter(filter);
					
					return filter;
				}
				
				return null;				
			}
		}
		
		return null;
	}
	
	/**
	 * Marks the filter as saved and stores a copy made by the frame as its old filter object;
	 * createFilterName later reads that copy as the last saved state.
	 */
	private void saveFilter(SimFilterObject filterTemp){
		
		filterTemp.setSaved(true);			
		filterTemp.setOldFilterObject(filterFrame.copyFilter(filterTemp));
	}
	
	/**
	 * Each problem gets its own error dialog instead of stopping at the first one, so an entry
	 * with both a null key and a null type produces two messages.
	 */
	private boolean checkFilter(){
		
		boolean bCheckOK = true;
		
		for(SimFilterEntry entry:filter.getEntryList()){
			if(entry.getKey()==null){
				bCheckOK = false;
				JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_KEY_NULL"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);					
			}
			else if(entry.getKey().equals("")){
				bCheckOK = false;
				JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_KEY_EMPTY"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);					
			}
			
			if(entry.getDataTyp()==null){
				bCheckOK = false;
				JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_TYP_NULL"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);	
			}
			else if(entry.getDataTyp().equals("")){
				bCheckOK = false;
				JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_TYP_EMPTY"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);	
			}
			else{
				if(entry.getDataTyp().equals("Date")&&!dateIsValidFilterDate(entry.getOp(), entry.getValue())){
					bCheckOK = false;
					JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);						
				}
				// An empty Integer value is accepted. Any other value must parse, so "12a" fails.
				if(entry.getDataTyp().equals("Integer")&&!entry.getValue().equals("")){
					try{
						Integer.parseInt(entry.getValue());
					}
					catch(Exception ex){
						bCheckOK = false;
						JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);						
					}
				}
				// Boolean entries have their value cleared even when other checks fail, so this
				// check changes the entry.
				if(entry.getDataTyp().equals("Boolean")){
					entry.setValue("");
				}
			}

			if(entry.getOp()==null){
				bCheckOK = false;
				JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_OP_NULL"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);					
			}
			else if(entry.getOp().equals("")){
				bCheckOK = false;
				JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_OP_EMPTY"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);	
			}
		}
		
		if(filter.getEntryList().size()==0){
			bCheckOK = false;
			JOptionPane.showMessageDialog(filterFrame,AppSettings.getSetting("MODUL_FIL_LB_ENTRY_EMPTY"),AppSettings.getSetting("MODUL_LB_ERROR"),JOptionPane.ERROR_MESSAGE);	
		}
		
		
		return bCheckOK;
	}
	
	/**
	 * LEER and NICHTLEER need no value. Every other operation needs a non-empty value that
	 * SimDate.getTimestamp turns into a non-zero timestamp, or the literal ".", or a sign followed
	 * by an integer, so "+3" passes while "+" and "+x" fail.
	 */
	private boolean dateIsValidFilterDate(SimFilterOperation.Operation op, String date){
		
		boolean bDateCorrect = true;
		
		if(op==null||op.equals("")){
			bDateCorrect=false;
		}
		else{
			switch (op) {
				case LEER: case NICHTLEER:
					break;

				default:{
					
					if(date.equals("")){
						bDateCorrect=false;
					}
					else if(SimDate.getTimestamp(date)==0&&!date.equals(".")){
						// relative Angabe: "+n" oder "-n"
						if(!(date.substring(0, 1).equals("+")||date.substring(0, 1).equals("-"))||date.length()<=1||!stringIsInteger(date.substring(1))){
							bDateCorrect=false;
						}
					}				
					
					break;
				}
			}
		}
		
		
		return bDateCorrect;
	}
	
	/**
	 * Returns true exactly when Integer.parseInt accepts the string; a leading minus parses, so
	 * "-5" counts as an integer.
	 */
	private boolean stringIsInteger(String numberString){
		
		boolean bStringIsInteger = false;
		try{
			Integer.parseInt(numberString);
			bStringIsInteger = true;
		}
		catch(NumberFormatException ex){			
		}
		
		return bStringIsInteger;
	}
	
	/**
	 * Returns true as soon as any listed string occurs anywhere in the input.
	 */
	private boolean stringHasSpecialCharacters(String zeileRow,List<String> aSpecialCharaters){
		
		Boolean bOnlyLetters = false;
		
		for(String sZeichen:aSpecialCharaters){
			if(zeileRow.contains(sZeichen)){
				bOnlyLetters = true;
				break;
			}
		}
		
		return bOnlyLetters;				
	}
	
	/**
	 * Compares the name with the values, not the keys, of all settings whose keys start with the
	 * standard-filter prefix, using an exact, case-sensitive match.
	 */
	private boolean isStandardfilterName(String name){
		boolean bIsStandardfilterName = false;
		for(String sStandardfilter:AppSettings.getSettingsKeysWithPrefix("MODUL_FILTER_STANDARDFILTER_")){
			
			if(name.equals(AppSettings.getSetting(sStandardfilter))){
				bIsStandardfilterName = true;
				break;
			}
		}
		
		return bIsStandardfilterName;
	}
}
