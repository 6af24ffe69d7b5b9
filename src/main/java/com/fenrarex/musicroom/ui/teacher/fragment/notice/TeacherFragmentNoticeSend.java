/*
 * Lists the notices a teacher has sent, with pull-to-refresh, edit and delete. As in the received
 * list, the adapter wraps the request's own notice list, so a successful notice_send_load shows up
 * through notifyDataSetChanged. A RecyclerView touch listener reads taps and hit-tests the modify
 * and delete views inside a row. Modify opens TeacherNoticeEditActivity with the notice as an
 * extra. Delete asks for confirmation and then calls the request's delete.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherNoticeRequest;
import com.fenrarex.musicroom.ui.teacher.TeacherNoticeEditActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherNotice;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherNoticeSendRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherFragmentNoticeSend extends Fragment implements KalleBase.OnHttpResponseListener {
	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	private SwipeRefreshLayout refreshLayout;

	private KalleTeacherNoticeRequest noticeRequest;

	private RecyclerView recyclerView;
	private TeacherNoticeSendRecyclerViewAdapter recyclerViewAdapter;

	@Override
	public void onHttpFailed(int requestType) {
		// Every failed request, whatever its type, turns the spinner off.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Builds a confirmation dialog whose message quotes the notice title. Only the positive button
	 * sends a request; the negative button has no listener, so it just closes the dialog.
	 */
	public void deleteNotice(TeacherNotice item) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
		alertBuilder.setTitle("删除通知");
		alertBuilder.setIcon(R.drawable.ic_warning_black_64dp);

		String title = "您确定要删除通知[" + item.getTitle() + "]吗？";
		alertBuilder.setMessage(title);

		alertBuilder.setPositiveButton("是的", (dialog, which) -> {
			// Only the notice id is sent, and the local list is not touched here. onHttpSucceed
			// reacts only to notice_send_load, so the list changes on the next load.
			noticeRequest.delete(item.getNoticeId());
			dialog.dismiss();
		});

		alertBuilder.setNegativeButton("不，我点错了", null);

		alertBuilder.show();
	}

	@Override
	public void onHttpFailed(int requestType, long tag) {
	}

	@Override
	public void onHttpSucceed(int requestType, String tag) {
	}

	private void fetchRefresh() {
		refreshLayout.setRefreshing(true);
		noticeRequest.loadSend();
	}

	@Override
	public void onHttpSucceed(int requestType) {
		if (requestType == CONST.HttpRequestType.notice_send_load.ordinal()) {
			recyclerViewAdapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onHttpSucceed(int requestType, JSONArray jsonArray) {
	}

	@Override
	public void onHttpSucceed(int requestType, JSONObject jsonObject) {
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		return inflater.inflate(R.layout.teacher_fragment_notice_list, container, false);
	}

	/**
	 * Turns raw row taps into edit or delete actions. It holds the fragment and the RecyclerView
	 * only through weak references, so the listener alone does not keep them in memory.
	 */
	public static class NoticeItemClickListener extends RecyclerViewItemClickListener {
		private WeakReference<TeacherFragmentNoticeSend> fragmentWeakReference;
		private WeakReference<RecyclerView> recyclerViewReference;

		public NoticeItemClickListener(TeacherFragmentNoticeSend fragment, RecyclerView view) {
			super(view);
			fragmentWeakReference = new WeakReference<>(fragment);
			recyclerViewReference = new WeakReference<>(view);
		}

		@Override
		public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
			RecyclerView recyclerView = recyclerViewReference.get();
			TeacherFragmentNoticeSend fragment = fragmentWeakReference.get();

			// With an empty list there is no row to map the tap to.
			if (fragment.noticeRequest.getNoticeList().isEmpty())
				return;

			// NO_POSITION means the row is not bound to an adapter position at the moment, for
			// example during a layout change, so the tap is skipped.
			int position = vh.getAdapterPosition();
			if (position == RecyclerView.NO_POSITION)
				return;
			// The adapter position indexes this list directly, because the adapter was built over
			// this same list.
			TeacherNotice noticeItem = fragment.noticeRequest.getNoticeList().get(position);
			if (vh instanceof TeacherNoticeSendRecyclerViewAdapter.NoticeViewHolder) {
				TeacherNoticeSendRecyclerViewAdapter.NoticeViewHolder viewHolder = (TeacherNoticeSendRecyclerViewAdapter.NoticeViewHolder) vh;
				// x and y are the tap coordinates. The view returned for them decides the action,
				// and a null result means the tap is ignored.
				View view = viewHolder.getHitView(recyclerView, x, y);
				if (view != null) {
					if (view.getId() == R.id.text_modify) {
						Intent intent = new Intent(fragment.getContext(), TeacherNoticeEditActivity.class);
						// putExtra accepts the notice as an object here, so TeacherNotice must be
						// Serializable or Parcelable for this to compile.
						intent.putExtra("notice", noticeItem);
						fragment.startActivity(intent);
					} else if (view.getId() == R.id.text_delete) {
						fragment.deleteNotice(noticeItem);
					}
				}
			}
		}

		@Override
		public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		noticeRequest = new KalleTeacherNoticeRequest(getContext());
		noticeRequest.setResponseListener(this);

		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerViewAdapter = new TeacherNoticeSendRecyclerViewAdapter(getContext(), noticeRequest.getNoticeList());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(recyclerViewAdapter);

		// Row taps are handled by this touch listener and not by per-view click listeners set in
		// the adapter.
		recyclerView.addOnItemTouchListener(new NoticeItemClickListener(TeacherFragmentNoticeSend.this, recyclerView));

		refreshLayout = view.findViewById(R.id.refreshLayout);
		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

		float density = getResources().getDisplayMetrics().density;
		// The pull needed to trigger a refresh is 200dp in pixels; for example, density 3.0 gives
		// 600 px.
		refreshLayout.setDistanceToTriggerSync((int) (200 * density));

		refreshListener = () -> view.post(this::fetchRefresh);
		refreshLayout.setOnRefreshListener(refreshListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume also shows edits made in TeacherNoticeEditActivity, once that
		// activity closes and this fragment resumes.
		fetchRefresh();
	}

	/**
	 * Lets other code start the same load that a pull starts.
	 */
	public static void refresh(TeacherFragmentNoticeSend self) {
		self.fetchRefresh();
	}
}
