/*
 * STAND-IN for Facebook Audience Network's AdSettings: it keeps the data-processing options that
 * the SDK sets through reflection.
 */
package com.facebook.ads;

public final class AdSettings {
    public static String[] dataProcessingOptions = new String[0];
    public static int country;
    public static int state;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        AdSettings.country = country;
        AdSettings.state = state;
    }
}
