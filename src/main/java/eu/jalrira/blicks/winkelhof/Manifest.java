package eu.jalrira.blicks.winkelhof;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name for receiving GCM messages in this package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="eu.jalrira.blicks.winkelhof.permission.C2D_MESSAGE";
    }
}
