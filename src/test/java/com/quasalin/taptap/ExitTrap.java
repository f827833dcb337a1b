/*
 * Runs an action that is meant to call System.exit and returns the exit status instead of letting
 * the JVM stop. A SecurityManager is installed whose checkExit throws Exited with the status, and
 * which allows every other permission. The previous manager is put back in finally, whatever the
 * action does. If the action returns without exiting, an AssertionError is thrown.
 */
package com.quasalin.taptap;

import java.security.Permission;

/** Runs an action that is to end the process, and gives the status it ended with. */
public final class ExitTrap {
    private static final class Exited extends SecurityException {
        final int status;

        Exited(int status) {
            this.status = status;
        }
    }

    @SuppressWarnings("removal")
    public static int run(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited(status);
            }
        });
        try {
            action.run();
        } catch (Exited e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
        throw new AssertionError("the process did not end");
    }
}
