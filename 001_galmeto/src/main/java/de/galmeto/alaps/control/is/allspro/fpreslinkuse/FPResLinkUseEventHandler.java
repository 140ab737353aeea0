/*
 * Handles screen, field and button events of the FPResLinkUse infosystem by passing each one to
 * one of three helper objects. The enter event checks the license and then creates the controller,
 * the filter-field controller and the input validator. The later handlers use these helpers, so
 * they depend on enter having run first. Fill events on the three filter fields hand the selection
 * to the filter-field controller, and validation events clear a filter field whose value fails
 * validation. The start and table buttons run selection, row toggling and the per-row call through
 * the controller; selection and toggling each get a fresh client context.
 */
package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.eks.jfop.annotation.Stateful;
import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.annotation.ButtonEventHandler;
import de.abas.erp.axi2.annotation.EventHandler;
import de.abas.erp.axi2.annotation.FieldEventHandler;
import de.abas.erp.axi2.annotation.ScreenEventHandler;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.axi2.event.ScreenEvent;
import de.abas.erp.axi2.type.ButtonEventType;
import de.abas.erp.axi2.type.FieldEventType;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.infosystem.custom.allspro.FPResLinkUse;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.employee.Employee;
import de.abas.erp.db.schema.part.MeansOfProduction;
import de.abas.erp.db.schema.referencetypes.IdentifiableGroup;
import de.abas.erp.db.schema.userenums.UserEnumRessourcenArt;
import de.abas.erp.jfop.rt.api.annotation.RunFopWith;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.LicenseChecker;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.util.ApsEventException;

@EventHandler(head = FPResLinkUse.class, row = FPResLinkUse.Row.class)
@RunFopWith(EventHandlerRunner.class)
@Stateful
public class FPResLinkUseEventHandler implements LoggingControl, ApsMessages {

  
  /**
   * Created in screenEnter and kept between events of the same screen because the class is
   * annotated Stateful; null until then.
   */
  private FPResLinkUseController resLinkUseControl;
  private FPResLinkUseFilterFieldsController resLinkUseFilterFieldsControl;
  private FPResLinkUseInputValidation resLinkUseInputValidation;
  
  
  
  @ScreenEventHandler(type= ScreenEventType.ENTER)
  public void screenEnter(ScreenEvent event, de.abas.erp.axi.screen.ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    // Without a valid license the enter event fails by throwing, so none of the three helpers
    // below is created.
    if (!LicenseChecker.checkLicenseWithOutputAsBoolean(ctx)) {
      throw new EventException("", 1);
    }
    
    resLinkUseControl = new FPResLinkUseController(ctx);
    resLinkUseFilterFieldsControl = new FPResLinkUseFilterFieldsController();
    resLinkUseInputValidation = new FPResLinkUseInputValidation();
  }
   
  /**
   * Fill events only route the selection of work centers, means of production or employees to the
   * filter-field controller; the event and head are not used.
   */
  @FieldEventHandler(field="ypfilterwcset", type=FieldEventType.FILL)
  public void ypfilterwcsetFill(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    resLinkUseFilterFieldsControl.interceptWorkCenterSelection(ctx);
  }
  
  @FieldEventHandler(field="ypfiltermopset", type=FieldEventType.FILL)
  public void ypfiltermopsetFill(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    resLinkUseFilterFieldsControl.interceptMeansOfProductionSelection(ctx);
  }
  
  @FieldEventHandler(field="ypfilteremplset", type=FieldEventType.FILL)
  public void ypfilteremplsetFill(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    resLinkUseFilterFieldsControl.interceptEmployeeSelection(ctx);
  }
  
  @FieldEventHandler(field="ypfilterwcset", type=FieldEventType.VALIDATION)
  public void ypfilterwcsetValidation(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    // The filter value is checked with resource kind MGR and the WorkCenter class. On failure the
    // field is cleared instead of throwing, so a later start runs without this filter.
    if (!resLinkUseInputValidation.validateFilter(ctx,head.getYpfilterwcset(),UserEnumRessourcenArt.MGR,WorkCenter.class))
      head.setYpfilterwcset((IdentifiableGroup)null);
  }
  
  @FieldEventHandler(field="ypfiltermopset", type=FieldEventType.VALIDATION)
  public void ypfiltermopsetValidation(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    // Same rule for means of production, checked as kind FM with class MeansOfProduction.
    if (!resLinkUseInputValidation.validateFilter(ctx,head.getYpfiltermopset(),UserEnumRessourcenArt.FM,MeansOfProduction.class))
      head.setYpfiltermopset((IdentifiableGroup)null);
  }
  @FieldEventHandler(field="ypfilteremplset", type=FieldEventType.VALIDATION)
  public void ypfilteremplsetValidation(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    // Same rule for employees, checked as kind MA with class Employee.
    if (!resLinkUseInputValidation.validateFilter(ctx,head.getYpfilteremplset(),UserEnumRessourcenArt.MA,Employee.class))
      head.setYpfilteremplset((IdentifiableGroup)null);
  }
  
     
  
  @ButtonEventHandler(field="start", type=ButtonEventType.AFTER)
  public void startAfter(ButtonEvent event, de.abas.erp.axi.screen.ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException
  {
    // The license is checked again at start; without it the button returns quietly and no table is
    // built.
    if (!LicenseChecker.checkLicenseWithOutputAsBoolean(ctx)) {
       return;
    }
    // do work, create a separate context for this
    DbContext newContext = ctx.createClientContext();
    // Selection and table building run on the new client context, while the head and screen
    // control come from the event.
    resLinkUseControl.invokeSelectionOfResourceLinksAndBuildTable(newContext, head, screenControl);
  }
  
  
  @ButtonEventHandler(field="yexpand", type=ButtonEventType.AFTER, table=true)
  public void yexpandAfter(ButtonEvent event, de.abas.erp.axi.screen.ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException, ApsEventException
  {
    // The toggle gets its own client context, which is closed after toggleResourceLink returns.
    DbContext newContext = ctx.createClientContext();
    // The clicked table row is identified by the event's row number.
    resLinkUseControl.toggleResourceLink(event.getRowNumber(),head,newContext,screenControl);
    newContext.close();
  }
  
  @ButtonEventHandler(field="ylinkfpresuse", type=ButtonEventType.AFTER, table=true)
  public void ylinkfpresuseAfter(ButtonEvent event, de.abas.erp.axi.screen.ScreenControl screenControl, DbContext ctx, FPResLinkUse head) throws EventException, ApsEventException
  {
    // Unlike the other buttons, this passes the whole event and the head to the controller and
    // opens no extra context.
    resLinkUseControl.invokeFPRESUSEforCurrentResourceLink(event,head);
  }
  
  }
