/*
 * Hosts the game and binds the SDK to its lifecycle: onCreate starts MasterAPI, and every later
 * callback is forwarded to the channel it created. Each override calls super first and then the
 * channel, so the channel always sees the Activity after the platform has handled the event.
 */
package com.sp.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.MasterAPI;

/**
 * The game's part: it starts the SDK in onCreate and hands its lifecycle to the channel.
 */
public class GameActivity extends Activity {
    /**
     * init must run here, before any other callback, because channelAPI is created only by init;
     * otherwise getChannelAPI returns null in every override below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterAPI.getInstance().init(this, savedInstanceState,
                (code, msg) -> System.out.println("init: " + code + " " + msg));
    }

    @Override
    protected void onStart() {
        super.onStart();
        MasterAPI.getInstance().getChannelAPI().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterAPI.getInstance().getChannelAPI().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterAPI.getInstance().getChannelAPI().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MasterAPI.getInstance().getChannelAPI().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MasterAPI.getInstance().getChannelAPI().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterAPI.getInstance().getChannelAPI().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of Activities that the channel started come back through this Activity, so they
        // must be forwarded or the channel never sees them.
        MasterAPI.getInstance().getChannelAPI().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MasterAPI.getInstance().getChannelAPI().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // With super first, the default back handling has already begun finishing the Activity
        // when the channel is told.
        super.onBackPressed();
        MasterAPI.getInstance().getChannelAPI().onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MasterAPI.getInstance().getChannelAPI().onDestroy(this);
    }
}
