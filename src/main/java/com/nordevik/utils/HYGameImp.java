/*
 * Carries out the SDK's calls for the activity it was last given. It keeps the game's callback,
 * the last reported role, the user-centre values and the floating entry button. Requests go
 * through post, which prefixes SERVER_URL_USE and turns the JSON answer into an ok or a failed
 * branch. Login stores the user id and token in the SJHY_USER preferences, and userParams sends
 * them with role reports, orders and web pages. Pages open in HYGameWebActivity with their
 * parameters in the query string.
 */
package com.nordevik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordevik.interfaces.HYGameCallBack;
import com.nordevik.interfaces.HYGameCommonResult;
import com.nordevik.interfaces.HYGameSmrzResult;
import com.nordevik.tools.HYGameDeviceInfo;
import com.nordevik.tools.HYGameRes;
import com.nordevik.tools.HYGameWebApi;
import com.nordevik.views.HYGameWebActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.nordevik.utils.HYGameConstants.*;

// Does the work of every HYGameSdk call on the activity that init or onResume gave.
public class HYGameImp {
    private static final String TAG = "HYGameImp";

    private Activity activity;
    private HYGameCallBack cb;
    // The last role reported, and the values of refreshUserCenter.
    private final Map<String, String> role = new HashMap<>();
    private final Map<String, String> userCenter = new HashMap<>();
    private Button entry;
    /**
     * Records whether the game wants the entry. onPause drops the button but keeps this flag, so
     * onResume can add the button back on the new activity.
     */
    private boolean entryShown;

    public void impInit(Activity activity, HYGameCallBack cb) {
        this.activity = activity;
        this.cb = cb;
        initFileRootPath(activity);
        // Init answers only after the OAID step completes and initHttpsUrl settles on a server,
        // and that outcome becomes initSuccess or initFailed.
        HYGameDeviceInfo.instance().initOaid(activity, () -> initHttpsUrl(activity, new HYGameCommonResult() {
            @Override
            public void onSuccess(String info) {
                cb.initSuccess();
            }

            @Override
            public void onFailed(String info) {
                cb.initFailed(info);
            }
        }));
    }

    public void impLogin() {
        HYGameDeviceInfo info = HYGameDeviceInfo.instance();
        post("login", params("device_id", info.getDeviceId(activity), "oaid", info.oaid, "model", info.getModel(),
                "os", info.getOS(), "login_type", String.valueOf(HYGame_Login_Type_Quick)), json -> {
            // optString gives "" for a missing field, so a code-0 answer without these fields
            // still reports success, with empty values.
            String userId = json.optString(HYGame_User_Id);
            String token = json.optString(HYGame_AccessToken);
            prefs().edit().putString(HYGame_User_Id, userId).putString(HYGame_AccessToken, token).apply();
            cb.loginSuccess(userId, token);
        }, cb::loginFailed);
    }

    public void impLogout() {
        // Clears only local state and sends no request. Hiding the entry also clears entryShown,
        // so a later onResume does not bring the entry back.
        prefs().edit().remove(HYGame_User_Id).remove(HYGame_AccessToken).apply();
        impHideUserCenter();
        cb.logoutSuccess();
    }

    public void setOAID(String oaid) {
        HYGameDeviceInfo.instance().setOAID(oaid);
    }

    public void createRole(String roleid, String roleName, String rolelevel, String serverid, String serverName, String roleCreateTime) {
        reportRole("createRole", roleid, roleName, rolelevel, serverid, serverName, roleCreateTime);
    }

    public void roleLogin(String roleid, String roleName, String rolelevel, String serverid, String serverName, String roleCreateTime) {
        reportRole("roleLogin", roleid, roleName, rolelevel, serverid, serverName, roleCreateTime);
    }

    public void roleLevelUp(String roleid, String roleName, String rolelevel, String serverid, String serverName, String roleCreateTime) {
        reportRole("roleLevelUp", roleid, roleName, rolelevel, serverid, serverName, roleCreateTime);
    }

    private void reportRole(String event, String roleid, String roleName, String rolelevel, String serverid, String serverName, String roleCreateTime) {
        // putAll overwrites key by key, so role keeps the latest value of each field. Orders and
        // the entry's page reuse these values.
        role.putAll(params(HYGame_Role_Id, roleid, HYGame_Role_Name, roleName, HYGame_Role_Level, rolelevel,
                HYGame_Server_Id, serverid, HYGame_Server_Name, serverName, "role_create_time", roleCreateTime));
        Map<String, String> params = userParams();
        params.putAll(role);
        params.put("event", event);
        // Success needs no action; a refusal is only logged.
        post("role", params, json -> { }, msg -> Log.d(TAG, event + " not reported: " + msg));
    }

    public void impPay(String orderId, String productName, String productId, String price, int productNum, String extendInfo, String serverId, String roleId, String roleLevel, String roleName) {
        Map<String, String> params = userParams();
        params.putAll(role);
        // Added after role, so the pay arguments win on shared keys: serverId "s2" replaces a
        // reported "s1". The server name still comes only from the last role report.
        params.putAll(params(HYGame_Order_Id, orderId, HYGame_Product_Name, productName, HYGame_Product_Id, productId,
                HYGame_Product_Price, price, "product_num", String.valueOf(productNum), HYGame_Product_Extends, extendInfo,
                HYGame_Server_Id, serverId, HYGame_Role_Id, roleId, HYGame_Role_Level, roleLevel, HYGame_Role_Name, roleName));
        post("pay", params, json -> cb.paySuccess(orderId), msg -> cb.payFailed(orderId, msg));
    }

