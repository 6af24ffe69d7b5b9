/*
 * Home screen activity that opens the login screen when no access token is stored, and otherwise
 * builds a four-page ViewPager with a tab indicator, choosing the teacher or student fragment set
 * from the stored user type. It serves as the HomeDataAccess for those fragments, passing list
 * reads and load calls to a teacher or student home-data request object. Per-area "fetched" flags
 * let repeated non-refresh loads post a ready-made success event on the EventBus instead of making
 * another network call. Once logged in, it asks for location and storage permissions and then
 * checks for an app upgrade, using the download id kept in preferences.
 */
package com.fenrarex.musicroom;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentHomeDataRequest;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.login.LoginActivity;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomeLesson;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomeMine;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomePractice;
import com.fenrarex.musicroom.ui.student.fragment.home.StudentFragmentHomeStart;
import com.fenrarex.musicroom.ui.student.model.StudentChild;
import com.fenrarex.musicroom.ui.student.model.StudentClazz;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentEventData;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.base.HomeDataAccess;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeGuidance;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeLesson;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeMine;
import com.fenrarex.musicroom.ui.teacher.fragment.home.TeacherFragmentHomeStart;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.Page;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.util.UpgradeUtil;
import com.fenrarex.smartindicator.SmartIndicator;
import com.fenrarex.smartindicator.navigator.SmartNavigator;

import indicator.IndicatorPageChangeListener;

