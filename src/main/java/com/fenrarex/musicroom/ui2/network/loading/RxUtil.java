/*
 * Builds transformers that subscribe on the io scheduler and deliver on the Android main thread.
 * For an activity or fragment owner they also stop at its DESTROY event and can add the loading
 * dialog.
 */
package com.fenrarex.musicroom.ui2.network.loading;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(final RxAppCompatActivity context, final boolean isLoading){    //compose简化线程
        return observable -> {
            // subscribeOn moves subscription to io, observeOn hops emissions back to main, and the
            // bind disposes the chain on DESTROY.
            Observable<T> scheduled = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(context.bindUntilEvent(ActivityEvent.DESTROY));
            if (isLoading) {
                // Composed after observeOn, so the dismiss in doFinally runs on the main thread
                // when the stream completes or errors.
                return scheduled.compose(LoadingTransformerCreator.applyLoading(context));
            }
            return scheduled;
        };
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(final RxFragment context, final boolean isLoading){    //compose简化线程
        return observable -> {
            Observable<T> scheduled = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(context.bindUntilEvent(FragmentEvent.DESTROY));
            if (isLoading) {
                // If getActivity returns null, showLoading skips the dialog and the stream still
                // runs.
                return scheduled.compose(LoadingTransformerCreator.applyLoading(context.getActivity()));
            }
            return scheduled;
        };
    }
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(){    //compose简化线程
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
