/*
 * Loads the notices a student has received and keeps them in one list that is reused across loads.
 * `loadReceived` sends the stored token. On success, `parseReceivedList` replaces the list's
 * contents with one `StudentNotice` per entry that has a nested `notice` object, and the listener
 * hears success or failure as `notice_receive_load`. With no stored token, nothing is sent and the
 * listener is not called.
 */
package com.fenrarex.musicroom.network.student;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.student.model.StudentNotice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import http.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import request.Request;
import request.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleStudentNoticeRequest extends KalleBase {
	
	/**
	 * The same list instance lives for the whole object; `getNoticeList` returns it directly, so
	 * its contents change after each successful load.
	 */
	private List<StudentNotice> noticeList;

	public KalleStudentNoticeRequest(Context context) {
        super(context);
        this.noticeList = new ArrayList();
	}

	/**
	 * Clears first so the list mirrors the latest response. Entries that parse to null are
	 * skipped, so three entries with one lacking `notice` give two notices.
	 */
	private void parseReceivedList(JSONArray array) {
		this.noticeList.clear();
		for(int i = 0; i < array.length(); i++) {
			StudentNotice notice = parseReceivedNotice(array.optJSONObject(i));
			if(notice != null) {
				this.noticeList.add(notice);
			}
		}
	}
	
	/**
	 * Returns null when the entry has no `notice` object; a missing `sender` leaves the notice's
	 * sender unset.
	 */
	private StudentNotice parseReceivedNotice(JSONObject json) {
		StudentNotice notice = new StudentNotice();
		JSONObject object = json.optJSONObject("notice");
		if(object != null) {
			notice.setNoticeId(object.optString("noticeId"));
			notice.setTitle(object.optString("title"));
			notice.setContent(object.optString("content"));
			notice.setNoticeType(object.optString("noticeType"));
			notice.setReceiver(object.optString("receiver"));
			notice.setSendTime(object.optString("createTime"));
			JSONObject sender = object.optJSONObject("sender");
			if(sender != null) {
				String senderName = sender.optString("realName");
				String senderType = sender.optString("userType");
				// When `userType` equals the literal in this check, the suffix literal is appended
				// to `realName`; any other type shows the name alone.
				if("教师".equals(senderType)) {
					senderName = senderName + "老师";
				}
				notice.setSender(senderName);
			}
			return notice;
		} else {
			return null;
		}
	}

	public void loadReceived() {
    	String token = CONST.readString("token", "");
    	if(TextUtils.isEmpty(token)) return;
        Request.RequestBuilder builder = RequestFactory.createRequest(CONST.url_student_notice_receive_list);
        builder.headers.put("token", token);
        builder.enqueue(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
               super.onResponse(response);
                if (response.isSuccessful() && response.body!=null) {
                	JSONObject data = response.body;
                	JSONArray list = data.optJSONArray("noticeList");
                	// If the response has no `noticeList`, the previous notices stay, yet success
                	// is still reported.
                	if(list != null) {
                		parseReceivedList(list);
                	}
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpSucceed(CONST.HttpRequestType.notice_receive_load.ordinal());
                	}
                } else {
                	if(getResponseListener() != null) {
                		getResponseListener().onHttpFailed(CONST.HttpRequestType.notice_receive_load.ordinal());
                	}
                }
            }
        });
	}

	public List<StudentNotice> getNoticeList() {
		return noticeList;
	}

}
