/*
 * Creates one IfopInfo per IfopType at construction, and runIFOP passes that type's resolved file
 * name to FOe.input only when the file exists. The name comes from a FOe path lookup on "IFOP.<swd
 * value>.<type>", and both the name and the File are cached inside IfopInfo.
 */
package de.galmeto.alaps.util;

import de.abas.eks.jfop.remote.FOe;

import java.io.File;
import java.util.HashMap;

public class IfopRunner {
    public IfopRunner() {
        for (IfopType value : IfopType.values()) {
            iFOPs.put(value, new IfopInfo(value));
        }
    }

    public void runIFOP(IfopType type) {
        iFOPs.get(type).runIfop();
    }

    public enum IfopType {
        EV, TAB
    }

    private HashMap<IfopType, IfopInfo> iFOPs = new HashMap<>();

    private class IfopInfo {
        File file = null;
        IfopType type;
        private String filename = null;

        public IfopInfo(IfopType type) {
            this.type = type;
        }

        /**
         * Run the ifop if possible.
         */
        void runIfop() {
            if (isIfop()) {
                FOe.input(filename, true);
            }
        }

        private boolean isIfop() {
            if (null == file) {
                setFile();
            }
            // Once a File is set it is kept, but whether it is a regular file is checked again on
            // every run.
            return (null != file && file.isFile());
        }

        private void setFile() {
            if (null == file) {
                if (null != getFilename(type)) {
                    file = new File(filename);
                }
            }
        }

        private String getFilename(IfopType type) {
            if (null == filename) {
                // For type EV the basename is "IFOP.<swd>.EV", where <swd> is what FOe returns for
                // "M" and "swd".
                String basename = String.format("IFOP.%s.%s", FOe.getValue("M", "swd", true), type);
                filename = FOe.getValue("F", String.format("foppath(\"%s\")", basename));
                // An empty lookup result is stored as null, so the next call looks the name up
                // again.
                if ("".equals(filename)) {
                    filename = null;
                }
            }
            return filename;
        }
    }
}
