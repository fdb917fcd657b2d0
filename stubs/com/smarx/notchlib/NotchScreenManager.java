/*
 * Stand-in for the notch-screen helper library: only the instance that the app asks for.
 */
package com.smarx.notchlib;

public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }
}
