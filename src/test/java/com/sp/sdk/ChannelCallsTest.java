/*
 * Checks what the adapter does toward UCGameSdk and the game. Role data must reach the channel,
 * logouts must reach the game's listener until onDestroy, and exit must finish the Activity and
 * call System.exit(0).
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.uc.gamesdk.UCGameSdk;

import com.sp.sdk.entity.GameData;
import com.sp.sdk.master.IChannelAPI;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ChannelCallsTest extends SdkTest {
    @Test
    public void roleDataReachesChannel() throws Exception {
        GameData role = new GameData();
        role.setRoleId("7");
        role.setRoleName("法师");
        role.setLevel("30");
        role.setServerid("2");
        role.setServerName("二区");
        init().setGameData(role);
        assertEquals("法师", UCGameSdk.defaultSdk().getRoleData().get("roleName"));
        // The role's serverid is expected under the channel key zoneId.
        assertEquals("2", UCGameSdk.defaultSdk().getRoleData().get("zoneId"));
    }

    @Test
    public void logoutReachesListenerUntilDestroyed() throws Exception {
        IChannelAPI channel = init();
        AtomicInteger logouts = new AtomicInteger();
        channel.setLogoutListener(logouts::incrementAndGet);
        channel.logout();
        waitFor(() -> logouts.get() == 1);
        channel.onDestroy(activity);
        channel.logout();
        // idle() runs any event already queued, so a logout still delivered after onDestroy would
        // raise the count to 2.
        idle();
        assertEquals(1, logouts.get());
    }

    @Test
    public void exitFinishesGameAndExits() throws Exception {
        IChannelAPI channel = init();
        // RefuseExit turns the exit call into a SecurityException whose message carries the
        // status, so "exit 0" proves the status was 0. The finally block removes the manager so
        // later tests are not affected.
        System.setSecurityManager(new RefuseExit());
        try {
            channel.exit(null);
            idle();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The Activity is expected to be finishing even though System.exit was refused.
        assertTrue(activity.isFinishing());
    }
}
