/*
 * A package-private Runnable whose run ends the whole process with exit status 0, whichever thread
 * runs it.
 */
package com.zenbevio.bl;

final class ExitRunnable implements Runnable {
    ExitRunnable() {
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
