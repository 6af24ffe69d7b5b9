package com.fenrarex.musicroom.ui2.network.loading;

import android.app.Activity;

import ec.d_2;
import ec.k_2;

import ic.a_2;

import nc.b_2;

import pc.e_2;
import pc.f_2;

public class LoadingTransformerCreator {
    public static <T> k_2<T, T> applyLoading(final Activity context){
        return applyLoading(context,"");
    }

    /**
     * Shows the dialog as soon as the transformer is created, before anything subscribes. Each
     * call builds its own LoadingUtils, so every composed stream has a separate dialog.
     */
    public static <T> k_2<T, T> applyLoading(final Activity context, final String msg){
        final LoadingUtils loadingUtils=new LoadingUtils();
        loadingUtils.showLoading(context,msg);

        return upstream -> {
            // The same dismiss reference is passed twice below. Repeated calls are harmless
            // because dismiss checks isShowing first.
            a_2 dismissAction = loadingUtils::dismiss;
            // 包装上游，在回调中关闭加载框
            f_2 subscribed = new f_2<>(upstream, disposable -> {});
            e_2 terminated = new e_2<>(subscribed, new kc.a_2.a_3<>(dismissAction), dismissAction);
            return new f_2<>(terminated, disposable -> {});
        };
    }

    public static d_2 applyLoadingForCompletable(final Activity context){
        return applyLoadingForCompletable(context,"");
    }
    /**
     * The dialog is shown immediately, and the returned transformer holds no reference to
     * loadingUtils.
     */
    public static d_2 applyLoadingForCompletable(final Activity context, String msg) {
        final LoadingUtils loadingUtils=new LoadingUtils();
        loadingUtils.showLoading(context,msg);

        return upstream -> new b_2();

    }
}
