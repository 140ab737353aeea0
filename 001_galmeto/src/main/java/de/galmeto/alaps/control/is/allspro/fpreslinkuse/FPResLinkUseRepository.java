/*
 * Collects the resource links (ResLinkMgrAg, ResLinkPL and ResLinkOPL records) found for one
 * operation, one product, one work center or the whole database. Each link is wrapped through
 * ResLink.getNeutralized together with the object it was found on. Each public default method
 * takes up to three flags that pick the sources: the operation or work center's own field,
 * production list rows, and reservations. It merges what the matching private helpers return into
 * one HashSet. The helpers build SelectionBuilder queries, either by id or by a filled link field,
 * and send every row through two shared extractor methods. Only the product path follows
 * reservations into work order suggestions, and only that path throws ApsEventException.
 */
package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.erp.common.type.IdImpl;
import de.abas.erp.common.type.enums.EnumProductionListElementType;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.Query;
import de.abas.erp.db.procedures.SchedulingProcedures;
import de.abas.erp.db.procedures.scheduling.ApplicationResult;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.materialsallocation.MaterialsAllocation;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.productionlist.ProductionList;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.purchasing.WorkOrderSuggestion;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.SelectionBuilder;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.model.ResLink;
import de.galmeto.alaps.util.ApsEventException;
import de.galmeto.tools.AbasObjectTools;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps no state of its own, because every method receives its context and entities as arguments.
 * Implementations supply getLogger through LoggingControl and getStringInOperatingLanguage through
 * ApsMessages.
 */
public interface FPResLinkUseRepository extends LoggingControl, ApsMessages {

    /**
     * select all relevant resource links
     *
     * @param ctx a valid database context
     * @param operation the related operation
     * @param resourceLinksAtWorkcenterOrOperation extract resource links at work center / operation
     * @param resourceLinksAtProductionList extract resource links at production list
     * @param resourceLinksAtSalesOrderProductionList extract resource links at sales order production list
     * @return all relevant resource links for given operation
     */
    default Set<ResLink> selectResourceLinksForOperation(final DbContext ctx, final Operation operation,
                                                         final boolean resourceLinksAtWorkcenterOrOperation,
                                                         final boolean resourceLinksAtProductionList,
                                                         final boolean resourceLinksAtSalesOrderProductionList) {
        // A new set is built on each call. If all three flags are false, it comes back empty
        // without any database access. Duplicates across sources collapse only as far as ResLink's
        // equals and hashCode treat them alike.
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("selecting ressource links for operation " + operation);

        // For an operation, this flag reads only the operation's own yfppreslink field.
        if (resourceLinksAtWorkcenterOrOperation) {
            result.addAll(getResourceLinksAtOperation(operation));
        }
        if (resourceLinksAtProductionList) {
            result.addAll(getResourceLinksOnProductionListForOperation(ctx, operation));
        }
        // Reservations matched to the operation are read as they are. Unlike the product path,
        // this path does not go on into work order suggestions, so it throws nothing.
        if (resourceLinksAtSalesOrderProductionList) {
            result.addAll(getResourceLinksOnSalesOrderProductionListForOperation(ctx, operation));
        }

        return result;
    }

    /**
     * select all relevant resource links
     *
     * @param ctx a valid database context
     * @param product the related product
     * @param resourceLinksAtProductionList extract resource links at production list
     * @param resourceLinksAtSalesOrderProductionList extract resource links at sales order production list
     * @return all relevant resource links for given product
     * @throws ApsEventException if for instance did not find the opening operation for a given reservation
     */
    default Set<ResLink> selectResourceLinksForPart(final DbContext ctx, final Product product,
                                                                      final boolean resourceLinksAtProductionList,
                                                                      final boolean resourceLinksAtSalesOrderProductionList)
            throws ApsEventException {
        // Example: with both flags true for a product, the links from every production list row of
        // that product go in first. The links from its reservations follow, including reservations
        // reached through work order suggestions.
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("selecting ressource links for part " + product);

        if (resourceLinksAtProductionList) {
            result.addAll(getResourceLinksOnProductionListForPart(ctx, product));
        }
        if (resourceLinksAtSalesOrderProductionList) {
            // An ApsEventException raised deep in the reservation walk reaches here as the
            // declared checked exception.
            result.addAll(getResourceLinksOnSalesOrderProductionListForPart(ctx, product));
        }

        return result;
    }

