package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.erp.api.gui.TextBox;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.common.type.IdImpl;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.RowRecord;
import de.abas.erp.db.RowWithId;
import de.abas.erp.db.Table;
import de.abas.erp.db.field.editable.EditableIntegerField;
import de.abas.erp.db.field.editable.EditableReferenceField;
import de.abas.erp.db.infosystem.custom.allspro.FPResLinkUse;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.productionlist.ProductionList;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.ProductionListItem;
import de.abas.erp.db.schema.referencetypes.ProductionListOriginator;
import de.abas.erp.db.schema.units.UnitTime;
import de.abas.jfop.base.Color;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.control.ifop.IfopTypes;
import de.galmeto.alaps.control.is.allspro.AbstractInfosystem;
import de.galmeto.alaps.model.ResLink;
import de.galmeto.alaps.util.ApsEventException;
import de.galmeto.tools.AbasObjectTools;
import de.galmeto.tools.MoreAbasTools;
import de.galmeto.tools.SetOperation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Controller class for resource links usage.
 */
public class FPResLinkUseController extends AbstractInfosystem<FPResLinkUse> implements LoggingControl, ApsMessages, FPResLinkUseRepository, FPResLinkUseFilter {

    /**
     * The last result set (resource links) after a new selection.
     */
    private final Set<ResLink> resultSet = new TreeSet<>();

    /**
     * A dictionary to store association of infosystem table row numbers to resource links wrappers.
     */
    private final HashMap<Long, ResLink> tableState = new HashMap<>();

    public FPResLinkUseController(DbContext ctx) {
        super(ctx, true);

        getLogger().info("RESOURCE LINKS USAGE - INITIALIZED");
    }

    @Override
    protected void invokeSelectionOfResourceLinksAndBuildTable(DbContext ctx, FPResLinkUse head, ScreenControl screenControl) {
        getLogger().info("RESOURCE LINKS USAGE - INVOKING SELECTION");

        // Selecting all types at once is disabled
        final boolean getAllTypes = false;

        // A search with no reference at all falls back to selecting every link of the chosen
        // types, further down.
        final boolean getAllDueNoReferences = head.getYrlop() == null && head.getYrlpart() == null && head.getYrlwc() == null;

        // Log all used configurations to log
        getLogger().info("selected options");
        getLogger().info("\t type work center / operation " + head.isYrlatwco());
        getLogger().info("\t type production list " + head.isYrlatpl());
        getLogger().info("\t type sales order production list " + head.isYrlatopl());
        getLogger().info("\t == all types (due no selection) " + getAllTypes);
        getLogger().info("\t reference operation " + head.getYrlop());
        getLogger().info("\t reference product " + head.getYrlpart());
        getLogger().info("\t reference work center " + head.getYrlwc());
        getLogger().info("\t == all resource links due no references " + getAllDueNoReferences);

        // The result set and the table are cleared first, so a failed or empty selection never
        // shows rows left over from an earlier run.
        try {
            // Clear any previous result set
            resultSet.clear();

            // Reset the current table state
            resetTable(head.table());

            // Select resource links due type AND selected kind of reference object
            if (head.getYrlop() != null) {
                final Set<ResLink> resultSetOperation = selectResourceLinksForOperation(
                        ctx,
                        head.getYrlop(),
                        getAllTypes || head.isYrlatwco(),
                        getAllTypes || head.isYrlatpl(),
                        getAllTypes || head.isYrlatopl()
                );

                resultSet.addAll(resultSetOperation);
            }
            if (head.getYrlpart() != null) {
                final Set<ResLink> resultSetPart = selectResourceLinksForPart(
                        ctx,
                        head.getYrlpart(),
                        getAllTypes || head.isYrlatpl(),
                        getAllTypes || head.isYrlatopl()
                );

                // Join both sets if one operation was selected previously ... else we have to expect this to be our first obtained result, adjust result set (no join for first result)
                if (head.getYrlop() != null) {
                    final Collection<ResLink> resultSetTmp = SetOperation.intersect(resultSet, resultSetPart);
                    resultSet.clear();
                    resultSet.addAll(resultSetTmp);
                } else {
                    resultSet.addAll(resultSetPart);
                }
            }
            if (head.getYrlwc() != null) {
                final Set<ResLink> resultSetWorkCenter = selectResourceLinksForWorkcenter(
                        ctx,
                        head.getYrlwc(),
                        getAllTypes || head.isYrlatwco(),
                        getAllTypes || head.isYrlatpl(),
                        getAllTypes || head.isYrlatopl()
                );

                // Join both sets if one operation was selected previously ... else we have to expect this to be our first obtained result, adjust result set (no join for first result)
                if (head.getYrlop() != null || head.getYrlpart() != null) {
                    final Collection<ResLink> resultSetTmp = SetOperation.intersect(resultSet, resultSetWorkCenter);
                    resultSet.clear();
                    resultSet.addAll(resultSetTmp);
                } else {
                    resultSet.addAll(resultSetWorkCenter);
                }
            }

            // if nothing was selected at all -> select all resource links
            if (getAllDueNoReferences) {
                getLogger().info("no reference object given - selecting resource links of type ... ");

                resultSet.addAll(selectAllResourceLinks(
                        ctx,
                        getAllTypes || head.isYrlatwco(),
                        getAllTypes || head.isYrlatpl(),
                        getAllTypes || head.isYrlatopl()
                ));
            }

            // Filter result set accordingly
            filter(
                    ctx,
                    resultSet,
                    head.getYpfilterwcset(),
                    head.getYpfiltermopset(),
                    head.getYpfilteremplset()
            );

            // Build table
            presetTableExpansionState(head);
            updateTable(ctx, head.table(), screenControl);
        } catch (ApsEventException e) {
            getLogger().error("process error:" + e.getMessage(), e);

            // Output an error textbox
            final TextBox textBox = new TextBox(
                    ctx,
                    getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                    new String[]{e.getLocalizedMessage()}
            );
            textBox.show();
        } catch (Exception e) {
            getLogger().error("unexpected error", e);

            // Output an error textbox
            final TextBox textBox = new TextBox(
                    ctx,
                    getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                    new String[]{getStringInOperatingLanguage("FPRESLINKUSE_ERROR", getTextMessageListenerErrorMessage())}
            );
            textBox.show();
        }

        // Redraw the table state
        invokeIFOP(IfopTypes.EV);
    }

