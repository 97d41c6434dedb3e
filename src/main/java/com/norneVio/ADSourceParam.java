package com.norneVio;

/** An ad source as the framework hands it to an agent: the app id it is registered under. */
public class ADSourceParam {

    /**
     * Kept as given, with no check for null or empty.
     */
    private final String mAppId;

    public ADSourceParam(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
