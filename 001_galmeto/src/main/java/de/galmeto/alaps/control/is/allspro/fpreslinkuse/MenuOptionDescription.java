/*
 * An immutable holder for one menu option: the DelegateObject class it filters on, its label, and
 * an optional extra selection criteria string.
 */
package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.erp.db.internal.DelegateObject;

class MenuOptionDescription {

    private final Class<? extends DelegateObject> filterClass;
    private final String label;
    private final String additionalSelectCriteria;

    public MenuOptionDescription(final Class<? extends DelegateObject> className, final String label) {
        // The two-argument form sets additionalSelectCriteria to null, so code calling
        // getAdditionalSelectCriteria must handle null.
        this(className, label, null);
    }

    public MenuOptionDescription(final Class<? extends DelegateObject> className,
                                 final String label, final String additionalSelectCriteria) {
        this.filterClass = className;
        this.label = label;
        this.additionalSelectCriteria = additionalSelectCriteria;
    }

    public Class<? extends DelegateObject> getFilterClass() {
        return filterClass;
    }

    public String getLabel() {
        return label;
    }

    public String getAdditionalSelectCriteria() {
        return additionalSelectCriteria;
    }
}