    /**
     * Both the resource and resource set expansion start from the same head flag, so they begin in
     * sync. toggleResourceLink keeps them in sync by flipping both together.
     */
    private void presetTableExpansionState(FPResLinkUse head){
        for(final ResLink resLinkWrapper : resultSet){
            resLinkWrapper.setResourceExpanded(head.isYopenresandset());
            resLinkWrapper.setResourceSetExpanded(head.isYopenresandset());
        }
    }

    /**
     * Helper to reset table content.
     *
     * @param table to reset.
     */
    private void resetTable(FPResLinkUse.Table table) {
        // tableState is cleared together with the table, because row numbers restart after clear()
        // and stale entries would map new rows to old wrappers.
        table.clear();

        // reset row association ...
        tableState.clear();
    }

    /**
     * Helper to append new row to infosystem and record row state.
     *
     * @param table    to append row.
     * @param resLinkWrapper to associate with.
     * @param screenControl  to apply style changes.
     * @return created new row.
     */
    private FPResLinkUse.Row createNewRow(FPResLinkUse.Table table, ResLink resLinkWrapper, ScreenControl screenControl) {
        final FPResLinkUse.Row newRow = table.appendRow();
        resetColors(newRow, screenControl);
        // Every appended row, including sub rows, is mapped to its wrapper. Toggling and resource
        // set row reuse both depend on this map being complete.
        tableState.put((long) newRow.getRowNo(), resLinkWrapper);

        return newRow;
    }

    /**
     * Helper to reset row colors.
     *
     * @param aRow          to reset colors
     * @param screenControl to change colors
     */
    private void resetColors(FPResLinkUse.Row aRow, ScreenControl screenControl) {
        setGenericFieldsRowColors(aRow, screenControl, Color.DEFAULT, Color.DEFAULT);
        setResourceSetFieldsRowColors(aRow, screenControl, Color.DEFAULT, Color.DEFAULT);
    }

    /**
     * Helper to set generic fields background and text colors.
     *
     * @param aRow            to change color.
     * @param screenControl   to apply changes to.
     * @param primaryColor    to apply.
     * @param secondaryColor to apply.
     */
    private void setGenericFieldsRowColors(FPResLinkUse.Row aRow, ScreenControl screenControl, Color primaryColor, Color secondaryColor) {
        final EditableReferenceField[] genericFieldsToSet = new EditableReferenceField[]{
                FPResLinkUse.Row.META.ypreslink,
                FPResLinkUse.Row.META.yprelatedobj,
                FPResLinkUse.Row.META.yparticle,
                FPResLinkUse.Row.META.ypoperation

        };

        for (final EditableReferenceField field : genericFieldsToSet) {
            screenControl.setColor(aRow, field, primaryColor, secondaryColor);
        }
    }

    /**
     * Helper to set resource set and amount fields background and text colors.
     *
     * @param aRow            to change color.
     * @param screenControl   to apply changes to.
     * @param primaryColor    to apply.
     * @param secondaryColor to apply.
     */
    private void setResourceSetFieldsRowColors(FPResLinkUse.Row aRow, ScreenControl screenControl, Color primaryColor, Color secondaryColor) {
        final EditableReferenceField[] resourceSetFieldsToSet = new EditableReferenceField[]{
                FPResLinkUse.Row.META.ypwcset,
                FPResLinkUse.Row.META.ypmopset,
                FPResLinkUse.Row.META.ypemplset

        };

        final EditableIntegerField[] intFieldsToSet = new EditableIntegerField[]{
                FPResLinkUse.Row.META.ynwcamount,
                FPResLinkUse.Row.META.ynmopamount,
                FPResLinkUse.Row.META.ynemplamount

        };

        for (final EditableReferenceField field : resourceSetFieldsToSet) {
            screenControl.setColor(aRow, field, primaryColor, secondaryColor);
        }

        for (final EditableIntegerField field : intFieldsToSet) {
            screenControl.setColor(aRow, field, primaryColor, secondaryColor);
        }
    }

