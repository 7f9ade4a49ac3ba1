/*
 * Builds a titleless dialog from sp_main_dialog and sets its text at construction.
 */
package com.sp.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvolio.space.resources.R;

/**
 * The SDK's message dialog: a text and up to two buttons, each shown once it is set.
 */
public class MainDialog extends Dialog {
    public MainDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, as window features cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_main_dialog);
        ((TextView) findViewById(R.id.sp_dialog_message)).setText(message);
    }

    /**
     * id must name a Button in sp_main_dialog, otherwise the cast or setText fails. Calling again
     * with the same id replaces the text and the listener.
     */
    public void setButton(int id, String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
