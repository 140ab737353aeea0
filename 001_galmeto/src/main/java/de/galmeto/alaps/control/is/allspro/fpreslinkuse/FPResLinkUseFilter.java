/*
 * Narrows a collection of resource links in place to those matching up to three optional filters:
 * a work center, a means of production and an employee, each given as a single object or as a
 * resource set. filter walks the collection with an iterator and, for each non-null filter, asks
 * filterInDependenceOfResLinkSetting whether any table row of the link refers to the filter value.
 * A link is removed at the first filter it fails, so the filters combine as AND. The field names
 * to check depend on the link type, and OPL links use their own set fields and load the OPL
 * variant of the resource set.
 */
package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.erp.common.type.IdImpl;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.RowRecord;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.referencetypes.IdentifiableGroup;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.model.ResLink;
import de.galmeto.tools.AbasObjectTools;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public interface FPResLinkUseFilter extends LoggingControl {


    /**
     * resultSet is changed in place, so its iterator must support remove.
     */
    default void filter(DbContext ctx,Collection<ResLink> resultSet, IdentifiableGroup ypfilterwcset, IdentifiableGroup ypfiltermopset,  IdentifiableGroup ypfilteremplset) {
        getLogger().info("filtering ...");
        getLogger().info(".. for work center (set) " + ypfilterwcset+" (class:"+ (ypfilterwcset!=null?ypfilterwcset.getClass():null)+")");
        getLogger().info(".. for means of production (set) " + ypfiltermopset+" (class:"+ (ypfiltermopset!=null?ypfiltermopset.getClass():null)+")");
        getLogger().info(".. for employee (set) " + ypfilteremplset+" (class:"+ (ypfilteremplset!=null?ypfilteremplset.getClass():null)+")");
        // With no filter set nothing is removed, so every link stays.
        if (ypfilterwcset==null && ypfiltermopset==null && ypfilteremplset==null) {
            return;
        }
        Iterator<ResLink> resLinkIterator = resultSet.iterator();
        while (resLinkIterator.hasNext()) {
            ResLink resLinkWrapper = resLinkIterator.next();
            // .. .on resource
            if (ypfilterwcset!=null) {
                // Starts false, so a link of a type other than the three known ones fails this
                // filter and is removed.
                boolean thisResLinkWrapperMatchesFilter = false;
                if (resLinkWrapper.getResLink() instanceof ResLinkMgrAg) {
                    ResLinkMgrAg resLinkMgrAg = (ResLinkMgrAg) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfilterwcset,resLinkMgrAg.getTableRows(),"ypmgr","ypmgrset",false);
                } else if (resLinkWrapper.getResLink() instanceof ResLinkPL) {
                    ResLinkPL resLinkPL = (ResLinkPL) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfilterwcset,resLinkPL.getTableRows(),"ypmgr","ypmgrset",false);
                } else if (resLinkWrapper.getResLink() instanceof ResLinkOPL) {
                    ResLinkOPL resLinkOPL = (ResLinkOPL) resLinkWrapper.getResLink();
                    // OPL links keep the work center in ypmgr like the others but read their set
                    // from ytmgrset and need RessourcenSetOPL, hence opl true.
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfilterwcset,resLinkOPL.getTableRows(),"ypmgr","ytmgrset",true);
                } else {
                    getLogger().warn("unknown type " + resLinkWrapper.getResLink() + " (class:"+ resLinkWrapper.getResLink() + ")");
                }
                if (!thisResLinkWrapperMatchesFilter) {
                    // Removing through the iterator avoids a ConcurrentModificationException;
                    // continue skips the remaining filters for the dropped link.
                    resLinkIterator.remove();
                    continue;
                }
            }

            // .. .on production resource
            if (ypfiltermopset!=null) {
                // Means-of-production filter, reached only if the link passed the work center
                // filter; uses ypfm with ypfmset, or ytfmset for OPL links.
                boolean thisResLinkWrapperMatchesFilter = false;
                if (resLinkWrapper.getResLink() instanceof ResLinkMgrAg) {
                    ResLinkMgrAg resLinkMgrAg = (ResLinkMgrAg) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfiltermopset,resLinkMgrAg.getTableRows(),"ypfm","ypfmset",false);
                } else if (resLinkWrapper.getResLink() instanceof ResLinkPL) {
                    ResLinkPL resLinkPL = (ResLinkPL) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfiltermopset,resLinkPL.getTableRows(),"ypfm","ypfmset",false);
                } else if (resLinkWrapper.getResLink() instanceof ResLinkOPL) {
                    ResLinkOPL resLinkOPL = (ResLinkOPL) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfiltermopset,resLinkOPL.getTableRows(),"ypfm","ytfmset",true);
                } else {
                    getLogger().warn("unknown type " + resLinkWrapper.getResLink() + " (class:"+ resLinkWrapper.getResLink() + ")");
                }
                if (!thisResLinkWrapperMatchesFilter) {
                    resLinkIterator.remove();
                    continue;
                }
            }
            // .. .on employee
            if (ypfilteremplset!=null) {
                // Employee filter, last of the three; uses ypma with ypmaset, or ytmaset for OPL
                // links.
                boolean thisResLinkWrapperMatchesFilter = false;
                if (resLinkWrapper.getResLink() instanceof ResLinkMgrAg) {
                    ResLinkMgrAg resLinkMgrAg = (ResLinkMgrAg) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfilteremplset,resLinkMgrAg.getTableRows(),"ypma","ypmaset",false);
                } else if (resLinkWrapper.getResLink() instanceof ResLinkPL) {
                    ResLinkPL resLinkPL = (ResLinkPL) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfilteremplset,resLinkPL.getTableRows(),"ypma","ypmaset",false);
                } else if (resLinkWrapper.getResLink() instanceof ResLinkOPL) {
                    ResLinkOPL resLinkOPL = (ResLinkOPL) resLinkWrapper.getResLink();
                    thisResLinkWrapperMatchesFilter = filterInDependenceOfResLinkSetting(ctx,ypfilteremplset,resLinkOPL.getTableRows(),"ypma","ytmaset",true);
                } else {
                    getLogger().warn("unknown type " + resLinkWrapper.getResLink() + " (class:"+ resLinkWrapper.getResLink() + ")");
                }
                if (!thisResLinkWrapperMatchesFilter) {
                    resLinkIterator.remove();
                    continue;
                }
            }

        }
    }

    /**
     * Returns true as soon as one row matches the criterion, either directly by id or through a
     * resource set named in the row; an empty row list yields false. Ids are compared as strings:
     * the criterion's id via toString against the text of the row field.
     */
    private <R> boolean filterInDependenceOfResLinkSetting(DbContext ctx,IdentifiableGroup filterCriteria, List<R> resLinkTableRows,String resLinkObjectField,String resLinkSetField,boolean opl) {
        boolean result = false;
        for (R row : resLinkTableRows) {
            RowRecord castedRow=null;
            if (row instanceof RowRecord) {
                castedRow= (RowRecord) row;
            } else {
                // A row that is not a RowRecord ends the check with false at once, even if later
                // rows would match.
                return false;
            }
            if (getLogger().isDebugEnabled()) getLogger().debug("row + "+ castedRow.getRowNo()+" "+resLinkObjectField+" "+castedRow.getString(resLinkObjectField) + " "+resLinkSetField+" "+castedRow.getString(resLinkSetField));
            // filter criteria is a resource set: compare with the row's set directly
            if (filterCriteria instanceof RessourcenSet || filterCriteria instanceof RessourcenSetOPL ) {
                // Only the row's set field is compared here; the object field and the members of
                // the set are not looked at, so a link that names a single member of the chosen
                // set does not match.
                if (AbasObjectTools.isValidObject(castedRow.getString(resLinkSetField)) && castedRow.getString(resLinkSetField).equals(filterCriteria.getId().toString())) {
                    return true;
                }
            } else if (AbasObjectTools.isValidObject(castedRow.getString(resLinkObjectField)) && filterCriteria.getId().toString().equals(castedRow.getString(resLinkObjectField))) {
                if (getLogger().isDebugEnabled()) getLogger().debug("FILTER MATCH "+ filterCriteria.getClass());
                return true;
            } else if (AbasObjectTools.isValidObject(castedRow.getString(resLinkSetField))) {
                RessourcenSet resSet = null;
                RessourcenSetOPL resSetOpl = null;
                // read resource set ...
                if (opl) {
                    resSetOpl = ctx.load(RessourcenSetOPL.class, new IdImpl(castedRow.getString(resLinkSetField)));
                } else {
                    resSet = ctx.load(RessourcenSet.class, new IdImpl(castedRow.getString(resLinkSetField)));
                }
                if (getLogger().isDebugEnabled()) getLogger().debug("checking resSet + " + ((opl) ? resSetOpl : resSet));
                // .. for selected resource
                if (opl) {
                    for (RessourcenSetOPL.Row resSetRow : resSetOpl.getTableRows()) {
                        if (getLogger().isDebugEnabled()) getLogger().debug("checking resSet line + "+ resSetRow.getYtresid());
                        if (resSetRow.getYtresid().equals(filterCriteria.getId().toString())) {
                            if (getLogger().isDebugEnabled()) getLogger().debug("FILTER MATCH on resset " + resSetOpl+" for "+ filterCriteria.getClass());
                            return true;
                        }
                    }
                } else {
                    for (RessourcenSet.Row resSetRow : resSet.getTableRows()) {
                        if (getLogger().isDebugEnabled()) getLogger().debug("checking resSet line + "+ resSetRow.getYtresid());
                        if (resSetRow.getYtresid().equals(filterCriteria.getId().toString())) {
                            if (getLogger().isDebugEnabled()) getLogger().debug("FILTER MATCH on resset " + resSet+" for "+ filterCriteria.getClass());
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when no row matched, so result is still false.
        return result;
    }

}