    /**
     * Helper to apply color to a resource link row of type work center and operation.
     *
     * @param aRow          to change colors.
     * @param screenControl to apply changes to.
     */
    private void colorizeRowForWorkCenterAndOperation(FPResLinkUse.Row aRow, ScreenControl screenControl) {
        setGenericFieldsRowColors(aRow, screenControl, Color.DEFAULT, FPResLinkUseValues.COLOR_BACKGROUND_MGR_AG);
    }

    /**
     * Helper to apply color to a resource link row associated to related object of type <code>ProductionList</code>.
     *
     * @param aRow          to change colors.
     * @param screenControl to apply changes to.
     */
    private void colorizeRowForProductionList(FPResLinkUse.Row aRow, ScreenControl screenControl) {
        setGenericFieldsRowColors(aRow, screenControl, Color.DEFAULT, FPResLinkUseValues.COLOR_BACKGROUND_PL);
    }

    /**
     * Helper to apply color to a resource link row associated to related object of type <code>SalesOrderProductionList</code>.
     *
     * @param aRow          to change colors.
     * @param screenControl to apply changes to.
     */
    private void colorizeRowForSalesOrderProductionList(FPResLinkUse.Row aRow, ScreenControl screenControl) {
        setGenericFieldsRowColors(aRow, screenControl, Color.DEFAULT, FPResLinkUseValues.COLOR_BACKGROUND_OPL);
    }

    /**
     * Helper to update the table content to current collected resultSet of resource links.
     */
    private void updateTable(DbContext ctx, FPResLinkUse.Table table, ScreenControl screenControl) throws ApsEventException {
        // The table is always rebuilt from scratch from resultSet. Expansion state lives on the
        // wrappers and not in the rows, so it survives the rebuild.
        resetTable(table);

        getLogger().info("building table");

        // Fill table by iterating over the known result everytime
        final List<ResLink> sorted = resultSet.stream().sorted(ResLink::compareTo).toList();

        for (final ResLink resLinkWrapper : sorted) {
            renderResLinkWrapperToTable(ctx, resLinkWrapper, table, screenControl);
        }
    }

    /**
     * Helper to render common fields of a resource link.
     *
     * @param resLinkWrapper to render.
     * @param row             to store values.
     */
    private void renderCommonFields(ResLink resLinkWrapper, FPResLinkUse.Row row) {
        row.setYpreslink(resLinkWrapper.getResLink());

        // Related work centers and operations are not rendered into the related object field
        if (!(resLinkWrapper.getRelatedObject() instanceof WorkCenter)) {
            if (!(resLinkWrapper.getRelatedObject() instanceof Operation)) {
                row.setString(FPResLinkUse.Row.META.yprelatedobj, resLinkWrapper.getRelatedObject().toString());
            }
        }
    }

    /**
     * Helper to render meta fields of a resource link.
     *
     * @param resLinkWrapper to render.
     * @param row             to store values.
     */
    private void renderMetaFields(ResLink resLinkWrapper, FPResLinkUse.Row row) {
        // if related object is a reservation the production list item is the operation, operation and product may be available
        if (resLinkWrapper.getRelatedObject() instanceof Reservations) {
            // Convenience casting
            final Reservations castedRelatedObject = (Reservations) resLinkWrapper.getRelatedObject();
            final ProductionListItem prodListItem = castedRelatedObject.getProdListElem();

            // Fill operation and operation name
            if (prodListItem instanceof Operation) {
                row.setYpoperation((Operation) prodListItem);
                row.setYpoperationn(((Operation) prodListItem).getDescr());
            }

            // Fill product and product name from the reserving process
            final ProductionListOriginator origin = castedRelatedObject.getReservingProcess();
            // Product fields are filled only when the reserving process exists and its product is
            // a Product. Otherwise they stay empty.
            if (origin != null) {
                if (origin.getProduct() != null) {
                    if (origin.getProduct() instanceof Product) {
                        // Enhance operation product id and product name to our infosystem row
                        row.setYparticle((Product) origin.getProduct());
                        row.setYparticlen(((Product) origin.getProduct()).getDescr());
                    }
                }

            }
        } else if (resLinkWrapper.getRelatedObject() instanceof ProductionList.Row) {
            // Convenience casting
            final ProductionList.Row castedRelatedObject = (ProductionList.Row) resLinkWrapper.getRelatedObject();
            final ProductionListItem prodListElem = castedRelatedObject.getProdListElem();

            // Fill operation and operation name
            if (prodListElem instanceof Operation) {
                row.setYpoperation((Operation) prodListElem);
                row.setYpoperationn(((Operation) prodListElem).getDescr());
            } else {
                // Non-operation items leave the operation fields empty. The product is still taken
                // from the production list header.
                getLogger().warn("Unhandled type of production list item " + prodListElem.getClass());
            }

            // Fill product and product name of the production list to table
            row.setYparticle(castedRelatedObject.header().getProduct());
            row.setYparticlen(castedRelatedObject.header().getProduct().getDescr());
        } else if (resLinkWrapper.getRelatedObject() instanceof WorkCenter) {
            // no meta fields ...
            getLogger().trace("no meta fields for work center " + resLinkWrapper.getRelatedObject());
        } else if (resLinkWrapper.getRelatedObject() instanceof Operation) {
            // no meta fields ...
            getLogger().trace("no meta fields for operation " + resLinkWrapper.getRelatedObject());
        } else {
            getLogger().warn("Unhandled type resource link related object " + resLinkWrapper.getRelatedObject().getClass());
        }
    }

