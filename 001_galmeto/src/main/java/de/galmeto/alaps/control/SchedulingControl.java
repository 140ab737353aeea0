/*
 * Mixin that starts scheduling in one of two ways. It can end the current command with a
 * scheduling end command. It can also open a scheduling editor command, showing progress and
 * failure as localized notes on the screen. Messages come from ApsMessages and logging from
 * LoggingControl.
 */
package de.galmeto.alaps.control;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.common.type.enums.EnumTypeCommands;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.EditorCommand;
import de.abas.erp.db.EditorCommandFactory;
import de.abas.erp.db.EditorObject;
import de.abas.erp.db.exception.CommandException;
import de.abas.jfop.base.buffer.BufferFactory;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.util.ApsEventException;
import de.galmeto.tools.MoreAbasTools;

public interface SchedulingControl extends LoggingControl, ApsMessages {

  default void endCommandAndInvokeScheduling() {
    getLogger().info( "invoke scheduling (endCommand)" );
    String iscmd = ".end 0 " + "\"(Scheduling)\""; // schedule

    MoreAbasTools.endCommand(iscmd, BufferFactory.newInstance(true).getUserTextBuffer());
  }

  default void runScheduling( ScreenControl screenControl, DbContext ctx ) throws ApsEventException {
    screenControl.setNote( getStringInOperatingLanguage("APS_SCHEDULING_START") );

    getLogger().info( "invoke scheduling" );
    EditorCommand editorCommand = EditorCommandFactory.typedCmd( EnumTypeCommands.Scheduling );
    EditorObject editorObject = null;

    try {
      // Opening the typed editor command runs scheduling, and returning without a CommandException
      // counts as success.
      editorObject = ctx.openEditor( editorCommand );
      getLogger().info( "scheduling finished" );
      screenControl.setNote(getStringInOperatingLanguage("APS_SCHEDULING_END"));
    } catch( CommandException e ) {
      screenControl.setNote(getStringInOperatingLanguage("APS_SCHEDULING_END_ERROR"));
      // The note is set before the throw, so the user sees it while the caller gets the exception
      // with a technical text and a localized message.
      throw new ApsEventException( "scheduling finished, but incomplete, with warnings or errors", getStringInOperatingLanguage("APS_SCHEDULING_END_ERROR_MESSAGE") );
    } finally {
      // On both the success and failure paths, closes the editor if opening left it active.
      if( editorObject != null && editorObject.active() ) {
        editorObject.close();
      }
    }
  }

}