    /**
     * select all relevant resource links
     *
     * @param ctx a valid database context
     * @param workCenter the related work center
     * @param resourceLinksAtWorkcenterOrOperation extract resource links at work center / operation
     * @param resourceLinksAtProductionList extract resource links at production list
     * @param resourceLinksAtSalesOrderProductionList extract resource links at sales order production list
     * @return all relevant resource links for given work center
     */
    default Set<ResLink> selectResourceLinksForWorkcenter(final DbContext ctx,
                                                                            final WorkCenter workCenter,
                                                                            final boolean resourceLinksAtWorkcenterOrOperation,
                                                                            final boolean resourceLinksAtProductionList,
                                                                            final boolean resourceLinksAtSalesOrderProductionList) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("selecting ressource links for work center " + workCenter);

        // For a work center, this flag reads only the work center's own yfppreslink field, just as
        // the operation case does.
        if (resourceLinksAtWorkcenterOrOperation) {
            result.addAll(getResourceLinkAtWorkCenter(workCenter));
        }
        if (resourceLinksAtProductionList) {
            result.addAll(getResourceLinksOnProductionListForWorkcenter(ctx, workCenter));
        }
        if (resourceLinksAtSalesOrderProductionList) {
            result.addAll(getResourceLinksOnSalesOrderProductionListForWorkCenter(ctx, workCenter));
        }