    /**
     * Helper to render main infosystem line depending on a specific resource link type.
     *
     * @param resLinkWrapper         to render.
     * @param row                    to apply changes to.
     * @param leadingIcon            to prepend to field <code>Row.META.yicon</code>.
     * @param isCallparameterable    to determine to set resource openable.
     * @param containsMultipleLines for indicated an expansion icon if needed.
     * @param resLinkTableSize       number of lines of the resource link.
     */
    private void renderMainResourceLinkAdjustmentsForSpecificType(
            ResLink resLinkWrapper,
            FPResLinkUse.Row row,
            String leadingIcon,
            boolean isCallparameterable,
            boolean containsMultipleLines,
            int resLinkTableSize
    ) {
        // Set base icon for type
        row.setString(FPResLinkUse.Row.META.yicon, leadingIcon);

        // If main line can be used by an callparameter set the override values accordingly
        if (isCallparameterable) {
            // Only ResLinkMgrAg rows are marked as openable, which matches
            // invokeFPRESUSEforCurrentResourceLink ignoring every other type.
            row.setString(FPResLinkUse.Row.META.ylinkfpresuse, "icon:pliers_arrow_out_black");
        }

        final Object resLink = resLinkWrapper.getResLink();

        getLogger().info("adding line for " + resLink.getClass().getName());

        // If the CURRENT resource link contains more than one line indicate to user that the child item is expandable
        if ((resLinkTableSize > 1) || containsMultipleLines) {
            if (!resLinkWrapper.isResourceExpanded()) {
                row.setString(FPResLinkUse.Row.META.yexpand, "icon:folder_closed");
            } else {
                row.setString(FPResLinkUse.Row.META.yexpand, "icon:folder_opened");
            }
        }
    }

    /**
     * Helper to render main infosystem line depending on a specific resource link type.
     *
     * @param resLinkWrapper to render.
     * @param row             to apply changes to.
     * @param screenControl   to apply color to row.
     */
    private void renderMainResourceLinkAdjustments(ResLink resLinkWrapper, FPResLinkUse.Row row, ScreenControl screenControl) {
        if (resLinkWrapper.getResLink() instanceof ResLinkMgrAg) {
            final ResLinkMgrAg resLinkMgrAg = (ResLinkMgrAg) resLinkWrapper.getResLink();

            renderMainResourceLinkAdjustmentsForSpecificType(
                    resLinkWrapper,
                    row,
                    "icon:internet",
                    true,
                    (resLinkMgrAg.table().getRows().size() == 1) &&
                            ((resLinkMgrAg.table().getRows().get(0).getYpmgrset() != null)
                                    || (resLinkMgrAg.table().getRows().get(0).getYpfmset() != null)
                                    || (resLinkMgrAg.table().getRows().get(0).getYpmaset() != null)),
                    resLinkMgrAg.table().getRows().size()
            );
            colorizeRowForWorkCenterAndOperation(row, screenControl);
        } else if (resLinkWrapper.getResLink() instanceof ResLinkPL) {
            final ResLinkPL resLinkPL = (ResLinkPL) resLinkWrapper.getResLink();

            renderMainResourceLinkAdjustmentsForSpecificType(
                    resLinkWrapper,
                    row,
                    "icon:means of production",
                    false,
                    (resLinkPL.table().getRows().size() == 1) &&
                            ((resLinkPL.table().getRows().get(0).getYpmgrset() != null)
                                    || (resLinkPL.table().getRows().get(0).getYpfmset() != null)
                                    || (resLinkPL.table().getRows().get(0).getYpmaset() != null)),
                    resLinkPL.table().getRows().size()
            );
            colorizeRowForProductionList(row, screenControl);
        } else if (resLinkWrapper.getResLink() instanceof ResLinkOPL) {
            final ResLinkOPL resLinkOPL = (ResLinkOPL) resLinkWrapper.getResLink();

            renderMainResourceLinkAdjustmentsForSpecificType(
                    resLinkWrapper,
                    row,
                    "icon:process",
                    false,
                    (resLinkOPL.table().getRows().size() == 1) &&
                            ((resLinkOPL.table().getRows().get(0).getYtmgrset() != null)
                                    || (resLinkOPL.table().getRows().get(0).getYtfmset() != null)
                                    || (resLinkOPL.table().getRows().get(0).getYtmaset() != null)),
                    resLinkOPL.table().getRows().size()
            );
            colorizeRowForSalesOrderProductionList(row, screenControl);
        } else {
            getLogger().warn("unknown type");
        }
    }

