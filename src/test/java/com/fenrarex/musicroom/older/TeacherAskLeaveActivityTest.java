package com.fenrarex.musicroom.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherAskLeaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Job: a teacher asks for leave; the time step keeps the picked times and the next step shows them. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAskLeaveActivityTest {

    @Test
    public void pickedReturnTimeIsKeptAndShownOnTheLessonsStep() {
        TeacherAskLeaveActivity activity = Robolectric.buildActivity(TeacherAskLeaveActivity.class).setup().get();
        Button next = activity.findViewById(R.id.stepper_next);
        assertEquals("下一步", next.getText().toString());

        // The user types 18 into the hour wheel of the return time.
        ViewGroup backPicker = activity.findViewById(R.id.dateTimePickerBack);
        NumberPicker hourWheel = (NumberPicker) backPicker.getChildAt(1);
        EditText hourInput = findEditText(hourWheel);
        hourInput.requestFocus();
        hourInput.setText("18");
        hourInput.clearFocus();
        ShadowLooper.idleMainLooper();

        Calendar back = Calendar.getInstance();
        back.setTime(activity.leaveBackTime);
        assertEquals(18, back.get(Calendar.HOUR_OF_DAY));

        next.performClick();
        TextView period = activity.findViewById(R.id.leave_period);
        assertTrue(period.getText().toString(), period.getText().toString().contains(" 18:"));
        assertEquals("完成", next.getText().toString());
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no input in " + group);
    }
}
