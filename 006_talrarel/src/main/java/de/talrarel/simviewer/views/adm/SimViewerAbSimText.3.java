package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.pur.SimPurAO;

public class SimViewerAbSimText {

	/**
	 * Turns a custom-field value into display text. A null value gives an empty string, and f is
	 * only read when o is non-null. Long fields are shown as short dates, Boolean fields as the
	 * configured true/false labels, and anything else through toString().
	 */
	private static String getAbSimTextStringFromCustomObject(Object o, AbSimDataCustomField f) {
		String ret = "";
		if (o != null) {
			// Date
			if (f.getCl().equals(Long.class)) {
				// The field's class decides the cast. A value whose runtime type differs from
				// f.getCl() fails here with ClassCastException.
				ret = SimDate.getDateAsStringShort((Long) o);
			} else if (f.getCl().equals(Boolean.class)) {
				// Unboxing needs o to be a Boolean, which the class check above is relied on to
				// ensure.
				if ((Boolean) o == true) {
					ret = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
				} else {
					ret = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
				}
			} else {
				ret = o.toString();
			}
		}
		return ret;
	}

	/**
	 * The alias string is identical to the method name. Keep both in step when renaming.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_MATERIALBEREIT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MATERIALBEREIT(ISimTLO tlo) {
		String value = "";
		AbSimAgDaten ag = null;
		// Branches are exclusive, so the first matching instanceof wins. Keep this order if one of
		// these types extends another. Any other tlo type, including null, leaves ag null, and an
		// empty text is returned.
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			// getUserObject() is cast blindly, so the node must carry an AbSimAgDaten or this
			// throws ClassCastException.
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		}
		if (ag != null) {
			// A start time of zero or less counts as unset and yields an empty text rather than a
			// formatted date.
			if (ag.getFruehStartZeit() > 0) {
				value = SimDate.getDateAsStringShort(ag.getFruehStartZeit());
			}
		}
		return new SimViewerAbSimTextObject(value);
	}

	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_AGNOTIZ")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGNOTIZ(ISimTLO tlo) {
		String value = "";
		AbSimAgDaten ag = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		}
		if (ag != null) {
			// The note is passed through unchanged, with no substitution if the getter returns
			// null.
			value = ag.getSimNotiz();
		}
		return new SimViewerAbSimTextObject(value);
	}

	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_FREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FREETEXT(ISimTLO tlo) {
		String value = "";
		AbSimAgDaten ag = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		}
		if (ag != null) {
			value = ag.getFreitext();
		}
		return new SimViewerAbSimTextObject(value);
	}

	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_KUNFREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_KUNFREETEXT(ISimTLO tlo) {
		String value = "";
		AbSimKdStamm stamm = null;
		AbSimAuDaten au = null;
		// Operation and job nodes reach the customer through their job, au. Operation variants
		// need getAg() to be non-null.
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAO) {
			// Customer-position nodes skip the job and go straight to the customer. The chain
			// getKdAu().getKunde() has no null checks, so a missing link throws
			// NullPointerException. SimKundeJobPosAOFragment is not handled here and gives an
			// empty text.
			stamm = ((AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject()).getKdAu().getKunde();
		}
		// When a job was found, its customer is used. au and stamm are never both set from the
		// branches above, so nothing is overwritten in practice.
		if (au != null) {
			stamm = au.getAuKunde();
		}
		// No customer means the result stays an empty string.
		if (stamm != null) {
			value = stamm.getFreitext();
		}
		return new SimViewerAbSimTextObject(value);
	}

	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AGDATEN_PURFREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PURFREETEXT(ISimTLO tlo) {
		String value = "";
		AbSimBeschaffDaten ab = null;
		// Only procurement nodes carry procurement data. Every other node type returns an empty
		// text.
		if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (ab != null) {
			value = ab.getFreitext();
		}
		return new SimViewerAbSimTextObject(value);
	}

	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKEL")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKEL(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		// Exactly one of au, kdaupos or ab is set, chosen by node type. The same dispatch is
		// repeated in the INDEX, ARTIKELSTATUS, BASISARTIKELSUCHWORT and BASISARTIKELNUMMER
		// getters below, so a new node type must be added to each of them.
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		// Lookup priority is job, then customer position, then procurement. The article reference
		// is assumed present: getAuArtikel() or getArtikel() returning null throws
		// NullPointerException instead of yielding an empty text.
		if (au != null) {
			value = au.getAuArtikel().getBasisartikelname();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getBasisartikelname();
		} else if (ab != null) {
			value = ab.getArtikel().getBasisartikelname();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same source selection as the base-article getter above. Only the article property read
	 * differs.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_INDEX")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_INDEX(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		// The article index is returned as the getter provides it, with no formatting applied.
		if (au != null) {
			value = au.getAuArtikel().getArtikelindex();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getArtikelindex();
		} else if (ab != null) {
			value = ab.getArtikel().getArtikelindex();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same source selection as the base-article getter. Only the status property read differs.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_ARTIKELSTATUS")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_ARTIKELSTATUS(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getArtikelstatus();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getArtikelstatus();
		} else if (ab != null) {
			value = ab.getArtikel().getArtikelstatus();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same source selection as the base-article getter. The search word is read from the article.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELSUCHWORT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELSUCHWORT(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getBasisartikelsuchwort();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getBasisartikelsuchwort();
		} else if (ab != null) {
			value = ab.getArtikel().getBasisartikelsuchwort();
		}
		return new SimViewerAbSimTextObject(value);
	}

	/**
	 * Same source selection as the base-article getter. The base article number is read as text.
	 */
	@SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELNUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_BASISARTIKELNUMMER(ISimTLO tlo) {
		String value = "";
		AbSimAuDaten au = null;
		AbSimKdAuPosDaten kdaupos = null;
		AbSimBeschaffDaten ab = null;
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment) tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdaupos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			ab = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		}
		if (au != null) {
			value = au.getAuArtikel().getBasisartikelnummer();
		} else if (kdaupos != null) {
			value = kdaupos.getArtikel().getBasisartikelnummer();
		} else if (ab != null) {
			value = ab.getArtikel().getBasisartikelnummer();
		}
		return new SimViewerAbSimTextObject(value);
	}
}