    /**
     * Helper to render resource link specific information.
     *
     * @param useResourceSetOPL if this a resource link type which use <code>ResourceSetOPL</code>.
     * @param resLinkTable     to use.
     * @param ctx               to be used.
     * @param resLinkWrapper        to render.
     * @param table             to apply changes to.
     * @param currentRow        infosystem row to work with.
     * @param screenControl    to apply color to row.
     * @param primaryColor       to apply.
     * @param secondaryColor     to apply to resource set lines.
     */
    private void renderResourceLinkSpecificAdjustments(
            boolean useResourceSetOPL,
            Table resLinkTable,
            DbContext ctx,
            ResLink resLinkWrapper,
            FPResLinkUse.Table table,
            FPResLinkUse.Row currentRow,
            ScreenControl screenControl,
            Color primaryColor,
            Color secondaryColor
    ) throws ApsEventException {
        // Iterate over resource link lines and adjust main line accordingly
        // Lines following the first one are appended as new infosystem rows
        for (int resSetRow = 1; resSetRow <= resLinkTable.getRowCount(); resSetRow++) {
            RowRecord resLinkRow = resLinkTable.getRow(resSetRow);

            FPResLinkUse.Row subRow = null;

            // First row should be covered by currentRow
            if (resLinkRow.getRowNo() != 1) {
                // Don't create new line if resource is not expanded
                if (!resLinkWrapper.isResourceExpanded()) {
                    continue;
                }

                // Create new row because we iterate over a resource link with more than one line
                // and expand case is allowed for current line
                subRow = createNewRow(table, resLinkWrapper, screenControl);
            } else {
                subRow = currentRow;
            }

            // Override origin object
            subRow.setYpreslinkline(resLinkRow.getRowNo());
            subRow.setYpreslinkobj(resLinkWrapper.getResLink());
            subRow.setYreslinkseqnum(resLinkRow.getRowNo());
            subRow.setYreslinkfix(resLinkRow.getBoolean("ybfix"));

            // Override determined production time unit and values depending on resource link type
            if (!(resLinkWrapper.getResLink() instanceof ResLinkMgrAg)) {
                // The conversion failure is caught and logged per field, so one bad time value
                // does not abort rendering of the whole line.
                try {
                    if (resLinkRow.getUnit("ypzr") != null) {
                        subRow.setYtr(
                                MoreAbasTools.getValueFromAnotherValueWithUnitConversation(
                                        resLinkRow.getBigDecimal("yrsectr"),
                                        UnitTime.SEC,
                                        resLinkRow.getUnit("ypzr")
                                )
                        );
                        subRow.setYtre(resLinkRow.getUnit("ypzr"));
                    }
                } catch (Exception e) {
                    getLogger().warn("unable to render tr", e);
                }

                try {
                    if (resLinkRow.getUnit("ypze") != null) {
                        subRow.setYte(
                                MoreAbasTools.getValueFromAnotherValueWithUnitConversation(
                                        resLinkRow.getBigDecimal("yrsecte"),
                                        UnitTime.SEC,
                                        resLinkRow.getUnit("ypze")
                                )
                        );
                        subRow.setYtee(resLinkRow.getUnit("ypze"));
                    }
                } catch (Exception e) {
                    getLogger().warn("unable to render te", e);
                }
            }

            // Render line information to columns depending on the type of the current reserouce link
            renderResourceLinkSpecificAdjustmentsForResourceLinkLine(
                    subRow,
                    resLinkRow,
                    "ynwcamount",
                    "yianzmgr",
                    "ypwcset",
                    "ypmgr",
                    useResourceSetOPL ? "ytmgrset" : "ypmgrset",
                    screenControl,
                    primaryColor
            );
            renderResourceLinkSpecificAdjustmentsForResourceLinkLine(
                    subRow,
                    resLinkRow,
                    "ynmopamount",
                    "yianzfm",
                    "ypmopset",
                    "ypfm",
                    useResourceSetOPL ? "ytfmset" : "ypfmset",
                    screenControl,
                    primaryColor
            );
            renderResourceLinkSpecificAdjustmentsForResourceLinkLine(
                    subRow,
                    resLinkRow,
                    "ynemplamount",
                    "yianzma",
                    "ypemplset",
                    "ypma",
                    useResourceSetOPL ? "ytmaset" : "ypmaset",
                    screenControl,
                    primaryColor
            );

            // Run IFOP in case of new lines created by using appendRow()
            invokeIFOP(IfopTypes.TAB);

            renderResourceSetAdjustmentsForResourceLinkLine(
                    useResourceSetOPL,
                    subRow,
                    resLinkRow,
                    "ypwcset",
                    useResourceSetOPL ? "ytmgrset" : "ypmgrset",
                    resLinkWrapper.isResourceSetExpanded(),
                    ctx,
                    table,
                    resLinkWrapper,
                    screenControl,
                    secondaryColor
            );
            renderResourceSetAdjustmentsForResourceLinkLine(
                    useResourceSetOPL,
                    subRow,
                    resLinkRow,
                    "ypmopset",
                    useResourceSetOPL ? "ytfmset" : "ypfmset",
                    resLinkWrapper.isResourceSetExpanded(),
                    ctx,
                    table,
                    resLinkWrapper,
                    screenControl,
                    secondaryColor
            );
            renderResourceSetAdjustmentsForResourceLinkLine(
                    useResourceSetOPL,
                    subRow,
                    resLinkRow,
                    "ypemplset",
                    useResourceSetOPL ? "ytmaset" : "ypmaset",
                    resLinkWrapper.isResourceSetExpanded(),
                    ctx,
                    table,
                    resLinkWrapper,
                    screenControl,
                    secondaryColor
            );
        }
    }

