/*
 * Base fragment that fixes the view-creation order for subclasses: onCreateView inflates
 * getLayout(), fills a list of card drawable ids, then calls initTitle and initView with the root.
 * onAttach must run first, since the id lookups read the application context it stores.
 */
package com.fenrarex.musicroom.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;


public abstract class RxFragmentBase extends RxFragment {

    public Context context;
    private List<Integer> drawableList = new ArrayList<>();
    private List<Integer> pictureList = new ArrayList<>();

    public abstract int getLayout();

    public abstract void initTitle();

    public abstract void initView(Bundle savedInstanceState, View root);

    private void initData(int count) {
        if (drawableList == null) {
            drawableList = new ArrayList<>();
        }
        drawableList.clear();
        int mId;
        for (int i = 0; i < count; i++) {
            // getIdentifier resolves bg_card0, bg_card1 and so on by name at run time and yields 0
            // when no such drawable exists.
            mId = getResources().getIdentifier("bg_card" + i, "drawable", context.getPackageName());
            drawableList.add(mId);
        }
    }

    public int getColor(int colorId) {
        Context context = requireContext();
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Looks up advertise0 to advertise(count-1) the same way; one list object is cleared and
     * refilled per call, so a list returned earlier changes on the next call.
     */
    public List<Integer> getPictureList(int count) {
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        }
        pictureList.clear();
        int mId;
        for (int i = 0; i < count; i++) {
            mId = getResources().getIdentifier("advertise" + i, "drawable", context.getPackageName());
            pictureList.add(mId);
        }
        return pictureList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        initData(3);
        initTitle();
        initView(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
