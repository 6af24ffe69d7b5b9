/*
 * Keeps at most one loading dialog per instance, built on the first showLoading call and reused
 * after that, and closes it through dismiss. LoadingTransformerCreator makes a new instance for
 * each transformer, so each composed stream drives its own dialog.
 */
package com.fenrarex.musicroom.ui2.network.loading;

import android.app.Activity;
import android.content.Context;

import com.fenrarex.musicroom.R;

public class LoadingUtils {
    private  LoadingDialog loadingDialog;

    public void dismiss() {
        if(loadingDialog!=null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    public void showLoading(Context context,String msg){
        if(context!=null){
            if(!(context instanceof Activity)||!((Activity)context).isFinishing()){
                // The dialog is built only once, so the message from the first call sticks. Later
                // calls with a different msg show the existing dialog unchanged.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog.Builder(context).setTheme(R.style.custom_dialog2).setMessage(msg).build();
                }
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }
        }
    }
    public void showLoading(Context context){
        if(context!=null){
            if(!(context instanceof Activity)||!((Activity)context).isFinishing()){
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog.Builder(context).setTheme(R.style.custom_dialog2).build();
                }
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }
        }
    }

}
