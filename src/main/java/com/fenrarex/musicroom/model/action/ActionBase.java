/*
 * Abstract base for list action entries. Each subclass names a target activity class, a
 * description, an icon and the layout resource a list uses to draw it. The base holds the context
 * only weakly.
 */
package com.fenrarex.musicroom.model.action;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ActionBase {
    public WeakReference<Context> contextWeakReference;
    public ActionBase(Context context){
        contextWeakReference = new WeakReference<>(context);
    }
    public Context getContext(){
        return contextWeakReference.get();
    }
    public abstract Class getActivityClass();
    public abstract String getActionDescription();
    public abstract int getActionIcon();
    /**
     * Defaults to 0; a subclass overrides this only when its entry needs a different request code.
     */
    public int getActivityRequestCode(){
        return 0;
    }
    public abstract int getRecyclerResourceId();
}
