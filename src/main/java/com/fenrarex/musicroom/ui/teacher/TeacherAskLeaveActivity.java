package com.fenrarex.musicroom.ui.teacher;

import com.fenrarex.musicroom.stepper.StepperProgressActivity;
import com.fenrarex.musicroom.ui.teacher.fragment.leave.TeacherFragmentLeaveLessons;
import com.fenrarex.musicroom.ui.teacher.fragment.leave.TeacherFragmentLeaveTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherAskLeaveActivity extends StepperProgressActivity {

    /**
     * Both dates start at the moment the activity is created.
     */
    public Date leaveStartTime = new Date();
    public Date leaveBackTime = new Date();

    private List<Class> fragmentList = new ArrayList<>();

    /**
     * The list order is the step order: the leave time step comes first, then the lessons step.
     */
    @Override
    public List<Class> init() {
        fragmentList.add(TeacherFragmentLeaveTime.class);
        fragmentList.add(TeacherFragmentLeaveLessons.class);
        return fragmentList;
    }

    @Override
    public void onStepperCompleted() {

    }
}
