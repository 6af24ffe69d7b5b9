/*
 * Builds the home screen for the user's role. It picks four fragments by comparing
 * CONST.getUserType() with the teacher value, relabels the third tab, and shows the fragments in a
 * ViewPager. A swipe checks the matching radio button through the page listener, and
 * TabCheckListener handles checks in the radio group. Fragment order has to match TAB_IDS, because
 * the page position indexes both.
 */
package com.fenrarex.musicroom;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentCourse;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentHome;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentMine;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentPractice;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentCourse;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentGuide;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentHome;
import com.fenrarex.musicroom.ui2.fragment.teacher.home.TeacherFragmentMine;

import app.ui.support.TabCheckListener;

/**
 * Home of the logged-in user: the four tabs of the user's role in a pager, switched by the radio
 * group at the bottom through TabCheckListener.
 */
public class StartUI2Activity extends AppCompatActivity {

    /**
     * Radio button ids in page order; onPageSelected indexes this array by page position, so it
     * needs at least as many entries as there are fragments.
     */
    private static final int[] TAB_IDS = {R.id.tab_home_button, R.id.tab_course_button, R.id.tab_guide_button, R.id.tab_mine_button};

    public ViewPager viewPager;
    public RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ui2);

        // Teachers get home, course, guide and mine; parents and students get practice in place of guide.
        final Fragment[] fragments;
        RadioButton guideButton = findViewById(R.id.tab_guide_button);
        // Any other user type, null included, takes the student branch.
        if (CONST.UserType.教师.toString().equals(CONST.getUserType())) {
            fragments = new Fragment[]{TeacherFragmentHome.newInstance(), TeacherFragmentCourse.newInstance(),
                    TeacherFragmentGuide.newInstance(), TeacherFragmentMine.newInstance()};
            guideButton.setText(CONST.HomeFragmentType.指导.toString());
        } else {
            fragments = new Fragment[]{new StudentFragmentHome(), StudentFragmentCourse.newInstance(false),
                    new StudentFragmentPractice(), new StudentFragmentMine()};
            guideButton.setText(CONST.HomeFragmentType.练习.toString());
        }

        viewPager = findViewById(R.id.viewpager);
        // A limit of length − 1 (3 here) keeps all four pages created, so switching tabs does not
        // tear fragments down.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed, and the
        // others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Hands back the instances built above; FragmentPagerAdapter asks only when no
                // fragment for that position is attached yet.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The field is read when a page is selected, not when the listener is created, so
                // assigning radioGroup further down is enough as long as no page is selected
                // before that.
                radioGroup.check(TAB_IDS[position]);
            }
        });

        radioGroup = findViewById(R.id.tab_radio_group);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
    }
}
