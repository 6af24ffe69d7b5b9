/*
 * One stepper step where a teacher picks the leave start time and the return time on two date-time
 * pickers. Each picked Date is written straight into a field of the hosting
 * TeacherAskLeaveActivity, which holds the choices across steps. This step validates nothing.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.leave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.github.florent37.datetimepicker.SingleDateAndTimePicker;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.stepper.base.StepperFragment;
import com.fenrarex.musicroom.ui.teacher.TeacherAskLeaveActivity;

import java.util.Date;

public class TeacherFragmentLeaveTime extends StepperFragment {

	/**
	 * Both pickers share this callback. The flag chooses which activity field gets the date, and
	 * the displayed text is ignored.
	 */
	private void timeSelected(String displayed, Date date, boolean startTime) {
		TeacherAskLeaveActivity teacherAskLeaveActivity = (TeacherAskLeaveActivity) getActivity();
		// A picker event can arrive while the fragment has no activity; that choice is then
		// dropped and nothing is recorded.
		if (teacherAskLeaveActivity == null)
			return;
		if (startTime) {
			teacherAskLeaveActivity.leaveStartTime = date;
		} else {
			teacherAskLeaveActivity.leaveBackTime = date;
		}
	}

	@Override
	public boolean onNextButtonHandler() {
		// Returning true lets the stepper move on even when neither time was picked, or when the
		// return time is earlier than the start time.
		return true;
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.teacher_fragment_leave_time, container, false);
		SingleDateAndTimePicker leaveStartDateTimePicker = view.findViewById(R.id.dateTimePicker);
		SingleDateAndTimePicker leaveEndDateTimePicker = view.findViewById(R.id.dateTimePickerBack);

		// The picker events are the only writers of the activity fields. A field stays unchanged
		// until its picker reports a date.
		leaveStartDateTimePicker.addOnDateChangedListener((displayed, date) -> timeSelected(displayed, date, true));
		leaveEndDateTimePicker.addOnDateChangedListener((displayed, date) -> timeSelected(displayed, date, false));

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
