package com.lansara.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {
    private static final DialogLoader instance = new DialogLoader();

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        return instance;
    }

    /**
     * An alert with one button; it closes only through that button, whose listener is called.
     */
    public void showTipDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        // setCancelable(false) blocks back presses and outside taps, so only the button closes the
        // dialog. The button dismisses it even with a null listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .show();
    }
}
