/*
 * Base fragment for home tabs: instances are created reflectively with a position argument, and a
 * back control is wired once the view exists. On click, a tab with a positive position switches
 * the host StartActivity's pager to page 0; any other position runs the activity's back handling.
 */
package com.fenrarex.musicroom.ui.teacher.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;

public class BaseHomeFragment extends Fragment {
    public BaseHomeFragment() {
    }

    /**
     * Reflective creation needs a public no-argument constructor. On an access or instantiation
     * failure the method prints the trace and returns null, so callers must check the result. A
     * class that does not extend BaseHomeFragment throws ClassCastException instead.
     */
    public static BaseHomeFragment newInstance(Class cls, int i) {
        try {
            BaseHomeFragment fragment = (BaseHomeFragment) cls.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Falls back to the fragment-specific id when the layout lacks the shared back id. If
        // neither id is present, no listener is set.
        View back = view.findViewById(R.id.base_btn_back);
        if (back == null) {
            back = view.findViewById(R.id.fragment_base_btn_back);
        }
        if (back != null) {
            back.setOnClickListener(v -> onNavigationClick(this, v));
        }

    }

    private void handleNavigationClick(View view) {
        // Nothing happens unless the host is StartActivity and arguments exist.
        if (getActivity() instanceof StartActivity) {
            Bundle args = getArguments();
            if (args != null) {
                // For example, position 2 moves the pager to item 0, while position 0, a negative
                // value or a missing key calls onBackPressed.
                if (args.getInt("position", 0) > 0) {
                    ((StartActivity) getActivity()).viewPager.setCurrentItem(0);
                } else {
                    ((StartActivity) getActivity()).onBackPressed();
                }
            }
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies empty creation extras, so view-model factories that read the default extras get
        // none.
        return CreationExtras.Empty.INSTANCE;
    }

    public static void onNavigationClick(BaseHomeFragment fragment, View view) {
        fragment.handleNavigationClick(view);
    }
}
