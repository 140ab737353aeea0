package de.talrarel.simviewer.views.adm;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimMethodNameAlias;

import java.awt.Color;
import java.lang.reflect.Method;

import javax.swing.JLabel;

/**
 * The constructor sets up the default foreground colour and registers method name
 * aliases found through reflection.
 */
public class SimViewerAbSimText {

    /**
     * Static, so every new instance overwrites it with the look-and-feel's current label
     * foreground; all instances share the last value.
     */
    private static Color colDefault;

    public SimViewerAbSimText() {
        colDefault = new JLabel().getForeground();

        // getMethods covers only public methods, inherited ones included, so subclass annotations
        // register too; a repeated alias replaces the earlier mapping.
        for (Method method : getClass().getMethods()) {
            if (method.getAnnotation(SimMethodNameAlias.class) != null) {
                String alias = method.getAnnotation(SimMethodNameAlias.class).value();
                SimCustomizedClassLoader.getMethodNameAliasMap().put(alias, method.getName());
            }
        }
    }
}
