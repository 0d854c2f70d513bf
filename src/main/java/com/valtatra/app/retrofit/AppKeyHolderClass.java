package com.valtatra.app.retrofit;

/**
 * Holds the app key that Splash decodes from AppKeyget, for the whole process: every instance
 * reads the one value, so a screen's new AppKeyHolderClass() sees what Splash set.
 */
public class AppKeyHolderClass {
    /**
     * Static, so there is one value for the whole process, and it is gone when the process ends.
     */
    private static String appKey = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String key) {
        appKey = key;
    }
}
