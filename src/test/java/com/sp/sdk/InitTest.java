/*
 * Checks the init answer given to the game. The config as served gives code 1, and a channel game
 * id (appid) of 0 gives code 404.
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;

import com.sp.channel.SPChannelAPI;
import com.sp.sdk.core.MainSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InitTest extends SdkTest {
    @Test
    public void initAnswersSuccess() throws Exception {
        init();
        assertEquals("[1 初始化成功]", initResults.toString());
    }

    @Test
    public void channelGameIdZeroFailsInit() throws Exception {
        init();
        MainSDK.getGameConfig().put("appid", "0");
        List<Integer> codes = new ArrayList<>();
        // A second adapter is started on the changed config because the shared one has already
        // answered init. It is destroyed here because SdkTest.stop only destroys the adapter held
        // by MasterAPI.
        SPChannelAPI second = new SPChannelAPI();
        second.onCreate(activity, null, MainSDK.getGameConfig(), (code, msg) -> codes.add(code));
        waitFor(() -> !codes.isEmpty());
        second.onDestroy(activity);
        assertEquals(404, (int) codes.get(0));
    }
}
