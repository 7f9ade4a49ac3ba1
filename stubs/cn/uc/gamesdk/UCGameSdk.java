/*
 * Stand-in for the channel SDK (not available here). It keeps the registered receivers and answers
 * each call with the channel's events, later on the main looper, calling every receiver's
 * @Subscribe methods for that event with its argument. It refuses what the real one would: a call
 * before init, no Activity, a missing field. Its pay window answers unpaid (event 8 with no order)
 * unless a test has called setPayAnswer(true).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static UCGameSdk sdk;
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;
    private boolean answerPaid;
    private SDKParams roleData;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Event 1, or event 2 when the params carry no channel game id. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        ParamInfo info = (ParamInfo) params.get("gameParams");
        initialised = info != null && info.getGameId() > 0;
        send(initialised ? 1 : 2, initialised ? null : "游戏ID无效");
    }

    /** Event 4 with a new sid. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(4, UUID.randomUUID().toString().replace("-", ""));
    }

    /** Event 7 with the order, then event 8 as the pay window closes. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        require(params, "amount", "cpOrderId", "accountId", "sign");
        OrderInfo order = new OrderInfo("UC" + params.get("cpOrderId"),
                Float.parseFloat(String.valueOf(params.get("amount"))), 1, "stand-in pay");
        send(7, order);
        send(8, answerPaid ? order : null);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        require(params, "roleId", "roleName", "zoneId");
        roleData = params;
    }

    /** Event 13. */
    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(13, null);
    }

    /** Event 15: the player confirms leaving. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(15, null);
    }

    /** For tests: whether the pay window answers paid. */
    public void setPayAnswer(boolean paid) {
        answerPaid = paid;
    }

    /** The last role data taken. */
    public SDKParams getRoleData() {
        return roleData;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!initialised) {
            throw new AliNotInitException("SDK未初始化");
        }
        requireActivity(activity);
    }

    private static void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("Activity为空");
        }
    }

    private static void require(SDKParams params, String... names) {
        for (String name : names) {
            Object value = params == null ? null : params.get(name);
            if (value == null || TextUtils.isEmpty(value.toString())) {
                throw new IllegalArgumentException("缺少参数: " + name);
            }
        }
    }

    private void send(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || !handles(subscribe, event)) {
                        continue;
                    }
                    method.setAccessible(true);
                    try {
                        method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{arg});
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }

    private static boolean handles(Subscribe subscribe, int event) {
        for (int handled : subscribe.event()) {
            if (handled == event) {
                return true;
            }
        }
        return false;
    }
}
