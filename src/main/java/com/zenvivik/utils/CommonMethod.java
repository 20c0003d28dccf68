/*
 * Static helpers shared by screens: starting activities in a new task, checking an email and a
 * password length, hiding the soft keyboard, and showing short toasts. The progress dialog helpers
 * let one instance be reused: callers keep the dialog returned by showProgressDialog and pass it
 * back to it and to hideProgressDialog.
 */
package com.zenvivik.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class CommonMethod {

    public static void callActivity(Context ctx, Intent intent) {
        // NEW_TASK lets ctx be a non-activity context such as the application. The flag is added
        // to the caller's own intent, which is changed in place.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Starts the intent as the only screen left: the back stack under it is cleared.
     */
    public static void callActivityFinish(Context ctx, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean passwordValidation(String password) {
        // Only the length counts: "abcdef" passes with 6 characters and "abcde" fails.
        return password.length() >= 6;
    }

    public static void hideKeyBoard(Context ctx) {
        // Unwraps wrappers such as a themed context until an Activity is found. If the chain ends
        // without one, as for an application context, the method returns and does nothing.
        while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (!(ctx instanceof Activity)) {
            return;
        }
        View view = ((Activity) ctx).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToastShort(String msg, Context ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgressDialog(ProgressDialog progressDialog, Context ctx, String msg) {
        if (progressDialog == null) {
            // A dialog is created only on the first call. The user cannot cancel it, so it stays
            // up until hideProgressDialog dismisses it.
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
