/*
 * Runs the leave-request flow as a stepper of two fragment screens, giving their classes in order
 * to StepperProgressActivity.
 */
package com.fenrarex.musicroom;

import app.main.ui.fragment.leave.LeaveReasonFragment;
import app.main.ui.fragment.leave.LeaveStatusFragment;

import com.fenrarex.musicroom.stepper.StepperProgressActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AskLeaveActivity extends StepperProgressActivity
{
    public Date createdDate = new Date();
    public Date updatedDate = new Date();

    public List<Class> steps = new ArrayList<>();

    /**
     * 请假流程的各个步骤界面
     */
    @Override
    public List<Class> getStepClasses()
    {
        // Each call appends to the steps field and returns that list, with status before reason.
        this.steps.add(LeaveStatusFragment.class);
        this.steps.add(LeaveReasonFragment.class);

        return this.steps;
    }
}
