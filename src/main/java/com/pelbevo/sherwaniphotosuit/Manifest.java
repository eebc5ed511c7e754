/*
 * Declares the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.pelbevo.sherwaniphotosuit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelbevo.sherwaniphotosuit.permission.C2D_MESSAGE";
    }
}
