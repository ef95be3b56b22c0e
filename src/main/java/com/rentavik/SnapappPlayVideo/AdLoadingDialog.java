/*
 * Shows a cancelable dialog built from the showing_ad layout over the given activity, and closes
 * it on request; showAd creates and stores the dialog that dismissDialog later closes.
 */
package com.rentavik.SnapappPlayVideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;

public class AdLoadingDialog {

    Activity activity;
    AlertDialog dialog;


    AdLoadingDialog(Activity activity){
        this.activity = activity;
    }


    /**
     * Call only after showAd, since that is where dialog is assigned.
     */
    void dismissDialog(){
        dialog.dismiss();
    }
    /**
     * Each call builds a new dialog and replaces the stored one.
     */
    void showAd (){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater =activity.getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.showing_ad,null));
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();


    }
}
