/*
 * Keeps one lazily created shared instance that holds at most one full-screen translucent loading
 * dialog at a time.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;

import com.quavivik.account.R;

public class LoginLoadingDialog {
    private static LoginLoadingDialog mInstance;
    
	private Dialog mDialog;
	
	public static LoginLoadingDialog Instance()
	{
		if (mInstance == null)
			mInstance = new LoginLoadingDialog();
		return mInstance;
	}
	
	private LoginLoadingDialog()
	{
		//NOP
	}
	
	public void show(Context ctx)
	{
		try{
			// Any dialog from an earlier show is dismissed first so it is not left on screen. If
			// creating or showing fails, the reference is cleared.
			dismiss();
			mDialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar); 
			mDialog.setContentView(R.layout.login_loading_dialog);
			mDialog.show();
		}catch(Exception e){
			e.printStackTrace();
			mDialog = null;
		}
		
	}
	
	/**
	 * Unlike dismiss, this does not catch exceptions from Dialog.dismiss.
	 */
	public void cancel()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	public void dismiss(){
		try{
			if (mDialog != null){
				mDialog.dismiss();
	            mDialog = null;
	        }
        }catch(Exception e){
            e.printStackTrace();
        }
		
		
	}
}
