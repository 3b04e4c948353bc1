/*
 * A static facade that the host game calls for the SDK's lifecycle, account, user-center, payment,
 * role-reporting and permission hooks. Each call is passed on to one shared HYGameImp held in imp.
 * Only init creates that instance, so call init first. Until then, getSDKVersion returns "0" and
 * every other method returns without doing anything. After init, all arguments are passed through
 * unchanged, so any checking of ids, prices or role data happens inside HYGameImp.
 */
package com.nordevik.sdk;

import android.app.Activity;
import android.content.Context;

import com.nordevik.interfaces.HYGameCallBack;
import com.nordevik.interfaces.HYGameCommonResult;
import com.nordevik.interfaces.HYGameSmrzResult;
import com.nordevik.utils.HYGameConstants;
import com.nordevik.utils.HYGameImp;

public class HYGameSdk {
    /**
     * Shared implementation that every forwarding method reads. It stays null until init, and the
     * null checks below turn calls made before init into silent no-ops.
     */
    public static HYGameImp imp;
    private static Activity activity;

    public static void onPause(Activity activity){
        if (imp != null){
            imp.onPause(activity);
        }
    }

    public static void onResume(Activity activity){
        if (imp != null){
            imp.onResume(activity);
        }
    }

    /**
     * Calls destory but leaves imp set, so later calls still reach the same instance rather than
     * being dropped.
     */
    public static void onDestory(Activity activity){
        if (imp != null){
            imp.destory(activity);
        }
    }

    /**
     * Reports the version constant only once init has created imp; before that, callers get "0".
     */
    public static String getSDKVersion(){
        if (imp != null){
            return HYGameConstants.HYGameSDK_VERSION;
        }
        return "0";
    }

    public static void setOAID(String oaid){
        if (imp == null) {
            return;
        }
        imp.setOAID(oaid);
    }

    /**
     * Creates imp only on the first call. A repeated init reuses that instance but runs impInit
     * again with the new activity and callback.
     */
    public static void init(Activity activity, HYGameCallBack cb){
        HYGameSdk.activity = activity;
        if (imp == null){
            imp = new HYGameImp();
        }
        imp.impInit(activity, cb);
    }

    public static void login(){
        if (imp == null) {
            return;
        }
        imp.impLogin();
    }

    public static void logout(){
        if (imp == null) {
            return;
        }
        imp.impLogout();
    }

    public static void showUserCenter(){
        if (imp == null) {
            return;
        }
        imp.impShowUserCenter();
    }

    public static void refreshUserCenter(String jhAppId, String packageId, String jhUserId, String roleId, String roleName, String serverId, String serverName){
        if (imp == null) {
            return;
        }
        imp.refreshUserCenter(jhAppId, packageId, jhUserId, roleId, roleName, serverId, serverName);
    }

    public static void hideUserCenter(){
        if (imp == null) {
            return;
        }
        imp.impHideUserCenter();
    }

    public static void openGameBBS() {
        if (imp == null) {
            return;
        }
        imp.impOpenGameBBS();
    }

    /**
     * The order ids, price string, product count and role fields are passed on as given. Nothing
     * is checked here, so empty or zero values reach impPay as they are.
     */
    public static void nordevikPay(String orderId, String productName, String productId, String price, int productNum, String extendInfo, String serverId, String roleId, String roleLevel, String roleName){
        if (imp == null) {
            return;
        }
        imp.impPay(orderId, productName, productId, price, productNum, extendInfo, serverId, roleId, roleLevel, roleName);
    }

    public static void createRole(String roleid,String roleName,String rolelevel,String serverid,String serverName,String roleCreateTime){
        if (imp == null) {
            return;
        }
        imp.createRole(roleid, roleName, rolelevel, serverid, serverName, roleCreateTime);
    }

    public static void roleLogin(String roleid,String roleName,String rolelevel,String serverid,String serverName,String roleCreateTime){
        if (imp == null) {
            return;
        }
        imp.roleLogin(roleid, roleName, rolelevel, serverid, serverName, roleCreateTime);
    }

    public static void roleLevelUp(String roleid,String roleName,String rolelevel,String serverid,String serverName,String roleCreateTime){
        if (imp == null) {
            return;
        }
        imp.roleLevelUp(roleid, roleName, rolelevel, serverid, serverName, roleCreateTime);
    }

    public static void showShiMingRenZhengView(Context context, int flag, HYGameSmrzResult cb) {
        if (imp == null) {
            return;
        }
        imp.showShiMingRenZhengView(context, flag, cb);
    }

    public static void showBindPhoneView(Context context, HYGameCommonResult cb){
        if (imp == null) {
            return;
        }
        imp.showBindPhoneViewImp(context, cb);
    }

    /**
     * Permission results from the host activity are passed to imp only after init. Results that
     * arrive earlier are discarded.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (imp == null) {
            return;
        }
        imp.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
