/*
 * Provides an admin panel with the same grid layout and ISimAdminPanel methods as the dataselect
 * panel, but with no parameter rows, so it shows an empty area and saves nothing.
 */
package de.talrarel.simviewer.abas.adm.inter;

import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SimAdminParamInterface_abas extends JPanel implements ISimAdminPanel
{
	private static final long			serialVersionUID	= -1;
	private List<SimAdminParamRow>	rowList					= new ArrayList<SimAdminParamRow>();
	
	public SimAdminParamInterface_abas()
	{
		super();
		createParamPanels();
		// createParamPanels adds nothing, so init places only the filler panel, at gridy 1.
		init();
		
	}
	
	private void init()
	{
		GridBagConstraints	constraints				= new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.weighty = 0;
		
		int				rows					= 0;
		for (SimAdminParamRow srow : this.rowList)
		{
			constraints.gridy = rows;
			this.add(srow, constraints);
			rows++;
		}
		rows++;
		constraints.gridy = rows;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), constraints);
	}
	
	private void createParamPanels()
	{
	}
	
	@Override
	public void saveData()
	{
	}
	
	@Override
	public void restoreData()
	{
	}
	
	@Override
	public boolean checkDataInconsistency()
	{
		// With no rows there is nothing to validate, so this panel never reports an inconsistency.
		return false;
	}
}
