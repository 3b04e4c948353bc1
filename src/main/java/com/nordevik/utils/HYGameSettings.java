package com.nordevik.utils;

public class HYGameSettings {

    public static HYGameSettings model;

    public static HYGameSettings instance() {
        if (model == null) {
            model = new HYGameSettings();
        }
        return model;
    }

    // Set by refreshUserCenter, read by initHttpsUrl on the next init.
    public String jhAppId;
}