        return result;
    }

    /**
     * select all relevant resource links
     *
     * @param ctx a valid database context
     * @param resourceLinksAtWorkcenterOrOperation extract resource links at work center / operation
     * @param resourceLinksAtProductionList extract resource links at production list
     * @param resourceLinksAtSalesOrderProductionList extract resource links at sales order production list
     * @return all relevant resource links
     */
    default Set<ResLink> selectAllResourceLinks(final DbContext ctx,
                                                              final boolean resourceLinksAtWorkcenterOrOperation,
                                                              final boolean resourceLinksAtProductionList,
                                                              final boolean resourceLinksAtSalesOrderProductionList) {
        // Scans whole tables instead of one entity, so its cost grows with the database. There is
        // no entity to log here, so only the progress of each step is logged.
        final Set<ResLink> result = new HashSet<>();

        // One flag covers both work centers and operations. The two are queried separately and
        // merged into the same set.
        if (resourceLinksAtWorkcenterOrOperation) {
            getLogger().info("\t ... work center");
            result.addAll(selectRessourceLinksAtAnyWorkCenters(ctx));
            getLogger().info("\t ... operation");
            result.addAll(selectRessourceLinksAtAnyOperations(ctx));
        }
        if (resourceLinksAtProductionList) {
            getLogger().info("\t ... production list");
            result.addAll(selectRessourceLinksAtAnyProductionList(ctx));
        }
        if (resourceLinksAtSalesOrderProductionList) {
            getLogger().info("\t ... sales order production list");
            result.addAll(selectRessourceLinksAtAnySalesOrderProductionList(ctx));
        }

        return result;
    }

    /**
     * Returns a set so that callers can call addAll without checking for null.
     */
    private Set<ResLink> getResourceLinksAtOperation(final Operation operation) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on operation: " + operation.getIdn() + "/" +operation.getSwd());
        // If the operation has no link, the set is returned empty.
        final ResLinkMgrAg rl = operation.getYfppreslink();

        if (rl != null) {
            getLogger().info("\t\t\t found ResLinkMgrAg " + rl);
            // The operation is passed along so that the wrapped ResLink records where the link was
            // found.
            result.add(ResLink.getNeutralized(rl, operation));
        } else {
            getLogger().info("\t\t\t found no ResLinkMgrAg");
        }

        return result;
    }

    /**
     * Picks the production list rows whose prodListElem reference matches this operation's id. The
     * ids are compared in their string form.
     */
    private Set<ResLink> getResourceLinksOnProductionListForOperation(final DbContext ctx, final Operation operation) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on production list rows related to operation: " +
                operation.getIdn() + "/" + operation.getSwd());

        final SelectionBuilder<ProductionList.Row> sb = SelectionBuilder.create(ProductionList.Row.class);
        sb.add(Conditions.eq(ProductionList.Row.META.prodListElem.toString(), operation.getId().toString()));
        final Query<ProductionList.Row> query = ctx.createQuery(sb.build());
        // The shared extractor adds at most one ResLinkPL per row. A row without a link adds
        // nothing.
        query.forEach(item -> extractResourceLinksFromProductionListRow(item, result));

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL): " + result.size());
        return result;
    }

    private Set<ResLink> getResourceLinksOnSalesOrderProductionListForOperation(final DbContext ctx, final Operation operation) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on sales order production list rows (reservations) related to operation: " +
                operation.getIdn() + "/" + operation.getSwd());

        final SelectionBuilder<Reservations> sb = SelectionBuilder.create(Reservations.class);
        // Matches reservations the same way as the production list rows above. For reservations,
        // however, the extractor may produce either a ResLinkOPL or a ResLinkPL.
        sb.add(Conditions.eq(Reservations.META.prodListElem.toString(), operation.getId().toString()));
        final Query<Reservations> query = ctx.createQuery(sb.build());
        // This lambda never reaches considerReservation, so no checked exception can arise here.
        query.forEach(item -> extractResourceLinksFromReserveration(ctx, item, result));

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL or ResLinkOPL): " + result.size());
        return result;
    }

    private Set<ResLink> getResourceLinksOnProductionListForPart(final DbContext ctx, final Product product) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on production list rows related to product: " +
                product.getIdn() + "/" + product.getSwd());

        final SelectionBuilder<ProductionList> sb = SelectionBuilder.create(ProductionList.class);
        // Selects whole production list heads by product. Every row in each list's table is then
        // walked, rather than querying the rows directly.
        sb.add(Conditions.eq(ProductionList.META.product.toString(), product.getId().toString()));
        final Query<ProductionList> query = ctx.createQuery(sb.build());
        query.forEach(item -> {
            getLogger().info("\t\t considering production list: " + item);
            // A production list without rows adds nothing. Each row goes through the same
            // extractor as the operation and work center paths.
            item.table().getRows().forEach(row -> extractResourceLinksFromProductionListRow(row, result));
        });

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL): " + result.size());
        return result;
    }

    /**
     * Unlike the other reservation paths, this one hands each reservation to considerReservation.
     * That method may descend further and throw.
     */
    private Set<ResLink> getResourceLinksOnSalesOrderProductionListForPart(final DbContext ctx, final Product product)
            throws ApsEventException {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on sales order production list rows (reservations) related to product: " +
                product.getIdn() + "/" + product.getSwd());

        final SelectionBuilder<Reservations> sb = SelectionBuilder.create(Reservations.class);
        sb.add(Conditions.eq(Reservations.META.product.toString(), product.getId().toString()));
        final Query<Reservations> query = ctx.createQuery(sb.build());
        // A plain for loop is used here because considerReservation throws the checked
        // ApsEventException, which a forEach lambda could not pass on. The first failure ends the
        // loop, and the links gathered so far are lost with the local set.
        for (final Reservations item : query) {
            considerReservation(item, ctx, result);
        }

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL): " + result.size());
        return result;
    }

    /**
     * evaluates reservation and additionally resolves opening operation
     * in order to support ResLink significantly situated at operation level
     *
     * @param reservation to be considered
     * @param ctx database context to consider
     * @param toResultSet to add
     * @throws ApsEventException if for instance did not find the opening operation for a given reservation
     */
    private void considerReservation(final Reservations reservation, final DbContext ctx,
                                     final Set<ResLink> toResultSet) throws ApsEventException {
        // consider reservation itself
        extractResourceLinksFromReserveration(ctx, reservation, toResultSet);
        // descend if necessary
        if (reservation.getElemType() != EnumProductionListElementType.Product) {
            // A reservation of any other element type contributes only its own link, so the
            // recursion ends at it.
            getLogger().info("\t\t is not product related reservation, will not descend");
            return;
        }
        getLogger().info("\t\t descending due application");
        // determine real operation
        final ApplicationResult applicationResult =
                SchedulingProcedures.application(ctx, reservation, 0, true);
        // consider opening operation
        for (final MaterialsAllocation matAll : applicationResult) {
            // Every allocation returned by the application procedure for this reservation is
            // handled in turn. An exception on one of them skips the rest.
            getLogger().info("\t\t got application " + matAll);
            // An allocation whose id string is exactly "(0,0,0)" is handled as a missing
            // application. The whole walk then aborts with an ApsEventException that carries the
            // localized FPRESLINKUSE_ERROR_APPLICATION text.
            if (matAll.id().toString().equals("(0,0,0)")) {
                getLogger().info("\t\t handling missing application");
                throw new ApsEventException("unable to process reservation with missing application",
                        getStringInOperatingLanguage("FPRESLINKUSE_ERROR_APPLICATION"));
            }
            // The allocation's current transaction decides whether to descend. Its runtime class
            // is logged to show which kind was found.
            final AllGroups aktVorgang = matAll.getActTransaction();
            getLogger().info("\t\t with current transaction " + aktVorgang);
            getLogger().info("\t\t of type " + aktVorgang.getClass());
            // Only work order suggestions are followed. Any other transaction type ends the
            // descent for this allocation.
            if (aktVorgang instanceof WorkOrderSuggestion) {
                getLogger().info("\t\t querying reservations for WOS " + aktVorgang);
                final SelectionBuilder<Reservations> sb = SelectionBuilder.create(Reservations.class);
                // Selects the reservations whose reservingProcess is this suggestion, comparing id
                // strings. Example: product reservation R1 leads to suggestion W, and W's
                // reservations R2 and R3 are then considered. If R2 is itself product-typed, the
                // walk goes one level deeper.
                sb.add(Conditions.eq(Reservations.META.reservingProcess.toString(), aktVorgang.getId().toString()));
                final Query<Reservations> query = ctx.createQuery(sb.build());
                for (final Reservations item : query) {
                    // Every level adds to the same toResultSet, so the caller sees one merged set.
                    // The recursion is as deep as the chain of suggestions.
                    considerReservation(item, ctx, toResultSet);
                }
            }
        }
    }

    /**
     * Mirrors getResourceLinksAtOperation, but reads the work center's field. It returns an empty
     * set when no link is set.
     */
    private Set<ResLink> getResourceLinkAtWorkCenter(final WorkCenter workCenter) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on work center: " + workCenter.getIdn() + "/" + workCenter.getSwd());
        final ResLinkMgrAg rl = workCenter.getYfppreslink();

        if (rl != null) {
            getLogger().info("\t\t\t found ResLinkMgrAg " + rl);
            // The work center is passed as the origin, so the same link found at an operation
            // gives a ResLink with a different origin.
            result.add(ResLink.getNeutralized(rl, workCenter));
        } else {
            getLogger().info("\t\t\t found no ResLinkMgrAg");
        }

        return result;
    }

    /**
     * Production list rows are matched through their workCenter reference instead of prodListElem.
     * The rest works as in the operation variant.
     */
    private Set<ResLink> getResourceLinksOnProductionListForWorkcenter(final DbContext ctx, final WorkCenter workCenter) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on production list rows related to work center: " +
                workCenter.getIdn() + "/" + workCenter.getSwd());

        final SelectionBuilder<ProductionList.Row> sb = SelectionBuilder.create(ProductionList.Row.class);
        sb.add(Conditions.eq(ProductionList.Row.META.workCenter.toString(), workCenter.getId().toString()));
        final Query<ProductionList.Row> query = ctx.createQuery(sb.build());
        query.forEach(item -> extractResourceLinksFromProductionListRow(item, result));

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL): " + result.size());
        return result;
    }

    /**
     * Reservations are matched through their workCenter reference and read flat, without descent.
     */
    private Set<ResLink> getResourceLinksOnSalesOrderProductionListForWorkCenter(final DbContext ctx, final WorkCenter workCenter) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t on sales order production list rows (reservations) related to work center: " +
                workCenter.getIdn() + "/" + workCenter.getSwd());

        final SelectionBuilder<Reservations> sb = SelectionBuilder.create(Reservations.class);
        sb.add(Conditions.eq(Reservations.META.workCenter.toString(), workCenter.getId().toString()));
        final Query<Reservations> query = ctx.createQuery(sb.build());
        query.forEach(item -> extractResourceLinksFromReserveration(ctx, item, result));

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL or ResLinkOPL): " + result.size());
        return result;
    }

    /**
     * Unlike the per-entity helpers, this one finds its work centers by the link field itself.
     */
    private Set<ResLink> selectRessourceLinksAtAnyWorkCenters(final DbContext ctx) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t\t determining resource links at any work center");
        final SelectionBuilder<WorkCenter> sb = SelectionBuilder.create(WorkCenter.class);
        // Only work centers with a filled yfppreslink are loaded, so each one below is expected to
        // carry a link.
        sb.add(Conditions.notEmpty(WorkCenter.META.yfppreslink));
        final Query<WorkCenter> query = ctx.createQuery(sb.build());

        query.forEach(it -> {
            getLogger().info("\t\t\t found ResLinkMgrAg " + it.getYfppreslink() + " at work center " + it);
            // The link field is read twice: once for the log line and once for the wrap.
            result.add(ResLink.getNeutralized(it.getYfppreslink(), it));
        });

        getLogger().info("\t\t got a total amount of resource links (ResLinkMgrAg): " + result.size());
        return result;
    }

    private Set<ResLink> selectRessourceLinksAtAnyOperations(final DbContext ctx) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t\t determining resource links at any operation");
        final SelectionBuilder<Operation> sb = SelectionBuilder.create(Operation.class);
        // Same filter as for work centers, applied to operations, so each operation that carries a
        // link contributes one wrapped entry.
        sb.add(Conditions.notEmpty(Operation.META.yfppreslink));
        final Query<Operation> query = ctx.createQuery(sb.build());

        query.forEach(it -> {
            getLogger().info("\t\t\t found ResLinkMgrAg " + it.getYfppreslink() + " at operation " + it);
            result.add(ResLink.getNeutralized(it.getYfppreslink(), it));
        });

        getLogger().info("\t\t got a total amount of resource links (ResLinkMgrAg): " + result.size());
        return result;
    }

    private Set<ResLink> selectRessourceLinksAtAnyProductionList(final DbContext ctx) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t\t determining resource links at any production list");

        final SelectionBuilder<ProductionList.Row> sb = SelectionBuilder.create(ProductionList.Row.class);
        // Only rows whose yfppreslink field is filled are selected. Each selected row then goes
        // through the shared extractor.
        sb.add(Conditions.notEmpty(ProductionList.Row.META.yfppreslink.toString()));
        final Query<ProductionList.Row> query = ctx.createQuery(sb.build());

        query.forEach(item -> extractResourceLinksFromProductionListRow(item, result));

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL): " + result.size());
        return result;
    }

    private Set<ResLink> selectRessourceLinksAtAnySalesOrderProductionList(final DbContext ctx) {
        final Set<ResLink> result = new HashSet<>();

        getLogger().info("\t\t determining resource links at any sales order production list (reservation)");

        final SelectionBuilder<Reservations> sb = SelectionBuilder.create(Reservations.class);
        // Two conditions are added, one for the ResLinkOPL id field and one for the ResLinkPL
        // field.
        sb.add(Conditions.notEmpty(Reservations.META.yfptreslinkidaul.toString()));
        sb.add(Conditions.notEmpty(Reservations.META.yfppsreslink.toString()));
        // Setting the conjunction to OR lets a reservation qualify when either field is filled,
        // not only when both are.
        sb.setTermConjunction(SelectionBuilder.Conjunction.OR);
        final Query<Reservations> query = ctx.createQuery(sb.build());

        query.forEach(item -> extractResourceLinksFromReserveration(ctx, item, result));

        getLogger().info("\t\t got a total amount of resource links (ResLinkPL or ResLinkOPL): " + result.size());
        return result;
    }

    /**
     * Shared by all production list paths. It changes the passed set instead of returning one, so
     * each caller's accumulating set receives the rows it covers.
     */
    private void extractResourceLinksFromProductionListRow(ProductionList.Row item, Set<ResLink> toResultSet) {
        getLogger().info("\t\t considering production list row: " + item);
        // A row whose yfppsreslink is null adds nothing and is only logged.
        final ResLinkPL rl = item.getYfppsreslink();
        if (rl != null) {
            getLogger().info("\t\t\t found ResLinkPL " + rl);
            toResultSet.add(ResLink.getNeutralized(rl, item));
        }
    }

    /**
     * Shared by every reservation path. Each reservation yields at most one link: the ResLinkOPL
     * named by the yfptreslinkidaul id string wins, and the ResLinkPL field is read only when that
     * id is not a valid object.
     */
    private void extractResourceLinksFromReserveration(final DbContext ctx, final Reservations reservation, final Set<ResLink> toResultSet) {
        getLogger().info("\t\t considering sales order production list row (reservation): " + reservation);

        final String rlOplId = reservation.getYfptreslinkidaul();

        if (AbasObjectTools.isValidObject(rlOplId)) {
            // The OPL link is held only as an id string, so it must be loaded through ctx. This is
            // why this extractor, unlike the production list one, needs the context.
            final ResLinkOPL resLinkOpl = ctx.load(ResLinkOPL.class, new IdImpl(rlOplId));
            getLogger().info("\t\t\t found ResLinkOPL " + resLinkOpl);
            toResultSet.add(ResLink.getNeutralized(resLinkOpl, reservation));
        } else if (reservation.getYfppsreslink() != null) {
            getLogger().info("\t\t\t found ResLinkPL " + reservation.getYfppsreslink());
            toResultSet.add(ResLink.getNeutralized(reservation.getYfppsreslink(), reservation));
        }
    }
}
