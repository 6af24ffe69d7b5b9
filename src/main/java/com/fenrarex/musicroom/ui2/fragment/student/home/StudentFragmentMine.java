/*
 * Builds the student "mine" tab: it fills a profile header from stored preferences, lists account
 * actions in a RecyclerView, and fades the toolbar and shifts a parallax view as the page scrolls
 * or its header is pulled. Item clicks reach the fragment through a static listener that holds it
 * only weakly, and the listener routes each click by the runtime type of the item's action.
 * Unregistering asks for confirmation, calls the server, then clears the token and opens login.
 * Upgrading checks the server version, asks before downloading, and keeps the download id in the
 * "upgradeId" preference so a later click can check on or restart that download. initView must run
 * before any click, because it creates the action list, the adapter and the upgrade request.
 */
package com.fenrarex.musicroom.ui2.fragment.student.home;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.ProfileEditorActivity;
import com.fenrarex.musicroom.ui.login.LoginActivity;
import com.fenrarex.musicroom.ui.student.adapter.home.StudentActionRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionExit;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionItem;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionUnregister;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionVersion;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.User;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.fenrarex.musicroom.util.UpgradeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.ViewUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StudentFragmentMine extends RxFragmentBase {

    private static final String TAG = StudentFragmentMine.class.getSimpleName();
    /**
     * Adapter over actionList; checkVersion's callback refreshes it once the server reply arrives.
     */
    private StudentActionRecyclerViewAdapter recyclerAdapter;
    /**
     * Order matters: the click listener turns an adapter position straight into an index of this
     * list.
     */
    private List<StudentActionItem> actionList;
    private KalleUpgradeRequest upgradeRequest;

    /**
     * Set only in upgradeVersion; handleUpgrade and startDownload use it, and they are reached
     * only through that path.
     */
    private UpgradeUtil upgradeUtil;

    /**
     * Half of the refresh header's pull offset; combined with mScrollY so both listeners compute
     * the parallax shift the same way.
     */
    private int mOffset = 0;
    /**
     * Scroll position capped at the fade height h in the scroll listener; 0 means the page is at
     * the top.
     */
    private int mScrollY = 0;

    private ActivityResultLauncher<Intent> loginLauncher;

    @Override
    public int getLayout() {
        return R.layout.fragment_student_mine;
    }

    @Override
    public void initTitle() {
    }


    /**
     * Its signature matches DialogInterface.OnClickListener, so the confirm button can use it as a
     * method reference. The dialog is closed before the request starts, and observeOn puts
     * onSuccess on the main thread, where launchLogin opens the next screen.
     */
    private void confirmUnregister(DialogInterface dialog, int id) {
        dialog.dismiss();
        getUnregisterObservable().compose(RxUtil.rxSchedulerHelper(this, true)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<User>() {
            @Override
            public void onSuccess(User user) {
                //注销成功－跳转到登录页面
                launchLogin();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Overwrites the stored token before anything else, so the account does not stay signed in. It
     * then closes the host activity if the fragment is still attached, and starts login with the
     * "activity" extra set to true.
     */
    private void launchLogin() {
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
        // FLAG_ACTIVITY_FORWARD_RESULT passes the caller's result target on to the profile editor.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    /**
     * subscribeOn(io) keeps the network call off the main thread.
     */
    private Observable<User> getUnregisterObservable() {
        return RetrofitGenerator.getApiSerVice()
                .unregister()
                .subscribeOn(Schedulers.io());
    }

    private void launchUnregister() {
        // The dialog needs a context, so nothing happens once the fragment is detached.
        if (getContext() == null) {
            return;
        }
        //确认注销弹出框
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
        // The dialog cannot be dismissed from outside; the user must press confirm or cancel, and
        // cancel has no listener, so it only closes the dialog.
        builder2.setCancelable(false);
        builder2.setTitle(R.string.account_unregister_app);
        builder2.setMessage(getString(R.string.account_unregister_message));
        builder2.setPositiveButton(R.string.upgrade_confirm, this::confirmUnregister);
        builder2.setNegativeButton(R.string.cancel, null);
        builder2.show();
    }

    private void checkVersion() {
        // Runs on every initView. Its result goes to onCheckVersionResult, which only refreshes
        // the list and shows no dialog or toast.
        upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(), this::onCheckVersionResult);
    }

    private void upgradeVersion() {
        upgradeUtil = UpgradeUtil.getInstance(getContext());
        long upgradeId = CONST.getUpgradeId();
        // With no stored download id, this is just a server check whose result may offer a
        // download.
        if (upgradeId <= 0) {
            upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(), this::handleUpgradeCheck);
            return;
        }

        // Any status other than successful or failed, such as pending or running, falls through
        // with no action, so clicking during a download does nothing.
        int stateCode = upgradeUtil.getDownloadStatus(upgradeId);

        if (stateCode == DownloadManager.STATUS_SUCCESSFUL ||
                stateCode == DownloadManager.STATUS_FAILED) {
            //虽然下载失败 也可能已下载完成 清除后尝试重新下载
            CONST.writePreference("upgradeId", 0L);
            upgradeUtil.clear(upgradeId);
            upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(), this::handleUpgradeRetry);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View self) {

        Toolbar toolbar = self.findViewById(R.id.toolbar);
        toolbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.appbar_elevation));
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        StatusBarUtil.setMargin(getContext(), self.findViewById(R.id.header));


        ImageView avatar = self.findViewById(R.id.avatar_image);
        // With no stored avatar the layout's default image stays. Otherwise the URL is the upload
        // base plus the large-media path, and the same icon serves as placeholder and error image.
        if (!TextUtils.isEmpty(CONST.getAvatarImage())) {
            String url = CONST.url_upload + CONST.getLargeMediaUrl(CONST.getAvatarImage());
            Glide.with(this).load(url).circleCrop()
                    .placeholder(R.mipmap.ic_mine_avatar)
                    .error(R.mipmap.ic_mine_avatar)
                    .into(avatar);
        }

        TextView tName = self.findViewById(R.id.username_text);
        TextView tSignature = self.findViewById(R.id.signature_text);
        tName.setText(CONST.getUsername());
        TextView tvTitle = self.findViewById(R.id.toolbar_title_text);
        tvTitle.setText(CONST.getUsername());
        // An empty signature leaves the layout's default text in place.
        if (!TextUtils.isEmpty(CONST.getSignature())) {
            tSignature.setText(CONST.getSignature());
        }

        actionList = new ArrayList<>();
        actionList.add(new StudentActionItem(getContext(), CONST.StudentActionType.关于我们));
        actionList.add(new StudentActionItem(getContext(), CONST.StudentActionType.注销));
        actionList.add(new StudentActionItem(getContext(), CONST.StudentActionType.退出));

        // Created before the adapter and before checkVersion, since both use it.
        upgradeRequest = new KalleUpgradeRequest(getContext());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerAdapter = new StudentActionRecyclerViewAdapter(getContext(), actionList, upgradeRequest);

        RecyclerView recyclerView = self.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // The listener reads actionList from the fragment at click time.
        recyclerView.addOnItemTouchListener(new ActionItemClickListener(this, recyclerView));


        RelativeLayout scrollViewer = self.findViewById(R.id.profile_layout);
        scrollViewer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProfile();
            }
        });

        checkVersion();

        View parallax = self.findViewById(R.id.parallax);//视差视图
        View buttonBar = self.findViewById(R.id.buttonBarLayout);
        NestedScrollView scrollView = self.findViewById(R.id.scrollView);
        u9.i_2 refresh = self.findViewById(R.id.refreshLayout);//刷新视图
        refresh.c(new y9.e_2() {
            @Override
            public void onRefresh(u9.i_2 layout) {
                layout.a();
            }

            @Override
            public void onLoadMore(u9.i_2 layout) {
                layout.d();
            }

            @Override
            public void onHeaderMoving(u9.f_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Worked example: a pull offset of 200 gives mOffset 100; with mScrollY 50 the
                // parallax view moves down 50.
                mOffset = offset / 2;
                parallax.setTranslationY(mOffset - mScrollY);//添加视差效果
                // percent 0.4 gives alpha 0.6; at a full pull or beyond, percent is capped at 1
                // and the toolbar is fully transparent.
                toolbar.setAlpha(1 - Math.min(percent, 1));//toolbar的透明度
            }
        });
        scrollView.setOnScrollChangeListener(  new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            // Scroll distance, 170dp in pixels, over which the button bar and toolbar fade in.
            int h = ViewUtils.dp2px(170.0F);
            // colorPrimary with its alpha byte cleared, so each scroll step can OR in its own
            // alpha. getActivity() is called once, when initView builds this listener.
            int color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The check uses the previous event's position. After scrolling past h, the first
                // event back below h is skipped, and the next one updates the views.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = Math.min(scrollY, h);
                    buttonBar.setAlpha(1f * mScrollY / h);
                    // Example: with h = 510px and mScrollY 255, the button bar alpha is 0.5 and
                    // the alpha byte is 255*255/510 = 127, placed in the top 8 bits over the
                    // color.
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                    parallax.setTranslationY(mOffset - mScrollY);
                }
                // This stores the capped value while fading and the raw value after, which is why
                // the check above can go false.
                lastScrollY = scrollY;
            }
        });
        // The bar starts hidden until the first scroll event sets its alpha.
        buttonBar.setAlpha(0);//初始状态透明

    }


    /**
     * Holds the fragment and the RecyclerView only weakly, so neither is kept reachable through
     * this listener.
     */
    public static class ActionItemClickListener extends RecyclerViewItemClickListener {

        private WeakReference<StudentFragmentMine> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewWeakReference;

        public ActionItemClickListener(StudentFragmentMine fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewWeakReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int absoluteX, int absoluteY) {
            StudentFragmentMine fragment = fragmentWeakReference.get();
            // The range check skips NO_POSITION (-1), which is returned while the holder is
            // unbound, as well as any stale index.
            int index = viewHolder.getAbsoluteAdapterPosition();
            if (index >= 0 && index < fragment.actionList.size()) {
                StudentActionItem actionItem = fragment.actionList.get(index);
                // The first matching branch wins, so the three special action types are handled
                // before the generic "open an activity" case.
                if (actionItem.getActionBase() instanceof StudentActionVersion) {//版本升级
                    fragment.upgradeVersion();
                } else if (actionItem.getActionBase() instanceof StudentActionExit) {
                    //退出
                    fragment.launchLogin();
                } else if (actionItem.getActionBase() instanceof StudentActionUnregister) {
                    //注销
                    fragment.launchUnregister();
                } else if (actionItem.getActionBase().getActivityClass() != null) {
                    //跳转页面
                    Intent intent = new Intent(fragment.getContext(), actionItem.getActionBase().getActivityClass());
                    // A request code above zero opens the page with startActivityForResult, so the
                    // result comes back to this fragment; otherwise it opens with plain
                    // startActivity.
                    if (actionItem.getActionBase().getActivityRequestCode() > 0) {
                        fragment.startActivityForResult(intent, actionItem.getActionBase().getActivityRequestCode());
                    } else {
                        fragment.startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int absoluteX, int absoluteY) {

        }
    }

    /**
     * Supplies an extras object with no entries, so view models made through the default factory
     * receive no creation extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * The first check, made when no download is stored. It passes true, so "already latest" is
     * announced.
     */
    private void handleUpgradeCheck(long versionCode,
                                    long downloadVersionCode,
                                    String desText,
                                    String downloadPathUrl) {
        handleUpgrade(versionCode, downloadVersionCode, desText, downloadPathUrl, true);
    }

    /**
     * The check after a finished or failed download is cleared. It behaves the same as
     * handleUpgradeCheck and also passes true.
     */
    private void handleUpgradeRetry(long versionCode,
                                    long downloadVersionCode,
                                    String desText,
                                    String downloadPathUrl) {
        handleUpgrade(versionCode, downloadVersionCode, desText, downloadPathUrl, true);
    }

    private void handleUpgrade(long versionCode,
                               long downloadVersionCode,
                               String desText,
                               String downloadPathUrl,
                               boolean showTest) {
        // Example: installed 12 and server 13 asks to download; 12 and 12, or 13 and 12, take the
        // else branch.
        if (downloadVersionCode > versionCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(false);
            builder.setTitle(R.string.upgrade_retro_title);
            builder.setMessage(getString(R.string.upgrade_retro_message));
            // The dialog is passed along so startDownload can close it after storing the new
            // download id.
            builder.setPositiveButton(R.string.upgrade_confirm, (dialog, which) -> startDownload(downloadPathUrl, downloadVersionCode, dialog));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            if (showTest) {
                //当前版本已经是最新版本
                ToastUtil.show(R.string.upgrade_already_latest);
            }

            //清除 之前下载的版本
            long upgradeId = CONST.getUpgradeId();
            // A stored id here refers to a download the server no longer offers as newer, so its
            // record and the preference are both removed.
            if (upgradeId != 0L) {
                upgradeUtil.clear(upgradeId);
                CONST.writePreference("upgradeId", 0L);
            }
        }
    }

    private void onCheckVersionResult(long versionCode,
                                      long downloadVersionCode,
                                      String desText,
                                      String downloadPathUrl) {
        // Passes false, but updateUI ignores every argument and only redraws the list, whose
        // adapter holds its own upgradeRequest.
        updateUI(versionCode, downloadVersionCode, desText, downloadPathUrl, false);
    }

    private void updateUI(long versionCode,
                          long downloadVersionCode,
                          String desText,
                          String downloadPathUrl,
                          boolean showTest) {
        recyclerAdapter.notifyDataSetChanged();
    }

    private void startDownload(String downloadPathUrl, long downloadVersionCode, DialogInterface dialog) {
        ToastUtil.show("下载已开始，下拉通知栏可了解下载进度，下载期间请勿退出本程序");
        long upgradeId = CONST.getUpgradeId();
        // Removes the previous download before starting a new one, so only one tracked download
        // exists at a time.
        if (upgradeId != 0L) {
            upgradeUtil.clear(upgradeId);
        }
        String appName = getString(R.string.app_name);
        // Fills the release-prefix string with the server's download version code.
        String downloadInfo = getString(R.string.upgrade_release_prefix, downloadVersionCode);
        upgradeId = upgradeUtil.download(CONST.url_upload + downloadPathUrl, appName, downloadInfo, CONST.AppName.music_teacher.toString());
        // Saving the new id lets a later upgradeVersion call check this download's status with
        // DownloadManager.
        CONST.writePreference("upgradeId", upgradeId);
        dialog.dismiss();
    }

    /**
     * Static form with the (dialog, which) parameters of DialogInterface.OnClickListener after the
     * bound values; which is ignored.
     */
    public static void onDownloadConfirm(StudentFragmentMine fragment, String downloadPathUrl, long downloadVersionCode, DialogInterface dialog, int which) {
        fragment.startDownload(downloadPathUrl, downloadVersionCode, dialog);
    }
}
