/*
 * Shows the notices a teacher has received in a pull-to-refresh list. The
 * KalleTeacherNoticeRequest owns the notice list, and the adapter is built over that same list, so
 * a successful notice_receive_load only has to call notifyDataSetChanged. Each resume and each
 * pull starts a load. The response callbacks turn the spinner off for that request type, whether
 * it succeeded or failed.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherNoticeRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherNoticeReceivedRecyclerViewAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherFragmentNoticeReceived extends Fragment implements KalleBase.OnHttpResponseListener {
	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	private SwipeRefreshLayout refreshLayout;
	private KalleTeacherNoticeRequest noticeRequest;

	private RecyclerView recyclerView;
	private TeacherNoticeReceivedRecyclerViewAdapter recyclerViewAdapter;

	/**
	 * Both failure overloads share one handler, so either form of error report stops the spinner.
	 */
	@Override
	public void onHttpFailed(int requestType) {
		onReceiveLoadFailed(requestType);
	}

	@Override
	public void onHttpFailed(int requestType, long tag) {
		onReceiveLoadFailed(requestType);
	}

	private void onReceiveLoadFailed(int requestType) {
		// Failures of other request types leave the spinner as it is.
		if (requestType == CONST.HttpRequestType.notice_receive_load.ordinal()) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onHttpSucceed(int requestType, String tag) {
	}

	/**
	 * The spinner is turned on before loading. A finished notice_receive_load, successful or failed,
	 * turns it off again.
	 */
	private void fetchRefresh() {
		refreshLayout.setRefreshing(true);
		noticeRequest.loadReceived();
	}

	@Override
	public void onHttpSucceed(int requestType) {
		if (requestType == CONST.HttpRequestType.notice_receive_load.ordinal()) {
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

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		noticeRequest = new KalleTeacherNoticeRequest(getContext());
		noticeRequest.setResponseListener(this);

		recyclerView = view.findViewById(R.id.recyclerView);
		// The adapter is handed the request's own list, which the request fills. The request must
		// therefore be created first, and the list must not be replaced by a new one.
		recyclerViewAdapter = new TeacherNoticeReceivedRecyclerViewAdapter(getContext(), noticeRequest.getNoticeList());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(recyclerViewAdapter);

		refreshLayout = view.findViewById(R.id.refreshLayout);
		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

		float density = getResources().getDisplayMetrics().density;
		// The pull needed to trigger a refresh is 200dp in pixels; for example, density 2.0 gives
		// 400 px.
		refreshLayout.setDistanceToTriggerSync((int) (200 * density));

		// The load is posted to the view's message queue, so it runs after the refresh callback
		// returns and not inside it.
		refreshListener = () -> view.post(this::fetchRefresh);
		refreshLayout.setOnRefreshListener(refreshListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onViewCreated, so the request and the refresh layout already exist
		// when the first load starts.
		fetchRefresh();
	}

	/**
	 * Lets other code start the same load that a pull starts.
	 */
	public static void refresh(TeacherFragmentNoticeReceived thiz) {
		thiz.fetchRefresh();
	}
}