import app.ui.support.ActivityHolder;
import app.ui.support.DpWidthDrawable;
import app.ui.support.DownloadDialogListener;
import app.ui.support.PermissionCheckTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class StartActivity extends AppCompatActivity implements HomeDataAccess, KalleBase.OnHttpResponseListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public static final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so every instance shares it and it outlives the activity; setupHomePages clears it
     * and refills it with four page-type names in tab order, matching the fragment list built
     * there.
     */
    public static final ArrayList<String> fragmentTypes = new ArrayList<>();

    /**
     * Registered in onCreate before checkLoginState can launch it; on RESULT_OK the callback only
     * rebuilds the home pages.
     */
    public ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Each fetched flag is set to true just before its network load starts and is cleared by
     * setupHomePages; onHttpFailed clears only the two summary flags.
     */
    public KalleTeacherHomeDataRequest teacherDataRequest;
    public boolean teacherSummaryFetched;
    public boolean teacherLessonsFetched;
    public boolean teacherPracticeFetched;

    public KalleStudentHomeDataRequest studentDataRequest;
    public boolean studentSummaryFetched;

    public HomePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    private IndicatorPageChangeListener indicatorPageChangeListener;
    public KalleUpgradeRequest upgradeRequest;
    public UpgradeUtil upgradeUtil;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final List<StudentChild> getChildren() {
        return studentDataRequest.getChildren();
    }

    /**
     * Looks up the child at the position kept by the student request object, which setCurrentChild
     * updates; an empty children list makes List.get throw.
     */
    @Override
    public final StudentChild getCurrentChild() {
        return getChildren().get(studentDataRequest.getChildPosition());
    }

    @Override
    public final List<StudentClazz> getStudentClazzList() {
        return studentDataRequest.getClazzList();
    }

    @Override
    public final List<StudentCourse> getStudentCourseList() {
        return studentDataRequest.getCourseList();
    }

    @Override
    public final KalleStudentHomeDataRequest getStudentDataRequest() {
        return studentDataRequest;
    }

    @Override
    public final List<StudentPractice> getStudentPracticeList() {
        return studentDataRequest.getPracticeList();
    }

    @Override
    public final Page<StudentPractice> getStudentPracticePage() {
        return studentDataRequest.getPracticePage();
    }

    @Override
    public final List<TeacherClazz> getTeacherClazzList() {
        // A new empty list is returned when the request or its list is null, so callers can
        // iterate without null checks, but anything added to that list is not kept.
        return teacherDataRequest == null || teacherDataRequest.getClazzList() == null ? new ArrayList<>() : teacherDataRequest.getClazzList();
    }

    @Override
    public final List<TeacherCourse> getTeacherCourseList() {
        return teacherDataRequest == null || teacherDataRequest.getCourseList() == null ? new ArrayList<>() : teacherDataRequest.getCourseList();
    }

    @Override
    public final List<TeacherPractice> getTeacherPracticeList() {
        return teacherDataRequest == null || teacherDataRequest.getPracticeList() == null ? new ArrayList<>() : teacherDataRequest.getPracticeList();
    }

    @Override
    public final KalleTeacherHomeDataRequest getTeacherDataRequest() {
        return teacherDataRequest;
    }

    @Override
    public final MapPage<String, TeacherStudent> getTeacherPracticePage() {
        // Returns null rather than an empty page; the guard checks the practice list, not the page
        // itself.
        return teacherDataRequest == null || teacherDataRequest.getPracticeList() == null ? null : teacherDataRequest.getPracticePage();
    }

    @Override
    public final void launchLogin() {
        // Goes through checkLoginState, so if a token is still stored the pages are rebuilt and
        // permissions requested instead of showing login.
        checkLoginState();
    }

    @Override
    public final boolean studentLessonsLoaded() {
        return false;
    }

    @Override
    public final boolean studentPracticeLoaded() {
        return false;
    }

    @Override
    public final boolean studentSummaryLoaded() {
        return studentSummaryFetched;
    }

    @Override
    public final boolean teacherLessonsLoaded() {
        return teacherLessonsFetched;
    }

    @Override
    public final boolean teacherPracticeLoaded() {
        return teacherPracticeFetched;
    }

    @Override
    public final boolean teacherSummaryLoaded() {
        return teacherSummaryFetched;
    }

    /**
     * A stored upgrade id of 0 or less means no download is being tracked, so the server is asked
     * for the latest version straight away. With a tracked id, the version check runs again only
     * after that download has finished, either successful or failed, and only after the id and its
     * record have been cleared. A pending or running download leads to no new prompt.
     */
    public final void checkForUpgrade() {
        upgradeUtil = UpgradeUtil.getInstance(this);
        long upgradeId = CONST.getUpgradeId();
        if (upgradeId <= 0) {
            upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                    (currentVersion, latestVersion, description, latestFile) -> showUpgradePrompt(currentVersion, latestVersion, latestFile));
        } else {
            int status = upgradeUtil.getDownloadStatus(upgradeId);
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                CONST.writePreference("upgradeId", 0L);
                upgradeUtil.clear(upgradeId);
                upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                        (currentVersion, latestVersion, description, latestFile) -> showUpgradePrompt(currentVersion, latestVersion, latestFile));
            }
        }
    }

    public final void checkLoginState() {
        // An empty or missing access token counts as logged out.
        if (!TextUtils.isEmpty(CONST.getAccessToken())) {
            setupHomePages();
            requestPermissions();
        } else {
            loginLauncher.launch(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the settings dialog from onPermissionsDenied coming back; if the user
        // returns from settings still missing either permission, a long toast warns that the app
        // cannot work properly.
        if (requestCode == 100 && !EasyPermissions.hasPermissions(this, permissions)) {
            Toast.makeText(this, "抱歉，本应用缺少必要的权限，将无法正常运行", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onBackPressed() {
        // Example: last press at 0 and a press at 10,000 ms gives a gap of 10,000 > 2000, so the
        // time is stored and the toast shown; a second press at 11,500 ms gives a gap of 1,500, so
        // the activity closes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show("再按一次退出应用");
            return;
        }
        super.onBackPressed();
    }

    public final void showUpgradePrompt(long currentVersion, long latestVersion, String latestFile) {
        // Example: current 12 and latest 13 shows the dialog; 12 and 12 (or a newer local build)
        // skips it and clears any stale download record.
        if (latestVersion > currentVersion) {
            // Not cancelable, so the user has to choose; the positive button hands the file and
            // version to DownloadDialogListener, and cancel just dismisses.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.title_update)
                    .setMessage(getString(R.string.text_update))
                    .setPositiveButton(R.string.btn_update, new DownloadDialogListener(this, latestFile, latestVersion, 0))
                    .setNegativeButton(R.string.btn_cancel, null)
                    .show();
        } else {
            long oldId = CONST.getUpgradeId();
            if (oldId != 0) {
                upgradeUtil.clear(oldId);
                CONST.writePreference("upgradeId", 0L);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupHomePages looks up the viewpager and indicator views.
        setContentView(R.layout.activity_start);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        teacherSummaryFetched = false;
        teacherLessonsFetched = false;
        teacherPracticeFetched = false;
        studentSummaryFetched = false;

        // The existing visibility flags are read and OR-ed with the light-status-bar flag so other
        // bits stay set, while the translucent flag lets content draw under the status bar.
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);

        // The request objects and the login launcher have to exist before checkLoginState below,
        // because that call can reach checkForUpgrade, the HomeDataAccess getters and
        // loginLauncher.launch.
        upgradeRequest = new KalleUpgradeRequest(this);
        teacherDataRequest = new KalleTeacherHomeDataRequest(this);
        teacherDataRequest.setResponseListener(this);
        studentDataRequest = new KalleStudentHomeDataRequest(this);
        studentDataRequest.setResponseListener(this);
        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // which is why this happens here and not inside checkLoginState.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setupHomePages();
            }
        });
        checkLoginState();
    }

    @Override
    public final void onHttpFailed(int requestType) {
        // Only a failed summary load resets its flags, and both roles' flags together, so the next
        // non-refresh summary call goes to the network again; lesson and practice flags stay set
        // after a failure.
        if (requestType == CONST.HttpRequestType.summary_load.ordinal()) {
            studentSummaryFetched = false;
            teacherSummaryFetched = false;
        }
    }

    @Override
    public final void onHttpFailed(int requestType, long upgradeId) {
    }

    @Override
    public final void onHttpSucceed(int requestType) {
        // Only a successful example upload gives user-facing feedback here; other request types
        // are handled elsewhere, for example through EventBus events.
        if (requestType == CONST.HttpRequestType.example_upload.ordinal()) {
            ToastUtil.show("演奏示范上传成功");
        }
    }

    @Override
    public final void onHttpSucceed(int requestType, String data) {

    }

    @Override
    public final void onHttpSucceed(int requestType, JSONArray data) {

    }

    @Override
    public final void onHttpSucceed(int requestType, JSONObject data) {

    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // The loop below decides whether any denied permission is blocked: either the permission
        // check reports it denied, or it is granted but its app op mode is not MODE_ALLOWED,
        // MODE_FOREGROUND or 5. The loop stops at the first blocked one.
        perms.size();
        PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
        boolean permissionBlocked = false;
        for (String perm : perms) {
            // The helper's host is this activity, so the first branch applies and the context is
            // the activity itself.
            Object host = helper.getHost();
            Context context;
            if (host instanceof Activity) {
                context = (Activity) host;
            } else if (host instanceof Fragment) {
                context = ((Fragment) host).getContext();
            } else {
                context = null;
            }
            // A null context or a PERMISSION_DENIED result falls to the else branch and marks the
            // set as blocked.
            if (context != null
                    && context.checkPermission(perm, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_DENIED) {
                // a granted permission can still be blocked through its app op
                String op = AppOpsManager.permissionToOp(perm);
                // Permissions with no matching app op give an empty op string and are treated as
                // not blocked.
                if (!TextUtils.isEmpty(op)) {
                    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    if (appOps != null) {
                        int mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
                        if (mode != AppOpsManager.MODE_ALLOWED && mode != AppOpsManager.MODE_FOREGROUND && mode != 5) {
                            permissionBlocked = true;
                        }
                    }
                }
            } else {
                permissionBlocked = true;
            }
            if (permissionBlocked) {
                break;
            }
        }
        // The settings dialog reuses request code 100, so returning from system settings ends up
        // in onActivityResult.
        if (permissionBlocked) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale(getString(R.string.text_permission_rationale))
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setRequestCode(100)
                    .build()
                    .show();
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            checkForUpgrade();
        }
        // Subscribers that need both permissions listen for this plain string event.
        org.greenrobot.eventbus.EventBus.getDefault().post("hasLocationAndStoragePermissions");
        perms.size();
    }

    @Override
    public final void onRationaleAccepted(int requestCode) {
        // The event is posted only when both permissions are already held.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            org.greenrobot.eventbus.EventBus.getDefault().post("hasLocationAndStoragePermissions");
        }
    }

    @Override
    public final void onRationaleDenied(int requestCode) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls and, once all of request 100 is granted, runs the @AfterPermissionGranted(100)
        // method again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void setCurrentChild(int position) {
        // The stored position decides which entry getCurrentChild returns.
        studentDataRequest.setChildPosition(position);
    }

    /**
     * Resetting the flags makes every new page load from the network on its first, non-refresh
     * load call.
     */
    public final void setupHomePages() {
        teacherSummaryFetched = false;
        teacherLessonsFetched = false;
        teacherPracticeFetched = false;
        studentSummaryFetched = false;
        List<Fragment> fragments;
        fragmentTypes.clear();
        // Any user type other than the teacher value, including null, gets the student page set.
        if (CONST.UserType.教师.toString().equals(CONST.getUserType())) {
            fragmentTypes.add(CONST.HomeFragmentType.首页.toString());
            fragmentTypes.add(CONST.HomeFragmentType.课程.toString());
            fragmentTypes.add(CONST.HomeFragmentType.指导.toString());
            fragmentTypes.add(CONST.HomeFragmentType.我的.toString());
        } else {
            fragmentTypes.add(CONST.HomeFragmentType.首页.toString());
            fragmentTypes.add(CONST.HomeFragmentType.课程.toString());
            fragmentTypes.add(CONST.HomeFragmentType.练习.toString());
            fragmentTypes.add(CONST.HomeFragmentType.我的.toString());
        }
        // FragmentPagerAdapter finds an existing fragment by its tag and reattaches it, so without
        // removing the old ones a rebuild, for example after a new login, would show the previous
        // user's pages.
        if (pagerAdapter != null) {
            ViewPager viewPager = this.viewPager;
            pagerAdapter.destroyAllItem(viewPager);
        }
        fragments = new ArrayList<>();
        if (CONST.UserType.教师.toString().equals(CONST.getUserType())) {
            // The number passed with each class matches its page position, 0 to 3.
            fragments.add(BaseHomeFragment.newInstance(TeacherFragmentHomeStart.class, 0));
            fragments.add(BaseHomeFragment.newInstance(TeacherFragmentHomeLesson.class, 1));
            fragments.add(BaseHomeFragment.newInstance(TeacherFragmentHomeGuidance.class, 2));
            fragments.add(BaseHomeFragment.newInstance(TeacherFragmentHomeMine.class, 3));
        } else {
            fragments.add(BaseHomeFragment.newInstance(StudentFragmentHomeStart.class, 0));
            fragments.add(BaseHomeFragment.newInstance(StudentFragmentHomeLesson.class, 1));
            fragments.add(BaseHomeFragment.newInstance(StudentFragmentHomePractice.class, 2));
            fragments.add(BaseHomeFragment.newInstance(StudentFragmentHomeMine.class, 3));
        }
        // The adapter keeps this exact list, so getItem hands out these instances instead of
        // creating new ones.
        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager(), fragments);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        SmartIndicator indicator = findViewById(R.id.indicator);
        SmartNavigator navigator = new SmartNavigator(this);
        // Adjust mode and the divider drawable between titles lay out the tab titles; the
        // navigator reads its titles through ActivityHolder built on this activity.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new ActivityHolder(this));
        indicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new DpWidthDrawable(this));

        // setupHomePages can run more than once on the same ViewPager, so the old listener is
        // removed first so that page changes are not reported to the indicator twice.
        if (indicatorPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(indicatorPageChangeListener);
        }
        indicatorPageChangeListener = new IndicatorPageChangeListener(indicator);
        viewPager.addOnPageChangeListener(indicatorPageChangeListener);
    }

    /**
     * When both permissions are already held, a PermissionCheckTask is posted to run after 1000 ms
     * on the decor view and the upgrade check runs. Otherwise a request is made, and when all of
     * it is granted EasyPermissions calls this method again through the annotation, so the first
     * branch then runs.
     */
    @AfterPermissionGranted(100)
    public void requestPermissions() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            getWindow().getDecorView().postDelayed(PermissionCheckTask.INSTANCE, 1000);
            checkForUpgrade();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.text_permissions_required), 100, permissions);
        }
    }

    @Override
    public final void studentDeleteExample(long exampleId) {

    }

    @Override
    public final void studentDeletePractice(int position) {
        studentDataRequest.deletePractice(position);
    }

    @Override
    public final boolean studentHasMorePractice() {
        // Returns the inverse of the page's isLast, whereas teacherNoMorePractice returns isLast
        // directly.
        return !studentDataRequest.getPracticePage().isLast();
    }

    @Override
    public final void studentLoadLessons(boolean refresh) {
        // The refresh argument is not used; every call goes to the network.
        studentDataRequest.loadLessons();
    }

    @Override
    public final void studentLoadMorePractice() {

    }

    @Override
    public final void studentLoadPractice(boolean refresh) {
        studentDataRequest.loadPractices(refresh);
    }

    @Override
    public final void studentLoadSummary(boolean refresh) {
        // When the data is already fetched and no refresh is asked for, a synthetic success event
        // is posted so listeners proceed without a network call. The flag is set before the
        // request returns and is cleared again in onHttpFailed if the load fails.
        if (!refresh && studentSummaryFetched) {
            StudentEventData event = new StudentEventData(StudentEventData.EventType.network_done,
                    StudentEventData.EventState.succeed, CONST.HttpRequestType.summary_load, "");
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            studentSummaryFetched = true;
            studentDataRequest.loadSummary();
        }
    }

    @Override
    public final void teacherDeleteExample(String exampleId) {
        teacherDataRequest.deleteExample(exampleId);
    }

    @Override
    public final void teacherLoadLessons(boolean refresh) {
        // Same caching pattern as the summary loads, but a failed lesson load does not clear
        // teacherLessonsFetched, so later non-refresh calls post the cached success event.
        if (!refresh && teacherLessonsFetched) {
            TeacherEventData event = new TeacherEventData(TeacherEventData.EventType.network_done,
                    TeacherEventData.EventState.succeed, CONST.HttpRequestType.lesson_load, "");
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            teacherLessonsFetched = true;
            teacherDataRequest.loadLessons();
        }
    }

    @Override
    public final void teacherLoadMorePractice(CONST.PracticeFilter practiceFilter) {
        // Unlike teacherLoadPractice, this neither checks nor sets teacherPracticeFetched, and it
        // passes false where that method passes true.
        teacherDataRequest.loadPractices(false, practiceFilter);
    }

    @Override
    public final void teacherLoadPractice(boolean refresh, CONST.PracticeFilter practiceFilter) {
        // On the cached path the filter is not used, so a different filter only takes effect when
        // refresh is true.
        if (!refresh && teacherPracticeFetched) {
            TeacherEventData event = new TeacherEventData(TeacherEventData.EventType.network_done,
                    TeacherEventData.EventState.succeed, CONST.HttpRequestType.practice_load, "");
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            teacherPracticeFetched = true;
            teacherDataRequest.loadPractices(true, practiceFilter);
        }
    }

    @Override
    public final void teacherLoadSummary(boolean refresh) {
        // A non-refresh call after a load has started posts a success event for summary_load
        // instead of making a network call; onHttpFailed clears the flag so the next call tries
        // again.
        if (!refresh && teacherSummaryFetched) {
            TeacherEventData event = new TeacherEventData(TeacherEventData.EventType.network_done,
                    TeacherEventData.EventState.succeed, CONST.HttpRequestType.summary_load, "");
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else {
            teacherSummaryFetched = true;
            teacherDataRequest.loadSummary();
        }
    }

    @Override
    public final boolean teacherNoMorePractice() {
        // Reads the practice page straight from the request, so a null page here throws, unlike
        // the guarded getters above.
        return teacherDataRequest.getPracticePage().isLast();
    }

    /**
     * Serves a fixed list of page fragments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
     * visible page reaches RESUMED and the others stay at STARTED.
     */
    public static final class HomePagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public FragmentManager fragmentManager;

        public HomePagerAdapter(StartActivity activity, FragmentManager fm, List<Fragment> fragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            new WeakReference<>(activity);
            fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Builds the same tag format that FragmentPagerAdapter gives the fragments it adds; for
         * example, view id 7 and item id 2 give "android:switcher:7:2".
         */
        public static String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        // removes the fragments this adapter attached to the given pager
        void destroyAllItem(ViewPager viewPager) {
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                // The default getItemId returns the position, so the tags looked up here are those
                // for ids 0 up to the list size minus one.
                long id = getItemId(i);
                String name = makeFragmentName(viewPager.getId(), id);
                Fragment fragment = fragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // Committing now finishes the removal before the new adapter attaches its fragments,
            // and the state-loss variant lets it run even after the activity's state has been
            // saved.
            transaction.commitNowAllowingStateLoss();
        }

    }

}
