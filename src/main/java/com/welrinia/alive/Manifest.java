/*
 * Holds the app's custom permission names as string constants, each one built on the app package
 * name, in a nested permission class grouped under this final Manifest class.
 */
package com.welrinia.alive;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welrinia.alive.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.welrinia.alive.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.welrinia.alive.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.welrinia.alive.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.welrinia.alive.permission.RECEIVE_MSG";
    }
}
