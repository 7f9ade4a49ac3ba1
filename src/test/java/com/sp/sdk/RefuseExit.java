/*
 * Allows every permission check except exit, so installing it changes nothing else in the run.
 */
package com.sp.sdk;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException, so that a run sees the SDK ask for it and goes on.
 */
public class RefuseExit extends SecurityManager {
    /**
     * Left empty so no other operation is denied, including setting the security manager back to
     * null.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("exit " + status);
    }
}
