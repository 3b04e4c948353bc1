package com.nordevik.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nordevik.interfaces.HYGameWebResult;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class HYGameWebApi {
    public static HYGameWebApi model;

    public static HYGameWebApi getInstance() {
        if (model == null) {
            model = new HYGameWebApi();
        }
        return model;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void nordevikGetInitConfig(Activity activity, String url, HYGameWebResult result) {
        post(url + "init", new HashMap<>(), result);
    }

    // Posts params form-encoded on a background thread; result gets the answer on the main thread.
    public void post(String url, Map<String, String> params, HYGameWebResult result) {
        new Thread(() -> {
            String res = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // The separator goes before every pair but the first, so {a=1, b="x y"} gives
                    // a=1&b=x+y in the map's iteration order. String.valueOf sends a null value as
                    // the text null.
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
                try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                    // The \A delimiter matches only at the start of input, so next returns the
                    // whole body as one token. An empty body makes next throw, which leaves res
                    // null.
                    res = in.useDelimiter("\\A").next();
                }
            } catch (Exception e) {
                // no answer: res stays null
            }
            // Copied to an effectively final local because res is reassigned and the lambda cannot
            // capture it.
            String answer = res;
            mainHandler.post(() -> result.result(answer));
        }).start();
    }
}