    public void impShowUserCenter() {
        entryShown = true;
        addEntry();
    }

    public void refreshUserCenter(String jhAppId, String packageId, String jhUserId, String roleId, String roleName, String serverId, String serverName) {
        HYGameSettings.instance().jhAppId = jhAppId;
        // Merged last into the entry page's query, so its role and server values override those in
        // role.
        userCenter.putAll(params(HYGame_JH_AppId, jhAppId, HYGame_PackageId, packageId, HYGame_JH_UserId, jhUserId,
                HYGame_Role_Id, roleId, HYGame_Role_Name, roleName, HYGame_Server_Id, serverId, HYGame_Server_Name, serverName));
    }

    public void impHideUserCenter() {
        entryShown = false;
        removeEntry();
    }

    public void impOpenGameBBS() {
        activity.startActivity(web(activity, FUNC_CODE_USERCENTER, UserCenter_URL_USE + "/forum", userParams(), null));
    }

    public void showShiMingRenZhengView(Context context, int flag, HYGameSmrzResult result) {
        Map<String, String> params = userParams();
        params.put(HYGame_Identify_Flag, String.valueOf(flag));
        // The flag travels both in the page's query and as an intent extra.
        context.startActivity(web(context, FUNC_CODE_SMRZ, UserCenter_URL_USE + "/realname", params, result).putExtra(HYGame_Identify_Flag, flag));
    }

    public void showBindPhoneViewImp(Context context, HYGameCommonResult result) {
        context.startActivity(web(context, FUNC_CODE_USERCENTER, UserCenter_URL_USE + HYGlobalSDK_UserCenter_BindPhone, userParams(), result));
    }

    public void onResume(Activity activity) {
        this.activity = activity;
        if (entryShown) {
            addEntry();
        }
    }

    public void onPause(Activity activity) {
        removeEntry();
    }

    public void destory(Activity activity) {
        removeEntry();
        // After this, calls that need the activity, such as login, logout or showing the entry,
        // need a new onResume first.
        this.activity = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK asks for no runtime permission, so there is nothing to act on.
    }

    private void addEntry() {
        // Removing first keeps at most one button, even when onResume re-adds it on the same
        // activity.
        removeEntry();
        entry = new Button(activity);
        entry.setText(HYGameRes.instance().getString(activity, "nordevik_usercenter"));
        entry.setOnClickListener(v -> {
            // Parameters are read at click time, so a login or role report made after the entry
            // was shown still reaches the page.
            Map<String, String> params = userParams();
            params.putAll(role);
            params.putAll(userCenter);
            v.getContext().startActivity(web(v.getContext(), FUNC_CODE_USERCENTER, UserCenter_URL_USE, params, null));
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(entry, WRAP_CONTENT, WRAP_CONTENT);
    }

    private void removeEntry() {
        if (entry != null) {
            ((ViewGroup) entry.getParent()).removeView(entry);
            entry = null;
        }
    }

    // The web screen on page, with params in its query; result gets the page's answer.
    private Intent web(Context context, int functionCode, String page, Map<String, String> params, HYGameCommonResult result) {
        Uri.Builder uri = Uri.parse(page).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            uri.appendQueryParameter(e.getKey(), e.getValue());
        }
        // The result is handed over in a static field that the screen's onCreate takes and clears,
        // so each intent must be started before web runs again. NEW_TASK lets a plain Context, not
        // only an activity, start the screen.
        HYGameWebActivity.result = result;
        return new Intent(context, HYGameWebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(FUNCTION_CODE, functionCode).putExtra(HYGame_UserCenter_Page, uri.toString());
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("SJHY_USER", Context.MODE_PRIVATE);
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Keys and values alternate. An odd count throws on the last key, and a repeated key keeps
        // its later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private Map<String, String> userParams() {
        // Read fresh from the preferences on each call. Before login or after logout, both values
        // are empty strings.
        return params(HYGame_User_Id, prefs().getString(HYGame_User_Id, ""), HYGame_AccessToken, prefs().getString(HYGame_AccessToken, ""));
    }

    // ok gets an answer of code 0, failed the msg of any other answer, or of none.
    private void post(String path, Map<String, String> params, Consumer<JSONObject> ok, Consumer<String> failed) {
        HYGameWebApi.getInstance().post(SERVER_URL_USE + path, params, res -> {
            JSONObject json = null;
            try {
                json = new JSONObject(res);
            } catch (Exception e) {
                // no answer, or not JSON
            }
            // For example, {"code":0} goes to ok, and {"code":1,"msg":"unpaid"} gives
            // failed("unpaid"). JSON without a code counts as -1 and fails with an empty msg. A
            // null or non-JSON body lands in the catch and fails with "no answer".
            if (json != null && json.optInt("code", -1) == 0) {
                ok.accept(json);
            } else {
                failed.accept(json == null ? "no answer" : json.optString("msg"));
            }
        });
    }
}
