/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package it.zam.tv.formulacalendar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.zam.tv.formulacalendar.permission.C2D_MESSAGE";
    }
}
