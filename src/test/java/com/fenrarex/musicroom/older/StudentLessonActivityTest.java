package com.fenrarex.musicroom.older;

import static com.fenrarex.musicroom.Taps.tap;
import static com.fenrarex.musicroom.Taps.layOut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.Taps;
import com.fenrarex.musicroom.TestServer;
import com.fenrarex.musicroom.ui.student.activity.StudentLessonActivity;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomeLesson;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The student's course tree (older lesson list, and the older home's lesson tab): a course opens to its lessons,
 * and a lesson's 练习 uploads a picked video as a practice, also when the screen is rebuilt while the picker is open.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentLessonActivityTest {

    @Test
    public void lessonPracticeVideoIsUploaded() throws Exception {
        // The teacher holds 认识键盘 in class now, so its 练习 shows whatever other tests did to the lesson before.
        TestServer.holdLecture("5001", "4201");
        String token = TestServer.login("student").getString("token");
        int before = TestServer.practiceCount(token, "");

        StudentLessonActivity activity = Robolectric.buildActivity(StudentLessonActivity.class).setup().visible().get();
        openFirstCourseAndTapPractice(activity, activity.findViewById(R.id.main_list_view));
        Taps.pickVideo(activity, "keys.mp4");

        waitForPractices(token, before + 1);
    }

    @Test
    public void aVideoPickedWhileTheScreenIsRebuiltIsUploaded() throws Exception {
        TestServer.holdLecture("5001", "4201");
        String token = TestServer.login("student").getString("token");
        int before = TestServer.practiceCount(token, "");
        ActivityController<StudentLessonActivity> controller = Robolectric.buildActivity(StudentLessonActivity.class).setup().visible();
        openFirstCourseAndTapPractice(controller.get(), controller.get().findViewById(R.id.main_list_view));

        // the screen is rebuilt (say, turned) while the picker is open; the answer reaches the new one
        controller.recreate();
        controller.get().onActivityResult(CONST.ActivityRequestCode.video.ordinal(), Activity.RESULT_OK, Taps.pickedVideo("turned.mp4"));

        waitForPractices(token, before + 1);
        TestServer.deleteNewestPractice(token, "");
    }

    /** The same course tree as the home's lesson tab, rebuilt while the picker is open. */
    @Test
    public void aVideoPickedWhileTheHomeLessonTabIsRebuiltIsUploaded() throws Exception {
        TestServer.holdLecture("5001", "4201");
        String token = TestServer.login("student").getString("token");
        int before = TestServer.practiceCount(token, "");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup().visible();
        controller.get().viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = lessonTab(controller.get()).getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 2); // the tab opens with its courses expanded
        layOut(controller.get().getWindow().getDecorView(), 6000);
        tapPracticeOfAHeldLesson(list);

        controller.recreate();
        lessonTab(controller.get()).onActivityResult(CONST.ActivityRequestCode.video.ordinal(), Activity.RESULT_OK, Taps.pickedVideo("tab.mp4"));

        waitForPractices(token, before + 1);
        TestServer.deleteNewestPractice(token, "");
    }

    private static Fragment lessonTab(StartActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudentFragmentHomeLesson).findFirst().get();
    }

    /** Opens the first course and taps 练习 on its first lesson held in class. */
    private static void openFirstCourseAndTapPractice(Activity activity, RecyclerView list) throws Exception {
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(activity.getWindow().getDecorView());
        assertEquals("钢琴一班", text(list.getChildAt(0), R.id.clazz_name_text));
        assertEquals("钢琴基础", text(list.getChildAt(1), R.id.course_name_text));

        tap(list, list.getChildAt(1).findViewById(R.id.indicator));
        layOut(activity.getWindow().getDecorView());
        assertEquals("认识键盘", text(list.getChildAt(2), R.id.lesson_name_text));
        tapPracticeOfAHeldLesson(list);
    }

    /** 练习 shows on the lessons held in class (上课); the first such lesson is practised. */
    private static void tapPracticeOfAHeldLesson(RecyclerView list) {
        View lesson = null;
        for (int i = list.getChildCount() - 1; i >= 2; i--) {
            View practice = list.getChildAt(i).findViewById(R.id.practice_text);
            if (practice != null && practice.getVisibility() == View.VISIBLE) {
                lesson = list.getChildAt(i);
            }
        }
        tap(list, lesson.findViewById(R.id.practice_text));
    }

    private static void waitForPractices(String token, int count) throws Exception {
        TestServer.waitFor(() -> TestServer.practiceCount(token, "") == count);
        assertEquals(count, TestServer.practiceCount(token, ""));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
