package de.galmeto.alaps.control.is.allspro;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.infosystem.standard.GenericInfosystem;
import de.galmeto.alaps.util.ApsEventException;
import de.galmeto.tools.messagelistener.MessageListenerCreator;
import de.galmeto.tools.messagelistener.TextMessageListener;

/**
 * wrapper class for infosystem logic
 * centralises access to text message listener and so on to keep this
 * overhead out of functional infosystem specific classes
 */
public class AbstractInfosystem<H extends GenericInfosystem> extends AbstractIFOPableInfosystem {

	/**
	 * The IFOP runs first (via super), so it cannot use the text message listener.
	 */
	public AbstractInfosystem(DbContext ctx, boolean runIFOP) {
		super(runIFOP);
		initTextMessageListener(ctx);
	}

	private TextMessageListener textMessageListener = null;

	private void initTextMessageListener(DbContext ctx) {
		this.textMessageListener = MessageListenerCreator.createTextMessageListener(ctx);
	}

	/**
	 * Returns null when no listener was created, so callers must handle null.
	 */
	protected String getTextMessageListenerErrorMessage() {
		String result = null;
		if (textMessageListener != null) {
			result = textMessageListener.getErrorMessage();
		}
		return result;
	}

	/**
	 * Start of the selection: selects and builds the table of the infosystem. Infosystems that
	 * offer it override this; here nothing is selected.
	 */
	protected void invokeSelectionOfResourceLinksAndBuildTable(DbContext ctx, H head, ScreenControl screenControl) {
	}

	/**
	 * Opens or closes the entry shown at the table row. Infosystems that offer it override this;
	 * here nothing changes.
	 */
	public void toggleResourceLink(int rowNumber, H head, DbContext ctx, ScreenControl screenControl) throws ApsEventException {
	}
}
