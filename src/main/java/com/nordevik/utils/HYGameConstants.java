/*
 * Shared keys, codes and mutable server addresses for the SDK. initFileRootPath records the app's
 * external files directory and creates the sjsdk folder inside it. initHttpsUrl chooses the
 * servers. It requests the init config from the first URL in channel_config.xml and falls back to
 * the second. It sets SERVER_URL_USE and UserCenter_URL_USE to match whichever server answered,
 * and reports the config response or a failure through urlCb. Separately, it probes a pair of JH
 * hosts and stores the reachable one in JH_SERVER_URL_USE. Code that reads these static URLs
 * relies on initHttpsUrl's callbacks having run first.
 */
package com.nordevik.utils;

import android.app.Activity;
import android.util.Log;

import com.nordevik.interfaces.HYGameCommonResult;
import com.nordevik.interfaces.HYGameWebResult;
import com.nordevik.tools.HYGameRes;
import com.nordevik.tools.HYGameUrlCheckModel;
import com.nordevik.tools.HYGameWebApi;
import com.nordevik.tools.HYGameXmlTools;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class HYGameConstants {

    public static final String HYGame_IS_FIRST_OPEN_APP = "HYGame_IS_FIRST_OPEN_APP";
    public static final String HYGame_Open_GameBBS = "HYGame_Open_GameBBS";

    /**
     * Login type codes, numbered 1 to 5 with no gaps.
     */
    public static final int HYGame_Login_Type_Quick = 1;
    public static final int HYGame_Login_Type_Wechat = 2;
    public static final int HYGame_Login_Type_Account = 3;
    public static final int HYGame_Login_Type_Phone = 4;
    public static final int HYGame_Login_Type_Pns = 5;


    public static final String HYGlobalSDK_UserCenter_BindPhone = "/bindEmail/bindingMobile";


    public static final String HYGame_Role_Id = "HYGame_Role_Id";
    public static final String HYGame_Role_Name = "HYGame_Role_Name";
    public static final String HYGame_Role_Level = "HYGame_Role_Level";
    public static final String HYGame_Server_Id = "HYGame_Server_Id";
    public static final String HYGame_Server_Name = "HYGame_Server_Name";

    public static final String HYGame_Product_Extends = "HYGame_Product_Extends";

    public static final String HYGame_Order_Id = "HYGame_Order_Id";
    public static final String HYGame_Product_Name = "HYGame_Product_Name";
    public static final String HYGame_Product_Id = "HYGame_Product_Id";
    public static final String HYGame_Product_Price = "HYGame_Product_Price";

    /**
     * Returned by HYGameSdk.getSDKVersion once the SDK has been initialised.
     */
    public static final String HYGameSDK_VERSION = "5.1.4";

    public static final String HYGame_JH_AppId = "HYGame_JH_AppId";
    public static final String HYGame_PackageId = "HYGame_PackageId";
    public static final String HYGame_JH_UserId = "HYGame_JH_UserId";

    public static final String DIR_NAME = "sjsdk";
    public static final String LOGO_NAME_PORTRAIT = "logo_portrait.png";
    public static final String LOGO_NAME_LANDSCAPE = "logo_landscape.png";
    public static final String FLOAT_NAME_NORMAL = "float_normal.png";

    /**
     * Empty until initFileRootPath runs. Later paths are built by appending to it.
     */
    public static String HYGameSDK_File_Root_Path = "";

    public static void initFileRootPath(Activity activity) {
        HYGameSDK_File_Root_Path = activity.getExternalFilesDir(null).getPath();
        Log.d("kxd", "HYGameSDK_File_Root_Path = " + HYGameSDK_File_Root_Path);

        //创建目录
        String sjsdk_path = HYGameSDK_File_Root_Path + "/" +DIR_NAME;
        File sjsdk_dir = new File(sjsdk_path);
        if (!sjsdk_dir.exists()) {
            sjsdk_dir.mkdir();
        }
    }

    public static final String HYGame_AccessToken = "HYGame_AccessToken";
    public static final String HYGame_User_Id = "HYGame_User_Id";

    public static final String HYGame_UserCenter_Page = "HYGame_UserCenter_Page";

    /**
     * Empty until one of initHttpsUrl's config callbacks assigns it. Once set, it always ends with
     * "/".
     */
    public static String SERVER_URL_USE = "";
    /**
     * These defaults stay in effect until initHttpsUrl overwrites them.
     */
    public static String UserCenter_URL_USE = "http://usercenter.example";
    public static String JH_SERVER_URL_USE = "https://agg-primary.example/";

    public static final String HYGame_Identify_Flag = "HYGame_Identify_Flag";



    public static void initHttpsUrl(Activity activity, HYGameCommonResult urlCb){
        String juheAppId = HYGameSettings.instance().jhAppId;
        Log.d("kxd", "juheAppId = " + juheAppId);
        final String SERVER_URL_1 = HYGameXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_HY_URL1");
        final String SERVER_URL_2 = HYGameXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_HY_URL2");
        final List<String> sjUrlList = Arrays.asList(SERVER_URL_1, SERVER_URL_2);
        List<String> jhUrlList = null;
        // A null or "0" jhAppId selects the default primary and backup hosts. Any other value is
        // inserted after the "agg" prefix of both host names, giving a per-app pair.
        if (juheAppId == null) {
            jhUrlList = Arrays.asList("https://agg-primary.example/", "https://agg-backup.example/");
        } else if (juheAppId.equals("0")) {
            jhUrlList = Arrays.asList("https://agg-primary.example/", "https://agg-backup.example/");
        } else {
            jhUrlList = Arrays.asList("https://agg"+juheAppId+"-primary.example/", "https://agg"+juheAppId+"-backup.example/");
        }

        // Set to the first user-center URL straight away. It is reassigned once the config request
        // shows which server answered.
        UserCenter_URL_USE = HYGameXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_HY_USERCENTER_URL1");


        // A null response counts as failure and triggers a second request to the backup URL. The
        // first URL that returns a response becomes the base for later calls.
        HYGameWebApi.getInstance().nordevikGetInitConfig(activity, sjUrlList.get(0), new HYGameWebResult() {
            @Override
            public void result(String res) {
                if (res == null) {
                    HYGameWebApi.getInstance().nordevikGetInitConfig(activity, sjUrlList.get(1), new HYGameWebResult() {
                        @Override
                        public void result(String res) {
                            if (res == null) {
                                //都失败了
                                if (!SERVER_URL_1.endsWith("/")) {
                                    SERVER_URL_USE = SERVER_URL_1+"/";
                                } else {
                                    SERVER_URL_USE = SERVER_URL_1;
                                }
                                UserCenter_URL_USE = HYGameXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_HY_USERCENTER_URL1");
                                Log.d("kxd", "1 SERVER_URL_USE = " + SERVER_URL_USE);
                                urlCb.onFailed("");
                                HYGameUtils.showToast(activity, HYGameRes.instance().getString(activity, "nordevik_hosturl_error"), 3);
                            } else {
                                // A missing trailing slash is added so callers can append paths
                                // directly. For example, "host/api" becomes "host/api/", while
                                // "host/api/" is kept as it is.
                                if (!sjUrlList.get(1).endsWith("/")) {
                                    SERVER_URL_USE = sjUrlList.get(1)+"/";
                                } else {
                                    SERVER_URL_USE = sjUrlList.get(1);
                                }
                                // The user-center URL follows the server that answered, so the
                                // second config URL is paired with the second user-center key.
                                UserCenter_URL_USE = HYGameXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_HY_USERCENTER_URL2");
                                urlCb.onSuccess(res);
                            }
                        }
                    });
                } else {
                    if (!sjUrlList.get(0).endsWith("/")) {
                        SERVER_URL_USE = sjUrlList.get(0)+"/";
                    } else {
                        SERVER_URL_USE = sjUrlList.get(0);
                    }
                    UserCenter_URL_USE = HYGameXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_HY_USERCENTER_URL1");
                    urlCb.onSuccess(res);
                }
            }
        });

        // The JH host check does not depend on the config request's result, and its outcome is
        // never passed to urlCb.
        HYGameUrlCheckModel.getInstance().checkUrlEnable(activity, jhUrlList, new HYGameCommonResult() {
            @Override
            public void onSuccess(String info) {
                // The string reported by the check is stored as it is, without the trailing-slash
                // handling applied to SERVER_URL_USE.
                JH_SERVER_URL_USE = info;
                Log.d("kxd", "0 JH_SERVER_URL_USE = " + JH_SERVER_URL_USE);
            }

            @Override
            public void onFailed(String info) {
                // On failure, the default primary host is used even when jhAppId chose a per-app
                // pair.
                JH_SERVER_URL_USE = "https://agg-primary.example/";
                Log.d("kxd", "1 JH_SERVER_URL_USE = " + JH_SERVER_URL_USE);
            }
        });

    }



    //方法指定
    public static final String FUNCTION_CODE = "FUNCTION_CODE";
    /**
     * Values stored under FUNCTION_CODE to select a screen or flow. They run from 1 to 18, and
     * each one is distinct.
     */
    public static final int FUNC_CODE_LOGIN = 1;
    public static final int FUNC_CODE_REGISTER = 2;
    public static final int FUNC_CODE_AGREEMENT = 3;
    public static final int FUNC_CODE_PHONE_LOGIN = 4;
    public static final int FUNC_CODE_FIND_PWD = 5;
    public static final int FUNC_CODE_USERCENTER = 6;
    public static final int FUNC_CODE_WEB_PAY = 7;
    public static final int FUNC_CODE_SMRZ = 8;
    public static final int FUNC_CODE_AUTO_LOGIN = 9;
    public static final int FUNC_CODE_DEVICE_VERIFICATION = 10;
    public static final int FUNC_CODE_AGE_TIPS = 11;
    public static final int FUNC_CODE_FINDPWD_METHODS = 12;
    public static final int FUNC_CODE_FINDPWD_BY_PHONE = 13;
    public static final int FUNC_CODE_FINDPWD_BY_EMAIL = 14;
    public static final int FUNC_CODE_FINDPWD_BY_SERVER = 15;
    public static final int FUNC_CODE_UPDATE = 16;
    public static final int FUNC_CODE_Wechat_Login = 17;
    public static final int FUNC_CODE_CL_PNS_Login = 18;
}
