package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): what an editor does when
 * the record it opens is locked. Mode 1 waits up to the given seconds for the lock, any other mode
 * fails at once.
 */
public class EDPLockBehavior {

    final int mode;
    final int waitSeconds;

    public EDPLockBehavior(int mode) {
        this(mode, 0);
    }

    public EDPLockBehavior(int mode, int waitSeconds) {
        this.mode = mode;
        this.waitSeconds = waitSeconds;
    }
}
