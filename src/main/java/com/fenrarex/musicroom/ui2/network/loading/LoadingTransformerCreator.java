package com.fenrarex.musicroom.ui2.network.loading;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Action;

public class LoadingTransformerCreator {
    public static <T> ObservableTransformer<T, T> applyLoading(final Activity context){
        return applyLoading(context,"");
    }

    /**
     * Shows the dialog when the composed stream is subscribed. Each
     * call builds its own LoadingUtils, so every composed stream has a separate dialog.
     */
    public static <T> ObservableTransformer<T, T> applyLoading(final Activity context, final String msg){
        final LoadingUtils loadingUtils=new LoadingUtils();

        return upstream -> {
            // doFinally runs the same dismiss reference on error, completion and disposal. Repeated
            // calls are harmless because dismiss checks isShowing first.
            Action dismissAction = loadingUtils::dismiss;
            // 包装上游，在回调中关闭加载框
            Observable<T> subscribed = upstream.doOnSubscribe(disposable -> loadingUtils.showLoading(context,msg));
            Observable<T> terminated = subscribed.doFinally(dismissAction);
            return terminated.doOnSubscribe(disposable -> {});
        };
    }

    public static CompletableTransformer applyLoadingForCompletable(final Activity context){
        return applyLoadingForCompletable(context,"");
    }
    /**
     * The dialog is shown immediately, and the returned transformer holds no reference to
     * loadingUtils.
     */
    public static CompletableTransformer applyLoadingForCompletable(final Activity context, String msg) {
        final LoadingUtils loadingUtils=new LoadingUtils();
        loadingUtils.showLoading(context,msg);

        return upstream -> Completable.complete();

    }
}
