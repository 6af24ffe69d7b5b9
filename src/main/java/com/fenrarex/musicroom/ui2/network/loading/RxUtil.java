package com.fenrarex.musicroom.ui2.network.loading;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import ec.i_2;
import ec.k_2;

import fc.a_2;

public class RxUtil {
    public static <T> k_2<T, T> rxSchedulerHelper(final RxAppCompatActivity context, final boolean isLoading){    //compose简化线程
        return observable -> {
            // bindUntilEvent from RxLifecycle ends the stream when the Activity reaches DESTROY.
            // Loading is added after this binding.
            i_2 scheduled = observable.j(xc.a_2.a).h(a_2.a()).c(context.bindUntilEvent(ActivityEvent.DESTROY));
            if (isLoading) {
                // applyLoading runs inside the lambda, so a dialog appears each time this
                // transformer is composed onto a stream.
                return scheduled.c(LoadingTransformerCreator.applyLoading(context));
            }
            return scheduled;
        };
    }

    public static <T> k_2<T, T> rxSchedulerHelper(final RxFragment context, final boolean isLoading){    //compose简化线程
        return observable -> {
            i_2 scheduled = observable.j(xc.a_2.a).h(a_2.a()).c(context.bindUntilEvent(FragmentEvent.DESTROY));
            if (isLoading) {
                // getActivity() is null when the fragment is detached. showLoading ignores a null
                // context, so no dialog appears.
                return scheduled.c(LoadingTransformerCreator.applyLoading(context.getActivity()));
            }
            return scheduled;
        };
    }
    /**
     * Adds no lifecycle binding and no loading dialog.
     */
    public static <T> k_2<T, T> rxSchedulerHelper(){    //compose简化线程
        return observable -> observable.j(xc.a_2.a).h(a_2.a());
    }
}
