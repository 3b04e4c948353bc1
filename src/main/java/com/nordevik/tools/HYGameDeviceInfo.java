/*
 * Produces a device identifier that persists across calls, and exposes the device model and OS
 * release. initOaid fills the oaid field asynchronously through the DeviceID library, and setOAID
 * can overwrite it directly. getDeviceId returns an id already stored in SharedPreferences if
 * there is one. Otherwise it takes the first usable value from the OAID, then the Android ID, then
 * a random UUID, and stores that choice. Because the stored id wins from then on, the OAID is only
 * considered if it arrives before the first getDeviceId call.
 */
package com.nordevik.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.nordevik.interfaces.HYGameCb;
import com.nordevik.utils.HYGameUtils;
import com.jhoaid.DeviceID;
import com.jhoaid.IGetter;
import com.jhoaid.OAIDLog;

import java.util.UUID;

/**
 * 获取设备信息
 *
 * */
public class HYGameDeviceInfo {
    private static final String TAG = "HYGameDeviceInfo";

    /**
     * The shared instance, created on the first call to instance(), so oaid and the cached
     * androidId live for as long as this object does.
     */
    public static HYGameDeviceInfo model;

    public static HYGameDeviceInfo instance() {
        if (model == null) {
            model = new HYGameDeviceInfo();
        }
        return model;
    }

    public String androidId = "";
    public String oaid = "";

    public String getDeviceId(Activity activity) {

        SharedPreferences device_id_Sp = activity.getSharedPreferences("SJHY_DEVICE_ID", Context.MODE_PRIVATE);
        // "0" marks that no id has been stored yet, so a stored value returns at once and skips
        // every later step.
        String device_id = device_id_Sp.getString("device_id", "0");
        if (!"0".equals(device_id)) {
            Log.d(TAG, "getDeviceId ----- device_id = " + device_id);
            return device_id;
        }

        if (oaid != null && !oaid.isEmpty()) {
            // An id is rejected if, after its hyphens are removed, it contains ten zeros in a row.
            // For example, "12345-00000-00000-6789" becomes "12345000000000006789" and is skipped,
            // so the code falls through to the next source.
            if (oaid.replace("-", "").contains("0000000000")
            ) {

            } else {
                device_id_Sp.edit().putString("device_id", oaid).apply();
                Log.d(TAG, "getDeviceId ----- oaid = " + oaid);
                return oaid;
            }
        }
        String android_id = getAndroidId(activity);
        if (android_id != null && !android_id.isEmpty()) {
            if (android_id.replace("-", "").contains("0000000000")
            ) {

            } else {
                device_id_Sp.edit().putString("device_id", android_id).apply();
                Log.d(TAG, "getDeviceId ----- android_id = " + android_id);
                return android_id;
            }
        }

        // When neither device value is usable, a random UUID is stored, so the next call returns
        // it through the first branch instead of generating a new one.
        device_id = UUID.randomUUID().toString();
        device_id_Sp.edit().putString("device_id", device_id).apply();
        return device_id;

    }

    /**
     * complete is called from the success callback, the error callback and the exception handler,
     * so a caller waiting on oaidCb can continue whatever the outcome. The supportedOAID result is
     * only logged, and getOAID is called either way.
     */
    public void initOaid(Activity activity, HYGameCb oaidCb) {
        Log.d(TAG, "HYGame使用Kxdoaid initOaid");
        try {
            Log.d(TAG, "HYGame使用三方oaid getOaid");
            OAIDLog.enable();
            boolean oaid_supported = DeviceID.supportedOAID(activity); // 判断是否支持
            Log.d(TAG, "HYGame oaid_supported = " + oaid_supported);
            DeviceID.getOAID(activity, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    HYGameDeviceInfo.this.oaid = oaid;
                    Log.d(TAG, "HYGame 异步 onOAIDGetComplete = " + HYGameDeviceInfo.this.oaid);
                    oaidCb.complete();
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    Log.d(TAG, "HYGame 异步 onOAIDGetError = " + error.toString());
                    // An error clears oaid, which makes getDeviceId skip the OAID and use the
                    // Android ID instead.
                    HYGameDeviceInfo.this.oaid = "";
                    oaidCb.complete();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "HYGame getOaid exception, " + e.toString());
            oaid = "";
            oaidCb.complete();
        }
    }

    public void setOAID(String oaid){
        this.oaid = oaid;
    }

    /**
     * The Android ID is read from settings only while HYGameUtils.checkEmpty reports the cached
     * field as empty. After that, the cached value is reused.
     */
    private String getAndroidId(Activity activity){
        if (HYGameUtils.checkEmpty(androidId)){
            androidId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        }

        Log.d(TAG, "getDeviceId ----- androidId = "+androidId);
        return androidId;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号字符串信息
     */
    public String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统版本
     *
     * @return 安卓系统版本的字符串
     */
    public String getOS() {
        return android.os.Build.VERSION.RELEASE;
    }

}