    /**
     * Helper to override current infosystem row fields due given parameter name pairs.
     *
     * @param currentInfosystemRow        to apply adjustments to.
     * @param resLinkRow                  to obtain values.
     * @param currentInfosystemFieldAmount to set the value.
     * @param resLinkFieldAmount          to obtain the amount for <code>currentInfosystemFieldAmount</code>.
     * @param currentInfosystemFieldTarget for determining value depending on <code>resLinkFieldSourceObject</code> or <code>resLinkFieldSet</code>.
     * @param resLinkFieldSourceObject    if this value is set it will <code>currentInfosystemFieldTarget</code>.
     * @param resLinkFieldSet             if this value is set it will <code>currentInfosystemFieldTarget</code>.
     * @param screenControl              to apply color to row.
     * @param primaryColor                 if resource set is filled.
     * @throws ApsEventException if both <code>resLinkFieldSourceObject</code> AND <code>resLinkFieldSet</code> are set.
     */
    private void renderResourceLinkSpecificAdjustmentsForResourceLinkLine(
            FPResLinkUse.Row currentInfosystemRow,
            RowRecord resLinkRow,
            String currentInfosystemFieldAmount,
            String resLinkFieldAmount,
            String currentInfosystemFieldTarget,
            String resLinkFieldSourceObject,
            String resLinkFieldSet,
            ScreenControl screenControl,
            Color primaryColor
    ) throws ApsEventException {
        // Update number of resource for line
        currentInfosystemRow.setString(currentInfosystemFieldAmount, resLinkRow.getString(resLinkFieldAmount));

        // Check if there is a resource object or resource set
        if (AbasObjectTools.isValidObject(resLinkRow.getString(resLinkFieldSourceObject)) && AbasObjectTools.isValidObject(resLinkRow.getString(resLinkFieldSet))) {
            // This should not happen
            throw new ApsEventException(
                    "invalid resoucelink (ResLinkMgrAg), contains resource object AND resource set",
                    getStringInOperatingLanguage("FPRESLINKUSE_INVALID_RS")
            );
        } else if (AbasObjectTools.isValidObject(resLinkRow.getString(resLinkFieldSourceObject))) {
            currentInfosystemRow.setString(currentInfosystemFieldTarget, resLinkRow.getString(resLinkFieldSourceObject));
            // The row is tinted only when a resource object or set was actually written into the
            // target column. Otherwise the default colors from createNewRow stay in place.
            setResourceSetFieldsRowColors(currentInfosystemRow, screenControl, Color.DEFAULT, primaryColor);
        } else if (AbasObjectTools.isValidObject(resLinkRow.getString(resLinkFieldSet))) {
            currentInfosystemRow.setString(currentInfosystemFieldTarget, resLinkRow.getString(resLinkFieldSet));
            setResourceSetFieldsRowColors(currentInfosystemRow, screenControl, Color.DEFAULT, primaryColor);
        }
    }

