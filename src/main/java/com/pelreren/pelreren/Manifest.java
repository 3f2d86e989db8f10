package com.pelreren.pelreren;

/**
 * Stub class to handle special permission: JPUSH_MESSAGE
 */
public final class Manifest {
    /**
     * Permission name string for code that checks or requests this custom permission.
     */
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.pelreren.pelreren.permission.JPUSH_MESSAGE";
    }
}
