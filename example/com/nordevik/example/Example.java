/*
 * Runs one SDK session end to end under Robolectric. onCreate starts init, and each callback
 * starts the next step: init success leads to login, login to a role report and an order, and the
 * order's answer to showing the user-centre entry. The test starts the local server on port 18301
 * and idles the main looper, where the SDK delivers every answer, until done is set.
 */
package com.nordevik.example;

import android.app.Activity;
import android.os.Bundle;

import com.nordevik.interfaces.HYGameCallBack;
import com.nordevik.sdk.HYGameSdk;
import com.nordevik.stubs.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

// A game using the SDK, run under Robolectric against the stand-in server: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static class GameActivity extends Activity implements HYGameCallBack {
        boolean done;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            HYGameSdk.init(this, this);
        }

        public void initSuccess() {
            System.out.println("init succeeded, SDK version " + HYGameSdk.getSDKVersion());
            HYGameSdk.login();
        }

        public void initFailed(String msg) {
            System.out.println("init failed");
            done = true;
        }

        public void loginSuccess(String userId, String token) {
            System.out.println("logged in as user " + userId + ", token " + token);
            HYGameSdk.roleLogin("r1", "Hero", "1", "s1", "Server 1", "1700000000");
            // roleLogin stores the role before its request goes out, so this order already carries
            // r1's values. The local server answers it unpaid unless its paid flag is set.
            HYGameSdk.nordevikPay("order-1", "60 gems", "gems60", "6.00", 1, "", "s1", "r1", "1", "Hero");
        }

        public void loginFailed(String msg) {
            System.out.println("login failed: " + msg);
            done = true;
        }

        public void logoutSuccess() {
            System.out.println("logged out");
        }

        public void paySuccess(String orderId) {
            // Ends the chain the same way as a refusal, with "paid" as the message.
            payFailed(orderId, "paid");
        }

        public void payFailed(String orderId, String msg) {
            System.out.println("order " + orderId + ": " + msg);
            HYGameSdk.showUserCenter();
            done = true;
        }
    }

    @Test
    public void run() throws Exception {
        HttpServer server = SdkServer.start(18301);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Gives up after about ten seconds without failing if done is never set.
        for (int i = 0; i < 1000 && !game.done; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        server.stop(0);
    }
}
