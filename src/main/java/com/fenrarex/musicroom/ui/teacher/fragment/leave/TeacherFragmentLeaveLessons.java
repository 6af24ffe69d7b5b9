/*
 * Second step of a leave request: it shows the period chosen earlier, read from the hosting
 * TeacherAskLeaveActivity's leaveStartTime and leaveBackTime, and always lets the stepper move on.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.leave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.stepper.base.StepperFragment;
import com.fenrarex.musicroom.ui.teacher.TeacherAskLeaveActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 请假第二步：请假期间的课程，显示上一步选定的请假时间段
 */
public class TeacherFragmentLeaveLessons extends StepperFragment {

	@Override
	public boolean onNextButtonHandler() {
		// This step has nothing to check, so Next always proceeds.
		return true;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.teacher_fragment_leave_lessons, container, false);
		// The times are read once, when the view is created; a period changed afterwards is not
		// shown until the view is built again.
		TeacherAskLeaveActivity teacherAskLeaveActivity = (TeacherAskLeaveActivity) getActivity();
		if (teacherAskLeaveActivity != null) {
			// Minute precision: a four-digit year, two-digit month and day, then 24-hour hours and
			// minutes, with digits in the device locale.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			TextView periodText = view.findViewById(R.id.leave_period);
			periodText.setText(getString(R.string.teacher_leave_period,
					format.format(teacherAskLeaveActivity.leaveStartTime),
					format.format(teacherAskLeaveActivity.leaveBackTime)));
		}
		return view;
	}
}
