/*
 * Builds and shows the update dialog on the main thread, using the captured notes text and
 * update_switch.
 */
package com.sp.sdk.logic;

import android.app.Activity;

import com.alvolio.space.resources.R;
import com.sp.sdk.activity.MainDialog;

/**
 * Shows the update dialog: the notes, a dismiss button and a download button.
 */
class MainModel$34 implements Runnable {
    final MainModel this$0;
    final Activity val$mActivity;
    final int val$update_switch;
    final String val$content;

    MainModel$34(MainModel model, Activity activity, int update_switch, String content) {
        this$0 = model;
        val$mActivity = activity;
        val$update_switch = update_switch;
        val$content = content;
    }

    @Override
    public void run() {
        // MainDialog is built here because run executes on the main thread, where MainModel$15
        // posted it.
        MainDialog updateDialog = new MainDialog(val$mActivity, val$content);
        // Each listener receives this Runnable and the dialog, so it has the captured values and
        // can act on that dialog.
        updateDialog.setButton(R.id.sp_dialog_cancel, "取消", new MainModel$34$1(this, updateDialog));
        updateDialog.setButton(R.id.sp_dialog_ok, "下载", new MainModel$34$2(this, updateDialog));
        updateDialog.show();
    }
}
