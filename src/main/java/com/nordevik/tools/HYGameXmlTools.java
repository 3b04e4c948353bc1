package com.nordevik.tools;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class HYGameXmlTools {

    // The text of the element key in the assets' XML file fileName, or null where either is missing.
    public static String readXmlMsg(Context context, String fileName, String key) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName(key).item(0).getTextContent().trim();
        } catch (Exception e) {
            return null;
        }
    }
}