    /**
     * Helper to render resource links set adjustments for a given field.
     *
     * @param useResourceSetOPL             if this a resource link type which use <code>ResourceSetOPL</code>.
     * @param currentInfosystemRow           to apply adjustments to.
     * @param resLinkRow                     to obtain values.
     * @param currentInfosystemFieldTarget    for determining value depending on <code>resLinkFieldSourceObject</code> or <code>resLinkFieldSet</code>.
     * @param resLinkFieldSet                if this value is set it will <code>currentInfosystemFieldTarget</code>.
     * @param expanded                       of row to render or not
     * @param ctx                         to be used.
     * @param table                       to apply changes to.
     * @param resLinkWrapper                 to render.
     * @param screenControl                   to apply color to row.
     * @param secondaryColor                     to apply (text color).
     * @throws ApsEventException if the resource set could not be loaded.
     */
    private void renderResourceSetAdjustmentsForResourceLinkLine(
            boolean useResourceSetOPL,
            FPResLinkUse.Row currentInfosystemRow,
            RowRecord resLinkRow,
            String currentInfosystemFieldTarget,
            String resLinkFieldSet,
            boolean expanded,
            DbContext ctx,
            FPResLinkUse.Table table,
            ResLink resLinkWrapper,
            ScreenControl screenControl,
            Color secondaryColor
    ) throws ApsEventException {
        // Resource set lines are only rendered when the set column holds a valid object and the
        // wrapper's resource set is expanded. A collapsed set therefore adds no rows.
        if (AbasObjectTools.isValidObject(resLinkRow.getString(resLinkFieldSet)) && expanded) {
            final String resSetId = resLinkRow.getString(resLinkFieldSet);

            RessourcenSetOPL resSetOPL = null;
            RessourcenSet resSet = null;

            // Load resource set or resource set opl
            if (useResourceSetOPL) {
                resSetOPL = ctx.load(RessourcenSetOPL.class, new IdImpl(resSetId));
            } else {
                resSet = ctx.load(RessourcenSet.class, new IdImpl(resSetId));
            }

            // Only one of the two loads runs, so exactly one of these variables can be non null.
            // When both are null the selected set type could not be loaded, and rendering stops
            // with a user facing error.
            if ((resSet == null) && (resSetOPL == null)) {
                throw new ApsEventException(
                        "unable to fetch resource set or resource set (opl)",
                        getStringInOperatingLanguage("FPRESLINKUSE_INVALID_RS_SET")
                );
            }

            // The same OPL/non-OPL choice made at load time picks which row list is iterated. Each
            // set row produces one value in the target column of some sub row.
            for (final RowWithId resSetRow : resSetOPL != null ? resSetOPL.getTableRows() :
                    resSet.getTableRows()) {
                // Determine if there is already a free line to be used for upcoming associated resource set line
                FPResLinkUse.Row setSubSubRow = null;

                // Scans rows below the current one for a row already owned by the same wrapper
                // whose target column is still empty, so resource set entries fill existing sub
                // rows before new ones are appended. The loop keeps the last match, not the first,
                // and it checks identity (==) against the wrapper stored in tableState, so rows of
                // other resource links are never reused.
                for (int i = currentInfosystemRow.getRowNo() + 1; i <= table.getRowCount(); i++) {
                    // Free line if its associated resource link wrapper is the same as the parameter and the current field selected is not filled
                    if (tableState.get((long) i) == resLinkWrapper) {
                        if (!AbasObjectTools.isValidObject(table.getRow(i).getString(currentInfosystemFieldTarget))) {
                            setSubSubRow = table.getRow(i);
                        }
                    }
                }

                // When no reusable sub row exists, a new row is appended and registered in
                // tableState, so later scans and toggles can find it.
                if (setSubSubRow == null) {
                    setSubSubRow = createNewRow(table, resLinkWrapper, screenControl);
                }

                // The resource id is read by position, rowNo - 1, because table rows are numbered
                // from 1 while the list index starts at 0. For example, set row 3 reads list
                // element 2.
                final String fetchedYtresid = resSetOPL != null ? resSetOPL.getTableRows().get(resSetRow.getRowNo() - 1).getYtresid() :
                        resSet.getTableRows().get(resSetRow.getRowNo() - 1).getYtresid();

                setSubSubRow.setString(
                        currentInfosystemFieldTarget,
                        fetchedYtresid
                );

                // Highlight resource set entries with the secondary text color
                screenControl.setColor(setSubSubRow, currentInfosystemFieldTarget, Color.DEFAULT, secondaryColor);

                // Call an IFOP to react on TAB to enhance the table
                invokeIFOP(IfopTypes.TAB);
            }
        }
    }

