/*
 * Holds the custom push-message permission name as a constant for code to reference.
 */
package com.syrario.carcarhelp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syrario.carcarhelp.permission.JPUSH_MESSAGE";
    }
}
