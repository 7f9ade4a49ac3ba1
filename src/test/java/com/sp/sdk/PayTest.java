/*
 * Starts the SDK, logs in, sets role data, then pays and records each PayOrder the callback
 * receives. The channel's pay window first reports the order as status 7, then gives 404 or 1 when
 * it closes unpaid or paid. An unknown product is refused by the server with 404 and a toast.
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.master.IChannelAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTest {
    /** What the callback was told at each call: status, msg, order id, amount. */
    private final List<String> answers = new ArrayList<>();
    /**
     * Each answer is recorded as status, msg, order id and money separated by spaces, for example
     * "7 msg SP17...1 6.0".
     */
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onResult(PayOrder order) {
            answers.add(order.getStatus() + " " + order.getMsg() + " " + order.getOrderid() + " " + order.getMoney());
        }
    };

    @Test
    public void unpaidWindowGives7Then404() throws Exception {
        pay("gem_60", 2);
        // The first answer must carry the server's SP order id and the gem_60 price of 6.0.
        assertTrue(answers.get(0), answers.get(0).matches("7 \\S+ SP\\d+ 6.0"));
        assertTrue(answers.get(1), answers.get(1).startsWith("404 支付失败 SP"));
    }

    @Test
    public void paidWindowGives7Then1() throws Exception {
        // The pay answer is kept on the shared UCGameSdk singleton, so the finally block resets it
        // to keep other tests unpaid.
        UCGameSdk.defaultSdk().setPayAnswer(true);
        try {
            pay("gem_60", 2);
        } finally {
            UCGameSdk.defaultSdk().setPayAnswer(false);
        }
        assertTrue(answers.get(1), answers.get(1).startsWith("1 支付成功 SP"));
    }

    @Test
    public void unknownProductGives404AndToast() throws Exception {
        pay("no_such", 1);
        // The server refuses the order before any channel call, so order id and money come back
        // null.
        assertEquals("404 商品不存在: no_such null null", answers.get(0));
        // The toast is posted to the main looper, so the test waits until one appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付请求失败:商品不存在: no_such", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call starts a fresh Activity and SDK and logs in. It then waits until answerCount
     * answers have arrived, or fails after 10 s.
     */
    private void pay(String productId, int answerCount) throws Exception {
        IChannelAPI channel = init();
        login();
        GameData role = new GameData();
        role.setRoleId("1");
        role.setRoleName("勇者");
        role.setServerid("1");
        channel.setGameData(role);
        channel.pay("ext", productId, "60 宝石", "60 宝石", callback);
        waitFor(() -> answers.size() == answerCount);
    }
}
