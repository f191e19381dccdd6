package com.dratenia.hljcommonlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Shared dialogs.
 */
public class DialogUtil {

    /**
     * A message with a confirm and a cancel button; confirm runs onConfirm with the dialog's
     * button as its view, cancel only closes.
     */
    public static Dialog createDoubleButtonDialog(
            Context context, String message, String confirm, String cancel,
            View.OnClickListener onConfirm) {
        // The null cancel listener means cancel only dismisses. onConfirm must be non-null, or the
        // confirm click throws a NullPointerException.
        return new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm, (dialog, which) -> onConfirm.onClick(
                        ((AlertDialog) dialog).getButton(which)))
                .create();
    }
}