    /**
     * Helper to render a resource link wrapper into a infosystem table.
     *
     * @param ctx               to be used.
     * @param resLinkWrapper        to render.
     * @param screenControl    to apply changes to.
     * @param table             to apply changes to.
     */
    private void renderResLinkWrapperToTable(DbContext ctx, ResLink resLinkWrapper, FPResLinkUse.Table table, ScreenControl screenControl) throws ApsEventException {
        getLogger().info("adding resource link " + resLinkWrapper.getResLink() + " of type " + resLinkWrapper.getResLink().getClass().getName());
        getLogger().info("\t for abas object " + resLinkWrapper.getRelatedObject() + " of type " + resLinkWrapper.getRelatedObject().getClass().getName());

        // The main row is created first so that it gets the lowest row number of this link.
        // Resource set scans only search below it.
        final FPResLinkUse.Row mainEntryRow = createNewRow(table, resLinkWrapper, screenControl);

        // Render common fields
        renderCommonFields(resLinkWrapper, mainEntryRow);

        // Render related objects
        renderMetaFields(resLinkWrapper, mainEntryRow);

        // Render main information for respecting type of resource link
        renderMainResourceLinkAdjustments(resLinkWrapper, mainEntryRow, screenControl);

        // Render resource link specific information by using the field correlations defined renderResourceLinkSpecificAdjustments()
        if (resLinkWrapper.getResLink() instanceof ResLinkMgrAg) {
            final ResLinkMgrAg resLinkMgrAg = (ResLinkMgrAg) resLinkWrapper.getResLink();
            renderResourceLinkSpecificAdjustments(
                    false,
                    resLinkMgrAg.table(),
                    ctx,
                    resLinkWrapper,
                    table,
                    mainEntryRow,
                    screenControl,
                    FPResLinkUseValues.COLOR_BACKGROUND_MGR_AG,
                    FPResLinkUseValues.COLOR_SECONDARY_MGR_AG
            );
        } else if (resLinkWrapper.getResLink() instanceof ResLinkPL) {
            final ResLinkPL resLinkPL = (ResLinkPL) resLinkWrapper.getResLink();
            renderResourceLinkSpecificAdjustments(
                    false,
                    resLinkPL.table(),
                    ctx,
                    resLinkWrapper,
                    table,
                    mainEntryRow,
                    screenControl,
                    FPResLinkUseValues.COLOR_BACKGROUND_PL,
                    FPResLinkUseValues.COLOR_SECONDARY_PL
            );
        } else if (resLinkWrapper.getResLink() instanceof ResLinkOPL) {
            final ResLinkOPL resLinkOPL = (ResLinkOPL) resLinkWrapper.getResLink();
            renderResourceLinkSpecificAdjustments(
                    true,
                    resLinkOPL.table(),
                    ctx,
                    resLinkWrapper,
                    table,
                    mainEntryRow,
                    screenControl,
                    FPResLinkUseValues.COLOR_BACKGROUND_OPL,
                    FPResLinkUseValues.COLOR_SECONDARY_OPL
            );
        } else {
            getLogger().warn("unknown type");
        }
    }

    @Override
    public void toggleResourceLink(int rowNumber, FPResLinkUse head, DbContext ctx, ScreenControl screenControl) throws ApsEventException {
        getLogger().info("toggle resource link at line " + rowNumber);

        try {
            // Sub rows map to the same wrapper as their main row, but the toggle only acts on rows
            // that show a resource link in ypreslink.
            final ResLink resLinkAtLine = tableState.get((long) rowNumber);

            if (resLinkAtLine == null) {
                throw new ApsEventException("toggled non-existing table element, how dare you", getStringInOperatingLanguage("FPRESLINKUSE_INVALID_USAGE"));
            }

            // rowNumber is 1 based, while getTableRows() is indexed from 0.
            if (head.getTableRows().get(rowNumber - 1).getYpreslink() != null) {
                // Toggle expansion state for resource and resource sets
                resLinkAtLine.toggleResourceExpansion();
                resLinkAtLine.toggleResourceSetExpansion();

                // Update table with new flagged states
                updateTable(ctx, head.table(), screenControl);
            }
        } catch (ApsEventException e) {
            getLogger().error("process error:" + e.getMessage(), e);

            // Output an error textbox
            final TextBox textBox = new TextBox(
                    ctx,
                    getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                    new String[]{e.getLocalizedMessage()}
            );
            textBox.show();
        } catch (Exception e) {
            getLogger().error("unexpected error", e);

            // Output an error textbox
            final TextBox textBox = new TextBox(
                    ctx,
                    getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                    new String[]{getStringInOperatingLanguage("FPRESLINKUSE_ERROR", getTextMessageListenerErrorMessage())}
            );
            textBox.show();
        }
    }

    public void invokeFPRESUSEforCurrentResourceLink(ButtonEvent event , FPResLinkUse head) {
        // The button row number is 1 based, so it is shifted by one to index the list of table
        // rows.
        final AllGroups currentResourceLink = head.getTableRows().get(event.getRowNumber() - 1).getYpreslink();

        if (currentResourceLink == null) {
            return;
        }

        // Only resource links of type ResLinkMgrAg are supported
        if (!(currentResourceLink instanceof ResLinkMgrAg)) {
           return;
        }

        getLogger().info("calling for FPRESUSE due callparameter 4913075");

        // Start new call of FPRESUSE for current resource link including pre defined values
        MoreAbasTools.invokeCallParameter("4913075");
    }
}
