/*
 * Picks the first url that answers by posting an empty form to each url in turn through
 * HYGameWebApi. A request that gets no answer recurses on the rest of the list from inside its
 * callback, on the main thread. An empty list, including one used up by failures, gives onFailed
 * with empty info.
 */
package com.nordevik.tools;

import android.app.Activity;

import com.nordevik.interfaces.HYGameCommonResult;

import java.util.HashMap;
import java.util.List;

public class HYGameUrlCheckModel {

    public static HYGameUrlCheckModel model;

    public static HYGameUrlCheckModel getInstance() {
        if (model == null) {
            model = new HYGameUrlCheckModel();
        }
        return model;
    }

    // Tries urls in order: onSuccess gets the first that answers, else onFailed comes.
    public void checkUrlEnable(Activity activity, List<String> urls, HYGameCommonResult result) {
        if (urls.isEmpty()) {
            result.onFailed("");
            return;
        }
        HYGameWebApi.getInstance().post(urls.get(0), new HashMap<>(), res -> {
            if (res != null) {
                result.onSuccess(urls.get(0));
            } else {
                checkUrlEnable(activity, urls.subList(1, urls.size()), result);
            }
        });
    }
}
