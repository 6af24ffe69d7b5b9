/*
 * Runs a two-step leave request: a time step first, then a lessons step. When both steps are done
 * it posts the start and return times to the server as minute-precision strings. The screen closes
 * only when the plain success callback arrives.
 */
package com.fenrarex.musicroom.ui.teacher;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.stepper.StepperProgressActivity;
import com.fenrarex.musicroom.ui.teacher.fragment.leave.TeacherFragmentLeaveLessons;
import com.fenrarex.musicroom.ui.teacher.fragment.leave.TeacherFragmentLeaveTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherAskLeaveActivity extends StepperProgressActivity implements KalleBase.OnHttpResponseListener {

    /**
     * Both times start as the moment the activity is created. They are public so they can be set
     * from outside before the stepper completes.
     */
    public Date leaveStartTime = new Date();
    public Date leaveBackTime = new Date();

    private List<Class> fragmentList = new ArrayList<>();

    @Override
    public List<Class> init() {
        // The returned list keeps the order the classes are added, so the time step comes before
        // the lessons step.
        fragmentList.add(TeacherFragmentLeaveTime.class);
        fragmentList.add(TeacherFragmentLeaveLessons.class);
        return fragmentList;
    }

    /**
     * Sends the leave period; the screen closes once the server has stored it.
     */
    @Override
    public void onStepperCompleted() {
        // The pattern has no seconds field, so two times within the same minute format to the same
        // string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        KalleTeacherHomeDataRequest request = new KalleTeacherHomeDataRequest(this);
        request.setResponseListener(this);
        request.appendLeave(format.format(leaveStartTime), format.format(leaveBackTime));
    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Only this overload closes the screen. Every other success and failure callback is empty,
        // so a failed send leaves the screen open.
        finish();
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, String message) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    @Override
    public void onHttpFailed(int requestType, long httpStatusCode) {

    }
}
