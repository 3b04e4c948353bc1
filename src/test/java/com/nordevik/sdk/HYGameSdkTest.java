/*
 * Tests the SDK's public calls end to end under Robolectric against the local server, recording
 * every callback through one proxy. Each test starts its servers through init(port), and tearDown
 * stops them. Callbacks are read one at a time with next, which idles the main looper because the
 * SDK delivers every network answer there. Web screens are built from the intent the game last
 * started, and their page answers go through the JavaScript interface the screen registers.
 */
package com.nordevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.nordevik.interfaces.HYGameCallBack;
import com.nordevik.interfaces.HYGameSmrzResult;
import com.nordevik.stubs.SdkServer;
import com.nordevik.tools.HYGameDeviceInfo;
import com.nordevik.utils.HYGameSettings;
import com.nordevik.views.HYGameWebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static com.nordevik.utils.HYGameConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HYGameSdkTest {
    /**
     * Holds callback answers in arrival order; next consumes them from the front.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private Activity game;

    // Records each answer, e.g. "payFailed[o1, unpaid]".
    private final Object cb = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{HYGameCallBack.class, HYGameSmrzResult.class},
            (proxy, method, args) -> answers.add(method.getName() + (args == null ? "" : Arrays.toString(args))));

    @Before
    public void setUp() {
        // These fields are static, so they are cleared here and earlier users' sessions, roles and
        // orders cannot leak into this test.
        HYGameSdk.imp = null;
        SdkServer.paid = false;
        SdkServer.roles.clear();
        SdkServer.orders.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        servers.forEach(s -> s.stop(0));
    }

    private void await(BooleanSupplier done) throws Exception {
        // Polls for about ten seconds in 10 ms steps. Idling the main looper is what runs the
        // answers HYGameWebApi posts there.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String next() throws Exception {
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    private String init(int port) throws Exception {
        // Registered before init, so tearDown frees the port even when the test fails.
        servers.add(SdkServer.start(port));
        HYGameSdk.init(game, (HYGameCallBack) cb);
        return next();
    }

    private void init() throws Exception {
        assertEquals("initSuccess", init(18301));
    }

    private String initAndLogin() throws Exception {
        init();
        HYGameSdk.login();
        return next();
    }

    private String kept(String key) {
        // Reads the preferences file HYGameImp uses for the logged-in user; null means the key is
        // absent.
        return game.getSharedPreferences("SJHY_USER", 0).getString(key, null);
    }

    // The user-centre entry on a game's activity, or the web view of the web screen.
    private static View shown(Activity activity) {
        // getChildAt gives null when the content view is empty, which the tests use to show the
        // entry was removed.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Uri page(Intent intent) {
        return Uri.parse(intent.getStringExtra(HYGame_UserCenter_Page));
    }

    private static String pageWithoutQuery(Intent intent) {
        return page(intent).buildUpon().clearQuery().toString();
    }

    private HYGameWebActivity webScreen() {
        // getNextStartedActivity consumes the intent, so each call checks the next screen the game
        // started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        HYGameWebActivity web = Robolectric.buildActivity(HYGameWebActivity.class, intent).setup().get();
        assertEquals(page(intent).toString(), shadowOf((WebView) shown(web)).getLastLoadedUrl());
        return web;
    }

    private static void answerPage(Activity web, boolean success, String info) {
        ((HYGameWebActivity) shadowOf((WebView) shown(web)).getJavascriptInterface("nordevik")).answer(success, info);
        assertTrue(web.isFinishing());
    }

    @Test
    public void initSucceedsAgainstTheServer() throws Exception {
        assertEquals("0", HYGameSdk.getSDKVersion());
        init();
        assertEquals("5.1.4", HYGameSdk.getSDKVersion());
        // init picks the first candidate, so both bases point at port 18301.
        assertEquals("http://localhost:18301/", SERVER_URL_USE);
        assertEquals("http://localhost:18301/usercenter", UserCenter_URL_USE);
    }

    @Test
    public void initFallsBackToUrl2ElseFails() throws Exception {
        // Only port 18302 is up, so init succeeds on the second candidate and both bases switch to
        // it.
        assertEquals("initSuccess", init(18302));
        assertEquals("http://localhost:18302/", SERVER_URL_USE);
        assertEquals("http://localhost:18302/usercenter", UserCenter_URL_USE);

        // servers holds only the 18302 server here, so stopping it leaves no candidate that
        // answers.
        servers.get(0).stop(0);
        HYGameSdk.init(game, (HYGameCallBack) cb);
        // The failure carries empty info, the base url returns to the first candidate and an error
        // toast is shown.
        assertEquals("initFailed[]", next());
        assertEquals("http://localhost:18301/", SERVER_URL_USE);
        assertEquals(game.getString(com.nordevik.R.string.nordevik_hosturl_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginKeepsUserAndTokenUnlessRefused() throws Exception {
        String answer = initAndLogin();
        // The server gives each device id a fixed user id and each login a new token, so the
        // expected answer is read from its maps.
        String userId = SdkServer.users.get(HYGameDeviceInfo.instance().getDeviceId(game));
        assertEquals("loginSuccess[" + userId + ", " + SdkServer.tokens.get(userId) + "]", answer);
        assertEquals(answer, "loginSuccess[" + kept(HYGame_User_Id) + ", " + kept(HYGame_AccessToken) + "]");

        // With the stored device id blanked, login goes out with no usable device id, and the
        // server's refusal message reaches loginFailed.
        game.getSharedPreferences("SJHY_DEVICE_ID", 0).edit().putString("device_id", "").commit();
        HYGameSdk.login();
        assertEquals("loginFailed[no device id]", next());
    }

    @Test
    public void logoutForgetsTheUserAndTheEntry() throws Exception {
        initAndLogin();
        HYGameSdk.showUserCenter();
        HYGameSdk.logout();
        // logoutSuccess arrives at once, since logout makes no request.
        assertEquals("logoutSuccess", next());
        assertNull(kept(HYGame_User_Id));
        assertNull(shown(game));
    }

    @Test
    public void deviceIdTakesTheGamesOaidSkipsAPlaceholderAndKeepsTheFirst() throws Exception {
        init();
        HYGameSdk.setOAID("game-oaid");
        assertEquals("game-oaid", HYGameDeviceInfo.instance().getDeviceId(game));

        // Clearing the device-id preferences lets getDeviceId choose again. The placeholder OAID
        // is passed over, and the first choice then stays.
        game.getSharedPreferences("SJHY_DEVICE_ID", 0).edit().clear().commit();
        HYGameSdk.setOAID("00000-00000-1");
        String first = HYGameDeviceInfo.instance().getDeviceId(game);
        assertNotEquals("00000-00000-1", first);
        HYGameSdk.setOAID("other-oaid");
        assertEquals(first, HYGameDeviceInfo.instance().getDeviceId(game));
    }

    @Test
    public void roleReportsArePostedWithTheUser() throws Exception {
        initAndLogin();
        HYGameSdk.createRole("r1", "Hero", "1", "s1", "S1", "1");
        HYGameSdk.roleLogin("r1", "Hero", "1", "s1", "S1", "1");
        HYGameSdk.roleLevelUp("r1", "Hero", "2", "s1", "S1", "1");
        // Each report is posted on its own thread, so arrival order is not fixed and the events
        // are compared as a set.
        await(() -> SdkServer.roles.size() == 3);
        Set<String> events = new HashSet<>();
        SdkServer.roles.forEach(role -> events.add(role.get("event")));
        assertEquals(new HashSet<>(Arrays.asList("createRole", "roleLogin", "roleLevelUp")), events);
    }

    @Test
    public void payIsFailedWhileUnpaidAndPaidWhenTheServerSaysSo() throws Exception {
        initAndLogin();
        HYGameSdk.roleLogin("r1", "Hero", "1", "s1", "S1", "1");
        HYGameSdk.nordevikPay("o1", "Gems", "p1", "6.00", 2, "ext", "s1", "r1", "1", "Hero");
        // The server records each order before refusing it while paid is false, so the first order
        // is still kept.
        assertEquals("payFailed[o1, unpaid]", next());
        Map<String, String> order = SdkServer.orders.get(0);
        // S1 comes from the earlier roleLogin, since pay takes no server name.
        assertEquals("Gems 2 S1", order.get(HYGame_Product_Name) + " " + order.get("product_num") + " " + order.get(HYGame_Server_Name));

        SdkServer.paid = true;
        HYGameSdk.nordevikPay("o2", "Gems", "p1", "6.00", 1, "ext", "s1", "r1", "1", "Hero");
        assertEquals("paySuccess[o2]", next());
    }

    @Test
    public void userCenterEntryOpensTheUsersPage() throws Exception {
        initAndLogin();
        HYGameSdk.refreshUserCenter("77", "pkg", "jh-user", "r1", "Hero", "s1", "S1");
        assertEquals("77", HYGameSettings.instance().jhAppId);
        HYGameSdk.showUserCenter();
        // The entry's text comes from the nordevik_usercenter string resource.
        assertEquals("User", ((Button) shown(game)).getText().toString());
        shown(game).performClick();
        Intent intent = webScreen().getIntent();
        // The entry opens the bare user-centre page, with the user id and refreshUserCenter's jh
        // app id in its query.
        assertEquals(UserCenter_URL_USE, pageWithoutQuery(intent));
        assertEquals(kept(HYGame_User_Id), page(intent).getQueryParameter(HYGame_User_Id));
        assertEquals("77", page(intent).getQueryParameter(HYGame_JH_AppId));
        HYGameSdk.hideUserCenter();
        assertNull(shown(game));
    }

    @Test
    public void realNameAnswerReachesTheCallback() throws Exception {
        init();
        // The proxy also implements HYGameSmrzResult, so the page's answer is recorded like a game
        // callback.
        HYGameSdk.showShiMingRenZhengView(game, 1, (HYGameSmrzResult) cb);
        HYGameWebActivity web = webScreen();
        assertEquals(FUNC_CODE_SMRZ, web.getIntent().getIntExtra(FUNCTION_CODE, 0));
        assertEquals(1, web.getIntent().getIntExtra(HYGame_Identify_Flag, 0));
        assertEquals(UserCenter_URL_USE + "/realname", pageWithoutQuery(web.getIntent()));
        answerPage(web, true, "adult");
        assertEquals("onSuccess[adult]", next());
    }

    @Test
    public void bindPhoneAnswerReachesTheCallback() throws Exception {
        init();
        HYGameSdk.showBindPhoneView(game, (HYGameSmrzResult) cb);
        HYGameWebActivity web = webScreen();
        assertEquals(UserCenter_URL_USE + HYGlobalSDK_UserCenter_BindPhone, pageWithoutQuery(web.getIntent()));
        answerPage(web, false, "cancelled");
        assertEquals("onFailed[cancelled]", next());
    }

    @Test
    public void lifecycleMovesTheEntryToTheResumedActivity() throws Exception {
        init();
        HYGameSdk.showUserCenter();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // onPause drops the entry but not the wish to show it, so onResume puts it on the other
        // activity. That activity also becomes the context openGameBBS starts from.
        HYGameSdk.onPause(game);
        assertNull(shown(game));
        HYGameSdk.onResume(other);
        assertNotNull(shown(other));
        HYGameSdk.openGameBBS();
        assertEquals(UserCenter_URL_USE + "/forum", pageWithoutQuery(shadowOf(other).getNextStartedActivity()));
        HYGameSdk.onDestory(other);
        assertNull(shown(other));
    }
}
