/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.alsalin.mmoship.SEA;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.alsalin.mmoship.SEA.permission.C2D_MESSAGE";
    }
}
