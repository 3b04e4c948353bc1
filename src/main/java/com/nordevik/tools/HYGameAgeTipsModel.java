/*
 * A lazily created singleton that holds fields for an age-tips icon: its icon URL, x/y position
 * and content URL, all unset until assigned.
 */
package com.nordevik.tools;

import com.nordevik.views.HYGameAgeTipsIcon;

public class HYGameAgeTipsModel {

    public static HYGameAgeTipsModel model;
    public static HYGameAgeTipsModel instance(){
        if (model == null) {
            model = new HYGameAgeTipsModel();
        }
        return model;
    }
    private HYGameAgeTipsIcon ageTipsIcon = null;
    private String iconUrl;
    private Double x;
    private Double y;
    private String contentUrl;
}
