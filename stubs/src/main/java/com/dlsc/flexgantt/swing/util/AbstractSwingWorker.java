/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.util;

import javax.swing.SwingUtilities;

/** Runs construct() on a worker thread, then finished() on the event dispatch thread. */
public abstract class AbstractSwingWorker {

    private volatile Object value;

    public AbstractSwingWorker() {
    }

    public abstract Object construct();

    public void finished() {
    }

    /** The value construct() returned (null before it ended). */
    public Object getValue() {
        return value;
    }

    public void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    value = construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, getClass().getSimpleName());
        t.setDaemon(true);
        t.start();
    }
}
