/*
 * Builds the teacher's "mine" tab. onCreateView fills actionList with five action rows in a fixed
 * order. onViewCreated shows the stored name and signature, wires the list to
 * TeacherActionRecyclerViewAdapter and starts a version check whose callback only redraws the
 * list. ActionItemClickListener routes each tap through the fragment's actionList to the upgrade
 * flow, to logout or to the row's activity. The upgrade flow keeps one download id in the
 * "upgradeId" preference, where 0 means none; upgradeVersion, handleUpgrade and downloadUpgrade
 * all read it and rewrite it.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.base.HomeDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionExit;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionItem;
import com.fenrarex.musicroom.ui.teacher.model.action.TeacherActionVersion;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.main.TeacherActionRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.UpgradeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's "mine" page of the home: the user's name and signature over the action list
 * (guidance, lectures, sign-ins, version, exit). The version row checks for an upgrade
 * and offers its download.
 */
public class TeacherFragmentHomeMine extends BaseHomeFragment {
    private static final String TAG = TeacherFragmentHomeMine.class.getSimpleName();
    private List<TeacherActionItem> actionList;
    private TeacherActionRecyclerViewAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    private KalleUpgradeRequest upgradeRequest;
    private UpgradeUtil upgradeUtil;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Rebuilt every time the view is created; the order here is both the on-screen order and
        // the index the click listener looks up.
        actionList = new ArrayList<>();

        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.我的指导与示范));
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.我的授课));
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.我的签到));
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.当前版本));
        actionList.add(new TeacherActionItem(getContext(), CONST.TeacherActionType.退出));

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.teacher_fragment_home_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView usernameText = view.findViewById(R.id.username);
        TextView signatureText = view.findViewById(R.id.signature);
        usernameText.setText(CONST.getUsername());
        // When no signature is stored (empty or null), the view keeps the text from its layout.
        if (!TextUtils.isEmpty(CONST.getSignature())) {
            signatureText.setText(CONST.getSignature());
        }
        // One request object is shared by the adapter and by every version check in this fragment.
        upgradeRequest = new KalleUpgradeRequest(getContext());
        recyclerAdapter = new TeacherActionRecyclerViewAdapter(getContext(), actionList, upgradeRequest);
        recyclerView = view.findViewById(R.id.action_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerAdapter);
        // Taps are caught by one item touch listener on the list rather than by click listeners on
        // each row.
        recyclerView.addOnItemTouchListener(new ActionItemClickListener(this, recyclerView));
        // Needs upgradeRequest and recyclerAdapter, which are both set just above.
        checkVersion();
    }

    private void checkVersion() {
        // Only refreshes the list; the codes and description that are passed in are dropped here,
        // unlike in upgradeVersion.
        upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                (currentCode, latestCode, description, versionString) -> recyclerAdapter.notifyDataSetChanged());
    }

    public static class ActionItemClickListener extends RecyclerViewItemClickListener {

        /**
         * Weak, so the listener attached to the RecyclerView does not keep the fragment reachable
         * by itself.
         */
        private WeakReference<TeacherFragmentHomeMine> fragmentWeakReference;

        public ActionItemClickListener(TeacherFragmentHomeMine fragment, @NonNull RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position, int clickedItemId) {
            TeacherFragmentHomeMine fragment = fragmentWeakReference.get();
            // Uses the adapter position instead of the position argument; it is -1 (NO_POSITION)
            // while the adapter is updating, and the range check then rejects it.
            int selectedIndex = vh.getAdapterPosition();
            if (selectedIndex >= 0 && selectedIndex < fragment.actionList.size()) {
                TeacherActionItem item = fragment.actionList.get(selectedIndex);
                // Version and exit rows are matched by their action class first; any other row
                // opens its activity class if it has one, and does nothing otherwise.
                if (item.getActionBase() instanceof TeacherActionVersion) {
                    fragment.upgradeVersion();
                } else if (item.getActionBase() instanceof TeacherActionExit) {
                    fragment.launchLogin();
                } else if (item.getActionBase().getActivityClass() != null) {
                    Intent intent = new Intent(fragment.getContext(), item.getActionBase().getActivityClass());
                    // A positive request code asks for a result back through
                    // startActivityForResult; 0 or a negative code starts the activity plainly.
                    if (item.getActionBase().getActivityRequestCode() > 0)
                        fragment.startActivityForResult(intent, item.getActionBase().getActivityRequestCode());
                    else
                        fragment.startActivity(intent);
                }
            }
        }

        /**
         * Long clicks are ignored.
         */
        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int position, int clickedItemId) {

        }
    }

    /**
     * Compares version codes. With current 12 and latest 13, a dialog offers the upgrade. With
     * current 13 and latest 13, it shows the up-to-date toast and discards any download recorded
     * under "upgradeId".
     */
    private void handleUpgrade(long currentCode, long latestCode, String versionString) {
        if (latestCode > currentCode) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            // Back and outside touches do not close it, so the user must press one of the two
            // buttons.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle(R.string.title_update);
            dialogBuilder.setMessage(getString(R.string.text_update));
            dialogBuilder.setPositiveButton(R.string.btn_update,
                    (dialog, which) -> downloadUpgrade(versionString, latestCode, dialog));
            // Cancel only closes the dialog; nothing is stored.
            dialogBuilder.setNegativeButton(R.string.btn_cancel, null);
            dialogBuilder.show();
        } else {
            ToastUtil.show(R.string.upgrade_already_latest);
            long downloadId = CONST.getUpgradeId();
            // 0 marks that no download is recorded, so there is nothing to clear. upgradeUtil was
            // set by upgradeVersion before the check started.
            if (downloadId != 0) {
                upgradeUtil.clear(downloadId);
                CONST.writePreference("upgradeId", 0L);
            }
        }
    }

    /**
     * Starts the download of the offered version and keeps its id under "upgradeId", after
     * clearing the download recorded before it.
     */
    private void downloadUpgrade(String versionString, long latestCode, DialogInterface dialog) {
        ToastUtil.show("下载已开始，下拉通知栏可了解下载进度，下载期间请勿退出本程序");
        // A download id from an earlier offer is removed first, so only the new one stays
        // recorded.
        long oldDownloadId = CONST.getUpgradeId();
        if (oldDownloadId != 0)
            upgradeUtil.clear(oldDownloadId);
        // The file URL is CONST.url_upload followed by the version string from the check; the id
        // returned here is what getDownloadStatus and clear take later.
        long newDownloadId = upgradeUtil.download(CONST.url_upload + versionString, getString(R.string.app_name),
                getString(R.string.upgrade_release_prefix, latestCode), CONST.AppName.music_teacher.toString());
        // Stored before the dialog closes, so a later tap on the version row finds this download
        // and waits while it is unfinished.
        CONST.writePreference("upgradeId", newDownloadId);
        dialog.dismiss();
    }

    /**
     * A download still in progress is left alone; a finished or failed one is discarded before
     * checking again.
     */
    private void upgradeVersion() {
        // Set before any versionCheck because handleUpgrade and downloadUpgrade use this field.
        upgradeUtil = UpgradeUtil.getInstance(getContext());
        long downloadId = CONST.getUpgradeId();
        // An id of 0 or below means no download is recorded, so the check starts right away.
        if (downloadId <= 0) {
            upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                    (currentCode, latestCode, description, versionString) -> handleUpgrade(currentCode, latestCode, versionString));
        } else {
            int status = upgradeUtil.getDownloadStatus(downloadId);
            // Any other status, such as pending, running or paused, matches neither test, so the
            // tap does nothing until the download ends.
            if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_SUCCESSFUL) {
                // Reset before the new check, so handleUpgrade reads 0 and does not clear the same
                // id a second time.
                CONST.writePreference("upgradeId", 0L);
                upgradeUtil.clear(downloadId);
                upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                        (currentCode, latestCode, description, versionString) -> handleUpgrade(currentCode, latestCode, versionString));
            }
        }
    }

    private void launchLogin() {
        // Empties the stored token first, then asks the hosting activity, which is cast to
        // HomeDataAccess, to show the login screen.
        CONST.writePreference("token", "");
        HomeDataAccess activity = (HomeDataAccess) getActivity();
        // getActivity is null once the fragment is detached; in that case only the token is
        // cleared.
        if (activity != null) {
            activity.launchLogin();
        }
    }

}
