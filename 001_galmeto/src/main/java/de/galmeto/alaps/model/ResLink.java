/*
 * Wraps a resource link object together with a related DelegateObject, and holds two expansion
 * flags for the resource and resource set views. compareTo sorts by link type: ResLinkMgrAg first,
 * then ResLinkPL, then ResLinkOPL. Links of the same type, or of other types, are ordered by idno.
 * equals and hashCode use only the link id and the related object's string form, so the expansion
 * flags never affect equality.
 */
package de.galmeto.alaps.model;

import de.abas.erp.db.SelectableObject;
import de.abas.erp.db.internal.DelegateObject;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.referencetypes.AllGroups;

public class ResLink implements Comparable<ResLink> {

	AllGroups resLink = null;
	
	DelegateObject relatedObject = null;
	
	/**
	 * The expansion flags start false, can change freely and are not part of equals or hashCode.
	 */
	boolean resourceExpanded = false;
	
	boolean resourceSetExpanded = false;
	
	
	/**
	 * For resource and resource set table fields to merge ResLink and related 
	 * ObjectsController must be able to handle different types.
	 * To avoid errors because a related object and a ResLink don't fit together
	 * we create a neutral object here.
	 */
	public static ResLink getNeutralized(AllGroups abasObject, DelegateObject relatedObject) {
		
		return new ResLink(abasObject, relatedObject);
	}
	
	
	private ResLink(AllGroups resLink, DelegateObject relatedObject) {
		
		this.resLink = resLink;
		
		this.relatedObject = relatedObject;
	}
	
	public SelectableObject getResLink() {
		
		return resLink;
	}
	
	public DelegateObject getRelatedObject() {
		
		return relatedObject;
	}
	
	public boolean isResourceExpanded() {
		
		return resourceExpanded;
	}
	
	public void setResourceExpanded(boolean expanded) {
		
		resourceExpanded = expanded;
	}
	
	/**
	 * Flips the flag and returns the new state, for example false becomes true and true is
	 * returned.
	 */
	public boolean toggleResourceExpansion() {
		
		resourceExpanded = !resourceExpanded;
		
		return resourceExpanded;
	}

	
	public boolean isResourceSetExpanded() {
		
		return resourceSetExpanded;
	}
	
	public void setResourceSetExpanded(boolean expanded) {
		
		resourceSetExpanded = expanded;
	}
	
	public boolean toggleResourceSetExpansion() {
		
		resourceSetExpanded = !resourceSetExpanded;
		
		return resourceSetExpanded;
	}

	
	@Override
	public int compareTo(ResLink o) {
		
		// Examples: MgrAg against PL or OPL gives -1; OPL against MgrAg or PL gives 1; PL against
		// MgrAg gives 1; PL against OPL gives -1.
		if (getResLink() instanceof ResLinkMgrAg
				&& (o.getResLink() instanceof ResLinkPL || o.getResLink() instanceof ResLinkOPL)) {
			
			return -1;
		}
		
		if (getResLink() instanceof ResLinkOPL
				&& (o.getResLink() instanceof ResLinkMgrAg
						|| o.getResLink() instanceof ResLinkPL)) {
			
			return 1;
		}
		
		if (getResLink() instanceof ResLinkPL
				&& o.getResLink() instanceof ResLinkMgrAg) {
			
			return 1;
		}
		
		if (getResLink() instanceof ResLinkPL
				&& o.getResLink() instanceof ResLinkOPL) {
			
			return -1;
		}
		
		// Reached for two links of the same type or any pair not covered above, for example two
		// ResLinkPL objects are ordered by their idno values.
		return getResLink().getIdno().compareTo(o.getResLink().getIdno());
	}
	
	
	@Override
	public boolean equals(Object obj) {
		
		if (!(obj instanceof ResLink)) {
			
			return false;
		}
		
		ResLink resLinklObj = (ResLink) obj;
		
		// Both the link and the related object must be non-null here, since their id and toString
		// are called without a null check.
		return getResLink().getId().toString().equals(resLinklObj.getResLink().getId().toString())
				&& getRelatedObject().toString().equals(resLinklObj.getRelatedObject().toString());
	}
	
	
	@Override
	public int hashCode() {
		
		// Built from the same two strings that equals compares, so equal wrappers get equal hash
		// codes.
		return (getResLink().getId().toString() + getRelatedObject().toString()).hashCode();
	}
	
	
	@Override
	public String toString() {
		
		// Produces text such as {reslink: <idno>, relatedObject: <related object's toString>}.
		String presentation = "{";
		
		presentation += "reslink: " + getResLink().getIdno();
		
		presentation += ", ";
		
		presentation += "relatedObject: " + getRelatedObject();
		
		presentation += "}";
		
		return presentation;
		
	}

}
