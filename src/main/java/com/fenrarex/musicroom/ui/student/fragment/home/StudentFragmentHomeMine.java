/*
 * Builds a three-entry action list for a home tab and handles version checks, upgrade downloads
 * and logout for it. onCreateView fills the list, and onViewCreated hands it to the adapter and a
 * touch listener, then runs a silent version check that only refreshes the list. Tapping the
 * version entry runs upgradeVersion, whose network callbacks go to handleUpgrade, which either
 * offers an update dialog leading to downloadUpgrade or clears any tracked download. The id of the
 * current download is kept in the "upgradeId" preference, where 0 means none is tracked. Tapping
 * the exit entry clears the stored token and asks the host activity to show login.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleUpgradeRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.student.adapter.home.StudentActionRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionExit;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionItem;
import com.fenrarex.musicroom.ui.student.model.action.StudentActionVersion;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.base.HomeDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.UpgradeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StudentFragmentHomeMine extends BaseHomeFragment {
    private static final String TAG = StudentFragmentHomeMine.class.getSimpleName();
    private RecyclerView.LayoutManager layoutManager;
    private List<StudentActionItem> actionList;
    private StudentActionRecyclerViewAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    /**
     * Created in onViewCreated and shared with the adapter, so it must exist before the adapter is
     * built.
     */
    private KalleUpgradeRequest upgradeRequest;
    /**
     * Set only in upgradeVersion; handleUpgrade and downloadUpgrade rely on it because they run
     * only from callbacks started there.
     */
    private UpgradeUtil upgradeUtil;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The list is rebuilt each time the view is created; onViewCreated and the click listener
        // both read this same instance.
        actionList = new ArrayList<>();

        // Entry order sets adapter positions, which onItemClick maps back to entries through this
        // list.
        actionList.add(new StudentActionItem(getContext(), CONST.StudentActionType.我的资料));
        actionList.add(new StudentActionItem(getContext(), CONST.StudentActionType.当前版本));
        actionList.add(new StudentActionItem(getContext(), CONST.StudentActionType.退出));

        return inflater.inflate(R.layout.student_fragment_home_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // upgradeRequest has to be built first, because the adapter constructor and checkVersion
        // both use it.
        upgradeRequest = new KalleUpgradeRequest(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerAdapter = new StudentActionRecyclerViewAdapter(getContext(), actionList, upgradeRequest);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addOnItemTouchListener(new ActionItemClickListener(this, recyclerView));
        checkVersion();

    }

    private void checkVersion() {
        // The callback only triggers a list refresh, so no dialog or toast appears on this
        // automatic check.
        upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                (currentCode, latestCode, upgradeUrl, versionString) -> applyVersionCheck(currentCode, latestCode, upgradeUrl, versionString));
    }


    public static StudentFragmentHomeMine newInstance() {
        StudentFragmentHomeMine fragment = new StudentFragmentHomeMine();
        return fragment;
    }

    /**
     * Holds the fragment through a weak reference, so a listener that outlives the fragment does
     * not keep it in memory.
     */
    public static class ActionItemClickListener extends RecyclerViewItemClickListener {

        private WeakReference<StudentFragmentHomeMine> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewWeakReference;

        public ActionItemClickListener(StudentFragmentHomeMine fragment, @NonNull RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewWeakReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position, int clickedItemId) {
            StudentFragmentHomeMine fragment = fragmentWeakReference.get();
            // The live adapter position is used instead of the position argument; the bounds check
            // skips taps where it is RecyclerView.NO_POSITION (-1) or past the list end.
            int selectedIndex = vh.getAdapterPosition();
            if (selectedIndex >= 0 && selectedIndex < fragment.actionList.size()) {
                StudentActionItem item = fragment.actionList.get(selectedIndex);
                // Version and exit entries are tested first, so they are handled in this class
                // even if they also report an activity class.
                if (item.getActionBase() instanceof StudentActionVersion) {
                    fragment.upgradeVersion();
                } else if (item.getActionBase() instanceof StudentActionExit) {
                    fragment.launchLogin();
                } else if (item.getActionBase().getActivityClass() != null) {
                    Intent intent = new Intent(fragment.getContext(), item.getActionBase().getActivityClass());
                    // A positive request code sends the result back to this fragment; zero or less
                    // starts the activity with no result expected.
                    if (item.getActionBase().getActivityRequestCode() > 0)
                        fragment.startActivityForResult(intent, item.getActionBase().getActivityRequestCode());
                    else
                        fragment.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int position, int clickedItemId) {

        }
    }

    private void updateUI(long currentCode, long latestCode, String upgradeUrl, String versionString, boolean isPressed) {
        // Only redraws the list; none of the version values passed in are used here.
        recyclerAdapter.notifyDataSetChanged();
    }

    private void applyVersionCheck(long currentCode, long latestCode, String upgradeUrl, String versionString) {
        updateUI(currentCode, latestCode, upgradeUrl, versionString, false);
    }


    /**
     * Both upgrade callbacks pass true, so a check that finds no newer build always shows the
     * up-to-date toast.
     */
    private void applyUpgradeVersionCheck(long currentCode, long latestCode, String upgradeUrl, String versionString) {
        handleUpgrade(currentCode, latestCode, upgradeUrl, versionString, true);
    }

    private void applyUpgradeStatusCheck(long currentCode, long latestCode, String upgradeUrl, String versionString) {
        handleUpgrade(currentCode, latestCode, upgradeUrl, versionString, true);
    }

    private void handleUpgrade(long currentCode, long latestCode, String upgradeUrl, String versionString, boolean isPressed) {
        // Codes are compared numerically: with current 12 and latest 13 the dialog opens, while
        // with 13 and 13 it goes to the else branch.
        if (latestCode > currentCode) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            // The dialog cannot be dismissed by tapping outside it, so the user must choose update
            // or cancel.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle(R.string.find_NewVersion);
            dialogBuilder.setMessage(getString(R.string.new_version_release_notes_placeholder));
            dialogBuilder.setPositiveButton(R.string.update,
                    (dialog, which) -> downloadUpgrade(versionString, latestCode, dialog, which));
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            dialogBuilder.show();
        } else {
            if (isPressed)
                ToastUtil.show(R.string.current_version_is_latest);
            // When already up to date, any tracked download is removed and the preference is reset
            // to 0, so the next tap starts with a fresh version check.
            long downloadId = CONST.getUpgradeId();
            if (downloadId != 0){
                upgradeUtil.clear(downloadId);
                CONST.writePreference("upgradeId", 0L);
            }
        }
    }

    private void downloadUpgrade(String versionString, long latestCode, DialogInterface dialog, int which) {
        ToastUtil.show("下载已开始，下拉通知栏可了解下载进度，下载期间请勿退出本程序");
        // Any earlier tracked download is removed first, so the preference only ever tracks one
        // download.
        long oldDownloadId = CONST.getUpgradeId();
        if (oldDownloadId != 0)
            upgradeUtil.clear(oldDownloadId);
        // The download address is CONST.url_upload followed by the version string from the check
        // callback.
        long newDownloadId = upgradeUtil.download(CONST.url_upload + versionString, getString(R.string.downloading), getString(R.string.downloading_release_notes_placeholder, latestCode), CONST.AppName.music_teacher.toString());
        // Storing the new id makes the next tap on the version entry check its status and not
        // start a second download.
        CONST.writePreference("upgradeId", newDownloadId);
        dialog.dismiss();
    }

    private void upgradeVersion() {
        // Fetched on each tap, before any callback that uses upgradeUtil can run.
        upgradeUtil =  UpgradeUtil.getInstance(getContext());
        long verDownloadId = CONST.getUpgradeId();
        // An id of 0 or less means no download is tracked, so a fresh version check runs.
        if (verDownloadId <= 0)
            upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                    (currentCode, latestCode, upgradeUrl, versionString) -> applyUpgradeVersionCheck(currentCode, latestCode, upgradeUrl, versionString));
        else {
            // A download still in progress is left alone; a finished or failed one is discarded before checking again
            int verStatus = upgradeUtil.getDownloadStatus(verDownloadId);
            if (verStatus == DownloadManager.STATUS_FAILED || verStatus == DownloadManager.STATUS_SUCCESSFUL) {
                // The preference is reset before the new check, so handleUpgrade finds no stale id
                // to clear.
                CONST.writePreference("upgradeId", 0L);
                upgradeUtil.clear(verDownloadId);
                upgradeRequest.versionCheck(CONST.AppName.music_teacher.toString(),
                        (currentCode, latestCode, upgradeUrl, versionString) -> applyUpgradeStatusCheck(currentCode, latestCode, upgradeUrl, versionString));
            }
        }
    }

    private void launchLogin() {
        // The token is emptied before the host is asked to show login.
        CONST.writePreference("token", "");
        // The cast assumes the host activity implements HomeDataAccess; getActivity returns null
        // once the fragment is detached, and then nothing happens.
        HomeDataAccess activity = (HomeDataAccess) getActivity();
        if (activity != null) {
            activity.launchLogin();
        }
    }

}
