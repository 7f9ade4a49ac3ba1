/*
 * Drives the SDK end to end under Robolectric in one ordered run: the Activity setup starts the
 * SDK, then login, role data, payment, an ad purchase broadcast, customer service, logout and exit
 * follow in turn. Each step waits for its own answer before the next begins, and later steps use
 * earlier results; the pay answer's order id goes into the ad broadcast. Results travel out of
 * callbacks through one-element arrays, and all output is printed rather than asserted.
 */
package com.sp.example;

import static com.sp.sdk.SdkTest.idle;
import static com.sp.sdk.SdkTest.waitFor;

import android.content.Intent;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSdk;

import com.alvolio.space.resources.R;
import com.sp.sdk.RefuseExit;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.utils.XDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import platform.PlatformServer;

/**
 * Runs the game under Robolectric against the platform server stand-in, the way a player would,
 * and prints what each SDK call answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void play() throws Exception {
        // The server is built from the same sp_config.properties that MainSDK reads at init, and
        // the outer finally stops it whichever step fails or throws.
        PlatformServer server = PlatformServer.forConfig(RuntimeEnvironment.getApplication().getAssets().open("sp_config.properties"), 100);
        try {
            // setup() runs onCreate, onStart and onResume, so MasterAPI.init has already created
            // the channel before getChannelAPI is called below.
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            GameActivity game = controller.get();
            idle();
            IChannelAPI channel = MasterAPI.getInstance().getChannelAPI();

            // One-element arrays let the callbacks hand back results, since a lambda or anonymous
            // class may capture only effectively final locals.
            final String[] userName = new String[1];
            channel.login(result -> {
                userName[0] = result.getUsername();
                System.out.println("login: " + result.getStatus() + " user " + result.getUsername() + " " + result.getMsg());
            });
            // The wait ends only on a non-null user name, so a login answer that carries no
            // username never releases it.
            waitFor(() -> userName[0] != null);

            GameData role = new GameData();
            role.setRoleId("10001");
            role.setRoleName("勇者");
            role.setLevel("12");
            role.setRoleCTime(System.currentTimeMillis() / 1000);
            role.setServerid("1");
            role.setServerName("一区");
            channel.setGameData(role);
            // Reads back the role data that the channel passed on to its underlying game SDK,
            // showing what setGameData forwarded.
            System.out.println("role data taken by the channel: " + UCGameSdk.defaultSdk().getRoleData());

            final PayOrder[] closed = new PayOrder[1];
            final String[] orderId = new String[1];
            channel.pay("ext", "gem_60", "60 宝石", "60 宝石", new PayCallback() {
                @Override
                public void onResult(PayOrder order) {
                    System.out.println("pay: " + order.getStatus() + " " + order.getMsg() + " order " + order.getOrderid() + " amount " + order.getMoney());
                    orderId[0] = order.getOrderid();
                    // A status of 7 leaves closed null, so the wait below goes on for a later
                    // answer; any other status ends it, including the 404 a failed request gives.
                    // orderId always keeps the latest answer's id.
                    closed[0] = order.getStatus() == 7 ? null : order;
                }
            });
            waitFor(() -> closed[0] != null);

            Intent ad = new Intent(Constant.TENCENT_AD_ACTION);
            ad.putExtra("ad_type", "ad_purchase");
            // For an order id A1 this builds {"order_id":"A1","amount":"6.0"}.
            ad.putExtra("ad_params", "{\"order_id\":\"" + orderId[0] + "\",\"amount\":\"6.0\"}");
            game.sendBroadcast(ad);
            // The run goes on once the server has recorded at least one pay message.
            waitFor(() -> !server.getPayMessages().isEmpty());
            System.out.println("ad purchase reported: " + server.getPayMessages());
            System.out.println("device id: " + XDeviceManager.getInstance().getImei(game));

            // Not awaited: the certification answer may print later, or not before the run ends.
            channel.getCertificationInfo((status, age, msg) -> System.out.println("certification: " + status + " " + age + " " + msg));

            MasterAPI.getInstance().showCustomerService();
            // The dialog appears only after the customer-service answer has been posted back to
            // the main thread, so the run waits until the latest dialog is a MainDialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainDialog);
            System.out.println("customer service: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sp_dialog_message)).getText());
            ShadowDialog.getLatestDialog().findViewById(R.id.sp_dialog_ok).performClick();

            final boolean[] loggedOut = new boolean[1];
            // The listener is set before logout is called, so the notice cannot arrive with no one
            // listening.
            channel.setLogoutListener(() -> loggedOut[0] = true);
            channel.logout();
            waitFor(() -> loggedOut[0]);
            System.out.println("logout: listener called");

            // The security manager is in place only around the exit call. A SecurityException
            // raised during exit lands in the catch, and the finally removes the manager again.
            System.setSecurityManager(new RefuseExit());
            try {
                channel.exit(null);
                idle();
            } catch (SecurityException e) {
                System.out.println("exit: game finishing " + game.isFinishing() + ", process " + e.getMessage());
            } finally {
                System.setSecurityManager(null);
            }
            // Tearing down forwards onPause, onStop and onDestroy to the channel through
            // GameActivity.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
