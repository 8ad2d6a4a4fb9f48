/*
 * Shows platform AlertDialogs through static methods and keeps at most one general dialog and one
 * permission dialog at a time. Each show method cancels the dialog held in its static field before
 * building a new one and stores the new one back. Blank titles become "Tips", and blank button
 * labels become "OK" or "Cancel". dismissAlert cancels the general dialog. The permission
 * rationale dialog clears its own field from either button.
 */
package com.priretro.cx.child.record.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.priretro.cx.child.R;

public class AlertDialogHelper {
    /**
     * The latest general dialog. All four general show methods replace it, so opening one cancels
     * the one before.
     */
    private static AlertDialog currentDialog;

    /**
     * A separate field, so a permission rationale and a general alert can be open together without
     * one cancelling the other.
     */
    private static AlertDialog permissionDialog;

    /* 单个按钮 */
    public static void showAlert(Context cxt, String title, String content, String okString){
        if(currentDialog != null){
            currentDialog.cancel();
            currentDialog = null;
        }

        // A null or empty okString falls back to "OK". The single button is the negative one with
        // no listener, so tapping it only closes the dialog.
        if (okString == null || okString.isEmpty()) {
            currentDialog = new AlertDialog.Builder(cxt, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setNegativeButton("OK", null).create();
        }
        else
        {
            currentDialog = new AlertDialog.Builder(cxt, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setNegativeButton(okString, null).create();
        }

        // Blank titles become "Tips". A null content sets no message, but an empty string is still
        // set.
        if(title == null || title.isEmpty()){
            currentDialog.setTitle("Tips");
        }else{
            currentDialog.setTitle(title);
        }

        if(content != null){
            currentDialog.setMessage(content);
        }

        // This dialog stays cancelable, so the back key also closes it.
        currentDialog.show();

    }

    /**
     * Same as showAlert, but okListerner runs when the button is tapped. The dialog cannot be
     * cancelled with back, so it closes only through its button, dismissAlert or another show
     * call.
     */
    public static void showAlertWithListener(Context cxt, String title, String content, String okString, DialogInterface.OnClickListener okListerner){
        if(currentDialog != null){
            currentDialog.cancel();
            currentDialog = null;
        }

        if (okString == null || okString.isEmpty()) {
            currentDialog = new AlertDialog.Builder(cxt, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setNegativeButton("OK", okListerner).create();
        }
        else
        {
            currentDialog = new AlertDialog.Builder(cxt, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setNegativeButton(okString, okListerner).create();
        }

        if(title == null || title.isEmpty()){
            currentDialog.setTitle("Tips");
        }else{
            currentDialog.setTitle(title);
        }

        if(content != null){
            currentDialog.setMessage(content);
        }

        currentDialog.setCancelable(false);

        currentDialog.show();
    }

    /**
     * Two-button form: the positive button uses okstring or "OK" and the negative uses
     * cancelString or "Cancel", and either listener may be null. The builder takes no theme here,
     * unlike the single-button methods, which pass the AppCompat alert style.
     */
    public static void showConfirmNonCancelable(Context context, String title, String content, String okstring,
                                                DialogInterface.OnClickListener onClickListener,
                                                String cancelString,
                                                DialogInterface.OnClickListener cancelListener){
        if (currentDialog != null)
        {
            currentDialog.cancel();
            currentDialog = null;
        }

        boolean hasOkParam = !(okstring == null || okstring.isEmpty());
        boolean hasCancelParam = !(cancelString == null || cancelString.isEmpty());
        boolean hasTitleParam = !(title == null || title.isEmpty());

        currentDialog = new AlertDialog.Builder(context)
                .setPositiveButton(!hasOkParam ? "OK" : okstring, onClickListener)
                .setNegativeButton(!hasCancelParam ? "Cancel" : cancelString, cancelListener)
                .create();

        currentDialog.setTitle(!hasTitleParam ? "Tips" : title);
        if (content != null)
        {
            currentDialog.setMessage(content);
        }

        // Not cancelable, so the user must pick one of the two buttons.
        currentDialog.setCancelable(false);

        currentDialog.show();
    }

    /**
     * Same as showConfirmNonCancelable but left cancelable, so back closes it without calling
     * either button listener.
     */
    public static void showConfirm(Context context, String title, String content, String okstring,
                                      DialogInterface.OnClickListener onClickListener,
                                      String cancelString,
                                      DialogInterface.OnClickListener cancelListener){
        if (currentDialog != null)
        {
            currentDialog.cancel();
            currentDialog = null;
        }

        boolean hasOkParam = !(okstring == null || okstring.isEmpty());
        boolean hasCancelParam = !(cancelString == null || cancelString.isEmpty());
        boolean hasTitleParam = !(title == null || title.isEmpty());

        currentDialog = new AlertDialog.Builder(context)
                .setPositiveButton(!hasOkParam ? "OK" : okstring, onClickListener)
                .setNegativeButton(!hasCancelParam ? "Cancel" : cancelString, cancelListener)
                .create();

        currentDialog.setTitle(!hasTitleParam ? "Tips" : title);
        if (content != null)
        {
            currentDialog.setMessage(content);
        }

        currentDialog.show();

    }

    /**
     * Closes only the general dialog. An open permission rationale stays on screen.
     */
    public static void dismissAlert(){
        if(currentDialog != null){
            currentDialog.cancel();
            currentDialog = null;
        }
    }

    /**
     * activity receives the permission request and context builds the dialog; they may be the same
     * object. requestCode comes back to the activity with the permission result.
     */
    public static void showPermissionRationale(
            final Activity activity,
            final Context context,
            final String[] permissions,
            String okStr,
            String cancelStr,
            String title,
            String content,
            final int requestCode) {

        if (permissionDialog != null) {
            permissionDialog.cancel();
            permissionDialog = null;
        }

        boolean hasOkParam = !(okStr == null || okStr.isEmpty());
        boolean hasCancelParam = !(cancelStr == null || cancelStr.isEmpty());
        boolean hasTitleParam = !(title == null || title.isEmpty());

        permissionDialog = new AlertDialog.Builder(context)
                .setPositiveButton(!hasOkParam ? "OK" : okStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is made first, then the dialog is cancelled and the
                                // field cleared, so the next call does not cancel a dialog that is
                                // already closed.
                                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                                permissionDialog.cancel();
                                permissionDialog = null;
                            }
                        })
                .setNegativeButton(!hasCancelParam ? "Cancel" : cancelStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionDialog.cancel();
                                permissionDialog = null;
                            }
                        }).create();

        permissionDialog.setTitle(!hasTitleParam ? "Tips" : title);

        if (content != null) {
            permissionDialog.setMessage(content);
        }

        // Not cancelable, so it closes only through a button or a new call to this method, and
        // both paths clear the field.
        permissionDialog.setCancelable(false);

        permissionDialog.show();
    }


}
