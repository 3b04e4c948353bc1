/*
 * Looks up a string resource by name at run time through one lazily created instance. An unknown
 * name gives id 0, which getString rejects.
 */
package com.nordevik.tools;

import android.content.Context;

public class HYGameRes {

    public static HYGameRes model;

    public static HYGameRes instance() {
        if (model == null) {
            model = new HYGameRes();
        }
        return model;
    }

    public String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
