/*
 * Keeps at most one full-screen translucent loading dialog, held by a shared instance that is
 * created on first use. show first dismisses any dialog still held, then builds a new one for the
 * given context. Both dismiss and cancel drop the reference, so the next show starts fresh.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;

import com.quavivik.account.R;

public class LoginLoadingDialog {
    
    private static LoginLoadingDialog mInstance;
    
    private Dialog mDialog;
    
    
    public static LoginLoadingDialog Instance(){
        if(mInstance == null){
            mInstance = new LoginLoadingDialog();
        }
        return mInstance;
    }
    
    private LoginLoadingDialog(){
    }
    
    public void show(Context context){
        dismiss();
        try {
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.login_loading_dialog);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // A dialog that failed to show is not kept, so later dismiss or cancel calls leave it
            // alone.
            mDialog = null;
        }
    }
    
    public void cancel(){
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    
    /**
     * Unlike cancel, this catches exceptions from dismissing. show relies on that when it clears
     * the previous dialog.
     */
    public void dismiss(){
        try {
            if(mDialog != null){
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
