/*
 * Builds and shows non-cancelable alert dialogs; the two resource-based helpers resolve button
 * labels and delegate to showDialog, which adds a title or button only when its text is non-empty.
 */
package com.welvitor.gallerify.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogHelper {
    public static AlertDialog showMessageDialog(Context context, String text, int okButtonTextId) {
        // No cancel text, so only the positive button appears, and a null listener leaves that
        // button only dismissing the dialog.
        return showDialog(context, null, text, context.getString(okButtonTextId), null, null, null);
    }

    public static AlertDialog showDialogWithResources(Context context, String text, int okButtonTextId
            , int cancelButtonTextId, DialogInterface.OnClickListener positiveButtonListener
            , DialogInterface.OnClickListener negativeButtonListener) {
        return showDialog(context, null, text, context.getString(okButtonTextId)
                , context.getString(cancelButtonTextId)
                , positiveButtonListener, negativeButtonListener);
    }

    public static AlertDialog showDialog(Context context, String title, String text , String okButtonText
                                      , String cancelButtonText
                                      , DialogInterface.OnClickListener positiveButtonListener
                                      , DialogInterface.OnClickListener negativeButtonListener)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back or an outside tap won't close it, so a button is the only way out; if every button
        // text is empty the dialog stays until dismissed in code.
        builder.setMessage(text).setCancelable(false);
        if(!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if(!TextUtils.isEmpty(okButtonText))
            builder.setPositiveButton(okButtonText, positiveButtonListener);
        if(!TextUtils.isEmpty(cancelButtonText))
            builder.setNegativeButton(cancelButtonText, negativeButtonListener);
        final AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }
}
