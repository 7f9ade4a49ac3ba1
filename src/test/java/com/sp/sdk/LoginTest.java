/*
 * Checks login results. A good login gives status 1 and keeps the username, token and account id.
 * A server that refuses the game id, or cannot be reached, gives status 404.
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sp.channel.SPChannelAPI;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.utils.XPreferenceUtil;

import java.lang.reflect.Field;
import java.net.URI;

import org.junit.Test;

import platform.PlatformServer;

public class LoginTest extends SdkTest {
    @Test
    public void loginKeepsUserSessionAndAccount() throws Exception {
        init();
        LoginResult result = login();
        assertEquals(1, result.getStatus());
        assertEquals(result.getUsername(), MasterAPI.getInstance().getUserName());
        assertEquals(result.getToken(), XPreferenceUtil.getPreference(activity, "token", ""));
        // accountId is private in SPChannelAPI, so it is read by reflection. The server builds it
        // as acc_ plus the first 16 hex digits of the sid's MD5, nested inside the user JSON under
        // ext.
        Field accountId = SPChannelAPI.class.getDeclaredField("accountId");
        accountId.setAccessible(true);
        assertTrue(String.valueOf(accountId.get(channel())).startsWith("acc_"));
    }

    @Test
    public void serverRefusalGivesItsCode() throws Exception {
        init();
        server.stop();
        // The server restarts on the same port but serves game id 999, so every request from the
        // SDK gets status 2. The SDK is expected to map that to 404 and put the code at the end of
        // the message.
        server = new PlatformServer(URI.create((String) MainSDK.getGameConfig().get("server_url")).getPort(), "999", 100);
        LoginResult result = login();
        assertEquals(404, result.getStatus());
        assertTrue(result.getMsg(), result.getMsg().endsWith("[错误码: 2]"));
    }

    @Test
    public void networkFailureGives404() throws Exception {
        // The server is stopped before init, so both init and login fail to connect, yet login
        // must still answer, with 404.
        server.stop();
        init();
        LoginResult result = login();
        assertEquals(404, result.getStatus());
        assertNotNull(result.getMsg());
    }
}
