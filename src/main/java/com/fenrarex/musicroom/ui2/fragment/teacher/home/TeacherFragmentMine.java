/*
 * Builds the teacher's own page: a header with the stored username and signature, a list of six
 * action rows, and header effects driven by pulling and scrolling. initView creates the views and
 * fills actionList. It hands that same list to both the adapter and ActionItemClickListener, which
 * maps a tapped row back to its action and calls into the fragment. The upgrade path runs from
 * upgradeVersion to a version-check callback, then to handleUpgrade, and on confirmation to
 * downloadConfirmed, with the download id kept in preferences between runs. Logging out and
 * removing the account both end in launchLogin.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.home;

import android.animation.AnimatorInflater;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.ProfileEditorActivity;
import com.fenrarex.musicroom.ui.login.LoginActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionExit;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionItem;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionUnregister;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionVersion;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.main.TeacherActionRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.bean.User;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.fenrarex.musicroom.util.UpgradeUtil;
import com.fenrarex.musicroom.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import u9.f_2;

import y9.e_2;

public class TeacherFragmentMine extends RxFragmentBase {
    private static final String TAG = TeacherFragmentMine.class.getSimpleName();
    private RecyclerView recyclerView;
    private TeacherActionRecyclerViewAdapter recyclerAdapter;
    private List<TeacherActionItem> actionList;
    private KalleUpgradeRequest upgradeRequest;
    /**
     * Assigned only in upgradeVersion; handleUpgrade and downloadConfirmed use it but are reached
     * only through callbacks that upgradeVersion registers, so it is set before they run.
     */
    private UpgradeUtil upgradeUtil;
    private ActivityResultLauncher<Intent> loginLauncher;
    private ImageView avatarImage;
    private TextView usernameText;
    private TextView signatureText;
    /**
     * Half the refresh header's pull offset (mOffset) and the clamped scroll position (mScrollY);
     * both listeners set the stretch view's translationY to mOffset - mScrollY, so each needs the
     * other's latest value.
     */
    private int mOffset = 0;//滑动伸展的位移
    private int mScrollY = 0;//滑动伸展的位移

    private void checkVersion() {
        // Passes checkVersionResult, which shows no dialog and only rebinds the action list.
        upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(), this::checkVersionResult);
    }

    private Observable<User> getUnregisterObservable() {
        // subscribeOn puts the request on the io scheduler; unregisterConfirmed moves its results
        // back to the main thread.
        return RetrofitGenerator.getApiSerVice().unregister()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Callback for the recheck made after a recorded download has finished or failed; like
     * upgradeVersionResult it shows the latest-version toast when nothing newer exists.
     */
    private void upgradeDownloadCheck(long prevVersion, long version, String changeLog, String versionName) {
        handleUpgrade(prevVersion, version, changeLog, versionName, true);
    }

    private void downloadConfirmed(String versionName, long version, DialogInterface dialog, int which) {
        ToastUtil.show("下载已开始，下拉通知栏可了解下载进度，下载期间请勿退出本程序");
        // Any download recorded earlier is cleared before a new one starts, so only one id is
        // tracked at a time.
        long id = CONST.getUpgradeId();
        if (id != 0) {
            upgradeUtil.clear(id);
        }
        // The returned id is saved under "upgradeId", the key that upgradeVersion and
        // handleUpgrade reset to 0 once the download is over or not needed.
        id = upgradeUtil.download(CONST.url_upload + versionName, getString(R.string.app_name),
                getString(R.string.upgrade_release_prefix, version), CONST.AppName.music_teacher.toString());
        CONST.writePreference("upgradeId", id);
        dialog.dismiss();
    }

    private void unregisterConfirmed(DialogInterface dialog, int which) {
        // The dialog closes before the request starts; the call then runs through
        // RxUtil.rxSchedulerHelper bound to this fragment, and only a successful response signs
        // the user out.
        dialog.dismiss();
        getUnregisterObservable()
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<User>() {
                    @Override
                    public void onSuccess(User user) {
                        launchLogin();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Static form of unregisterConfirmed for code that holds a fragment reference rather than a
     * bound method.
     */
    public static void confirmUnregister(TeacherFragmentMine fragment, DialogInterface dialog, int which) {
        fragment.unregisterConfirmed(dialog, which);
    }

    private void launchLogin() {
        // Clearing the token and finishing the host activity before opening LoginActivity leaves
        // no signed-in screen behind; the "activity" extra is set to true for LoginActivity.
        CONST.writePreference("token", "");
        if (getActivity() != null) {
            getActivity().finish();
        }
        Intent intent = new Intent(MusicApp.instance.getApplicationContext(), LoginActivity.class);
        intent.putExtra("activity", true);
        startActivity(intent);
    }

    private void launchProfile() {
        Intent intent = new Intent(MusicApp.instance.getApplicationContext(), ProfileEditorActivity.class);
        // With this flag, a result the editor sets is passed on to whoever started the host
        // activity for a result, instead of coming back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    private void profileClicked(View view) {
        launchProfile();
    }

    private void launchUnregister() {
        // Without an attached context no dialog can be built, so the method returns quietly.
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so the user must pick confirm or cancel; cancel has no listener and only
        // closes the dialog.
        builder.setCancelable(false);
        builder.setTitle(R.string.account_unregister_app);
        builder.setMessage(getString(R.string.account_unregister_message));
        builder.setPositiveButton(R.string.upgrade_confirm, this::unregisterConfirmed);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void upgradeVersion(){
        upgradeUtil = UpgradeUtil.getInstance(getContext());
        long id = CONST.getUpgradeId();
        // No recorded download (id 0 or below): ask the server and let upgradeVersionResult
        // decide.
        if (id <=0) {
            upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(), this::upgradeVersionResult);
        } else {
            // A download is recorded: only a finished or failed one is cleared and rechecked;
            // while it is pending, running or paused, the tap does nothing.
            int status = upgradeUtil.getDownloadStatus(id);
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                CONST.writePreference("upgradeId", 0L);
                upgradeUtil.clear(id);
                upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(), this::upgradeDownloadCheck);
            }
        }
    }

    private void handleUpgrade(long prevVersion, long version, String changeLog, String versionName, boolean showDialog) {
        // For example, prevVersion 12 with version 13 offers the download; 13 with 13, or a lower
        // version, goes to the else branch.
        if (version > prevVersion) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(false);
            builder.setTitle(R.string.upgrade_retro_title);
            builder.setMessage(getString(R.string.upgrade_retro_message));
            builder.setPositiveButton(
                    R.string.upgrade_confirm,
                    (dialog, which) -> downloadConfirmed(versionName, version, dialog, which));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            // Both callers pass true, so every manual check ends with the toast here; any recorded
            // download id is then cleared, since no download is needed.
            if (showDialog) {
                ToastUtil.show(R.string.upgrade_already_latest);
            }
            long id = CONST.getUpgradeId();
            if (id != 0) {
                upgradeUtil.clear(id);
                CONST.writePreference("upgradeId", 0L);
            }
        }
    }

    private void upgradeVersionResult(long prevVersion, long version, String changeLog, String versionName) {
        handleUpgrade(prevVersion, version, changeLog, versionName, true);
    }

    private void checkVersionResult(long prevVersion, long version, String changeLog, String versionName) {
        updateUI(prevVersion, version, changeLog, versionName, false);
    }

    private void updateUI(long prevVersion, long version, String changeLog, String versionName, boolean showDialog) {
        // Ignores the version details and only asks the adapter to rebind all rows.
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Gives view-model factories for this fragment no creation extras.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_teacher_mine;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView(Bundle savedInstanceState, final View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(
                getContext(), R.animator.appbar_elevation));
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        View holderView = view.findViewById(R.id.holderView);
        StatusBarUtil.setMargin(getContext(), holderView);
        avatarImage = (ImageView) view.findViewById(R.id.mine_head);
        usernameText = (TextView) view.findViewById(R.id.username);
        signatureText = (TextView) view.findViewById(R.id.signature);
        final TextView studentMineText = (TextView) view.findViewById(R.id.student_mine_title);
        // Title and name both show CONST.getUsername(); the signature is set only when non-empty,
        // otherwise the layout's own text stays.
        studentMineText.setText(CONST.getUsername());
        usernameText.setText(CONST.getUsername());
        if (!TextUtils.isEmpty(CONST.getSignature())) {
            signatureText.setText(CONST.getSignature());
        }
        // Rows appear in this order, but clicks are dispatched by each item's action class, not by
        // position, so reordering here does not change what a row does.
        actionList = new ArrayList<>();
        //0
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.我的指导与示范));
        //1
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.我的授课));
        //2
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.我的签到));
        //3
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.关于我们));
        //4
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.退出));
        //5
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.注销));
        // Created here, so checkVersion and upgradeVersion work only after initView; the adapter
        // receives the same instance.
        upgradeRequest = new KalleUpgradeRequest(getContext());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerAdapter = new TeacherActionRecyclerViewAdapter(getContext(), actionList, upgradeRequest);
        recyclerView = (RecyclerView) view.findViewById(R.id.action_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // Shares actionList with the adapter, so an adapter position indexes this list directly.
        recyclerView.addOnItemTouchListener(new ActionItemClickListener(this, recyclerView));
        RelativeLayout userLayout = (RelativeLayout) view.findViewById(R.id.teacher_mine_user_layout);
        userLayout.setOnClickListener(this::profileClicked);
        final View parallax = view.findViewById(R.id.teacher_stretch);
        final NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        u9.i_2 refreshLayout = (u9.i_2) view.findViewById(R.id.refreshLayout);
        final View buttonBarLayout = view.findViewById(R.id.button_bar_layout);
        // The refresh and load-more callbacks only call back into the layout and load no data;
        // header movement is what drives the UI.
        refreshLayout.c(new e_2() {
            @Override
            public void onRefresh(u9.i_2 refreshlayout) {
                refreshlayout.a();
            }

            @Override
            public void onLoadMore(u9.i_2 refreshlayout) {
                refreshlayout.d();
            }

            @Override
            public void onHeaderMoving(f_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Half the pull distance drives the stretch view: offset 120 gives mOffset 60 and,
                // with mScrollY 0, translationY 60. The toolbar fades as percent grows: 0.4 leaves
                // alpha 0.6, and it stays fully hidden once percent reaches 1.
                mOffset = offset / 2;
                parallax.setTranslationY((float) mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // colorPrimary with its alpha byte masked off, so onScrollChange can put its own alpha
            // in the top byte; h is 170 dp in pixels, the distance over which the bar fades in.
            private int color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary) & 0x00ffffff;
            private int h = ViewUtils.dp2px(170.0F);
            private int lastScrollY = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int x, int scrollY, int oldX, int oldScrollY) {
                // Only follow the scroll until the collapse height has been reached
                if (lastScrollY < h) {
                    // scrollY is clamped to h. With h = 340 px, a scrollY of 170 gives button bar
                    // alpha 0.5 and a toolbar alpha byte of 255 * 170 / 340 = 127 (0x7F), ORed
                    // over the colour's RGB. Anything from 340 on gives 255, fully opaque.
                    scrollY = Math.min(h, scrollY);
                    mScrollY = Math.min(scrollY, h);

                    buttonBarLayout.setAlpha(mScrollY * 1.0f / h);
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                    parallax.setTranslationY((float) mOffset - mScrollY);
                }
                // Records the clamped value while following and the raw value otherwise; once it
                // reaches h, updates pause until an event records a position below h, and the
                // event after that resumes them.
                lastScrollY = scrollY;
            }

        });
        // The button bar starts invisible and appears only through the scroll listener.
        buttonBarLayout.setAlpha(0);
    }

    public static TeacherFragmentMine newInstance() {
        return new TeacherFragmentMine();
    }

    /**
     * Holds the fragment and RecyclerView through weak references, so the listener registered on
     * the list keeps neither of them alive.
     */
    public static class ActionItemClickListener extends RecyclerViewItemClickListener {

        private WeakReference<TeacherFragmentMine> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewWeakReference;

        public ActionItemClickListener(TeacherFragmentMine fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewWeakReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
            TeacherFragmentMine mFragment = fragmentWeakReference.get();
            // Uses the holder's current adapter position rather than the given one; the range
            // check skips -1 (RecyclerView.NO_POSITION) and anything outside actionList.
            int p = viewHolder.getAbsoluteAdapterPosition();
            if (p >= 0 && p < mFragment.actionList.size()) {
                TeacherActionItem item = mFragment.actionList.get(p);
                // Checks run in this order: version, exit, unregister, then any action with an
                // activity class; an item matching none of them does nothing.
                if (item.getActionBase() instanceof TeacherActionVersion) {
                    mFragment.upgradeVersion();
                } else if (item.getActionBase() instanceof TeacherActionExit) {
                    mFragment.launchLogin();
                } else if (item.getActionBase() instanceof TeacherActionUnregister) {
                    mFragment.launchUnregister();
                } else if (item.getActionBase().getActivityClass() != null) {
                    Intent intent = new Intent(mFragment.getContext(), item.getActionBase().getActivityClass());
                    // A positive request code starts the activity for a result delivered back to
                    // this fragment; zero or below starts it without one.
                    if (item.getActionBase().getActivityRequestCode() > 0) {
                        mFragment.startActivityForResult(intent, item.getActionBase().getActivityRequestCode());
                    } else {
                        mFragment.startActivity(intent);
                    }
                }
            }

        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int position, int id) {
        }
    }
}
