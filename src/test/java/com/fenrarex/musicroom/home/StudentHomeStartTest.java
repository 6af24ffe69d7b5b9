package com.fenrarex.musicroom.home;

import static com.fenrarex.musicroom.Taps.findText;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older family home's first page: the carousel's banner, the children to switch between, the practice days, the child's recent class and practices. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeStartTest {

    @Test
    public void homeShowsBannerChildrenAndRecentClass() throws Exception {
        TestServer.login("parent");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        View banner = activity.findViewById(R.id.easyBanner);
        View recent = activity.findViewById(R.id.recent_layout);
        TestServer.waitFor(() -> {
            layOut(root);
            return findText(recent, "钢琴一班") != null && findText(banner, "秋季班火热报名中") != null;
        });

        assertNotNull(findText(banner, "秋季班火热报名中"));
        assertNotNull(findText(recent, "钢琴一班"));
        assertNotNull(findText(activity.findViewById(R.id.segmentView), "张小红"));
        assertNotNull(findText(activity.findViewById(R.id.tv_practice_count), "累计练习"));
    }
}
