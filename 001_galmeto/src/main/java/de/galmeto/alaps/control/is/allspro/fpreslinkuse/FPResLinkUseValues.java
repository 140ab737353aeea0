package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.jfop.base.Color;

/**
 * Display constants for the resource link use result list, one set per link origin: work
 * center/operation, production list and sales order production list.
 */
public class FPResLinkUseValues {
    /**
     * background color for result list - resource links at work center/operation
     */
    public static final Color COLOR_BACKGROUND_MGR_AG = new Color("230 230 255");

    /**
     * font color for secondary column of result list - resource links at work center/operation
     */
    public static final Color COLOR_SECONDARY_MGR_AG = new Color("230 230 255");

    /**
     * background color for result list - resource links on production list
     */
    public static final Color COLOR_BACKGROUND_PL = new Color("180 238 180");

    /**
     * font color for secondary column of result list - resource links on production list
     */
    public static final Color COLOR_SECONDARY_PL = new Color("180 238 180");

    /**
     * background color for result list - resource links on sales order production list
     */
    public static final Color COLOR_BACKGROUND_OPL = new Color("255 236 165");

    /**
     * font color for secondary column of result list - resource links on sales order production list
     */
    public static final Color COLOR_SECONDARY_OPL = new Color("255 236 165");

    /**
     * icon for result panel - detail view
     */
    public static final String ICON_MGR_AG = "icon:internet";

    /**
     * icon for result panel - detail view
     */
    public static final String ICON_PL = "icon:means of production";

    /**
     * icon for result panel - detail view
     */
    public static final String ICON_OPL = "icon:process";

    /**
     * call parameter for reslinkuse2resuse script
     */
    public static final String CALL_PARAMETER_RESLINKUSE_TO_RESUSE = "4913075";
}
