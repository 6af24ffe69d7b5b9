/*
 * Manages teacher notices: it fetches the received and the sent lists, sends a notice and deletes
 * one by id, reporting each outcome to the response listener by request type ordinal. Both list
 * loads and send share one noticeList. A load clears it and refills it from the reply's noticeList
 * array, while a successful send appends the notice returned in the reply. Every call first reads
 * the stored token and returns without a request or a listener event when it is empty.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherNotice;

import fb.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import mb.PostRequest;
import mb.Request;
import mb.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherNoticeRequest extends KalleBase {

    /**
     * One list serves both views, so it holds whatever loadReceived or loadSend parsed last, plus
     * any notices that send appended since then.
     */
    private List<TeacherNotice> noticeList;

    public KalleTeacherNoticeRequest(Context context) {
        super(context);
        noticeList = new ArrayList<>();
    }

    /**
     * Replaces the list with received notices. Elements that are not JSON objects come back from
     * optJSONObject as null and are dropped.
     */
    private void parseReceivedList(JSONArray data) {
        noticeList.clear();

        for(int i=0; i<data.length(); i++){
            JSONObject jsonObject = data.optJSONObject(i);
            TeacherNotice notice = parseReceivedNotice(jsonObject);
            if(notice != null)
                noticeList.add(notice);
        }
    }

    /**
     * Returns null for a null element. Otherwise it fills the common fields, using createTime as
     * the send time, and takes the sender's realName when a sender object is present.
     */
    private TeacherNotice parseReceivedNotice(JSONObject data) {
        TeacherNotice info = new TeacherNotice();

        if(data != null){
            info.setNoticeId(data.optString("noticeId"));
            info.setTitle(data.optString("title"));
            info.setContent(data.optString("content"));
            info.setNoticeType(data.optString("noticeType"));
            info.setReceiver(data.optString("receiver"));
            info.setSendTime(data.optString("createTime"));

            // sender
            JSONObject object = data.optJSONObject("sender");
            if(object != null){
                info.setSender(object.optString("realName"));
            }
        }else
            info = null;

        return info;
    }

    /**
     * Replaces the list with sent notices, which carry a visibility type instead of a sender name.
     */
    private void parseSendList(JSONArray data) {
        noticeList.clear();

        for(int i=0; i<data.length(); i++){
            JSONObject jsonObject = data.optJSONObject(i);
            TeacherNotice notice = parseSendNotice(jsonObject);
            noticeList.add(notice);
        }
    }

    /**
     * Used by parseSendList and by the send callback. It reads the same flat keys as the received
     * parser plus visibilityType, and no sender.
     */
    private TeacherNotice parseSendNotice(JSONObject data) {
        TeacherNotice info = new TeacherNotice();

        info.setNoticeId(data.optString("noticeId"));
        info.setTitle(data.optString("title"));
        info.setContent(data.optString("content"));
        info.setNoticeType(data.optString("noticeType"));
        info.setReceiver(data.optString("receiver"));
        info.setSendTime(data.optString("createTime"));

        // visibilityType
        info.setVisibility(data.optString("visibilityType"));

        return info;
    }

    /**
     * Posts the id as a query parameter. Success depends only on isSucceed, not on a body, and
     * noticeList is not changed, so a reload is needed before the removal shows in it.
     */
    public void delete(String id) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        PostRequest.Builder request;

        // 删除通知
        request = RequestFactory.post(CONST.url_teacher_notice_delete);
        request.headers.add("token", token);
        request.queryParams.add("noticeId", id);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                if (response.isSucceed()) {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.notice_delete.ordinal());

                } else {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.notice_delete.ordinal());
                }

            }
        });

    }

    /**
     * Fetches received notices. If the reply has no noticeList array, the old list is kept and
     * success is still reported; an empty array clears the list.
     */
    public void loadReceived() {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        Request.Builder request;

        // 获取收到的通知列表
        request = RequestFactory.get(CONST.url_teacher_notice_receive_list);
        request.headers.add("token", token);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                if (response.isSucceed() && response.data != null) {
                    // noticeList
                    JSONArray array = response.data.optJSONArray("noticeList");
                    if (array != null)
                        parseReceivedList(array);

                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.notice_receive_load.ordinal());

                } else {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.notice_receive_load.ordinal());
                }

            }
        });

    }

    /**
     * Same flow as loadReceived for sent notices, parsed with parseSendList and reported as
     * notice_send_load.
     */
    public void loadSend() {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        Request.Builder request;

        // 获取已发送的通知列表
        request = RequestFactory.get(CONST.url_teacher_notice_send_list);
        request.headers.add("token", token);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                if (response.isSucceed() && response.data != null) {
                    // noticeList
                    JSONArray array = response.data.optJSONArray("noticeList");
                    if (array != null)
                        parseSendList(array);

                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.notice_send_load.ordinal());

                } else {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.notice_send_load.ordinal());
                }

            }
        });

    }

    /**
     * All six values go out as parameters of a GET request. On success, the notice returned in the
     * reply's notice object is appended to noticeList without clearing it; a reply without that
     * object changes nothing but still reports success.
     */
    public void send(String noticeId, String title, String content,
                     String receiver, String clazzId, String visibilityType) {
        final String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;

        Request.Builder request;

        // 发送通知
        request = RequestFactory.get(CONST.url_teacher_notice_send);
        request.headers.add("token", token);
        request.params.add("noticeId", noticeId);
        request.params.add("title", title);
        request.params.add("content", content);
        request.params.add("clazzId", clazzId);
        request.params.add("receiver", receiver);
        request.params.add("visibilityType", visibilityType);
        request.execute(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(Response<JSONObject, String> response) {
                super.onResponse(response);

                if (response.isSucceed() && response.data != null) {
                    // notice
                    JSONObject jsonObject = response.data.optJSONObject("notice");
                    if (jsonObject != null) {
                        TeacherNotice notice = parseSendNotice(jsonObject);
                        noticeList.add(notice);
                    }

                    if (getResponseListener() != null)
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.notice_send.ordinal());

                } else {
                    if (getResponseListener() != null)
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.notice_send.ordinal());
                }

            }
        });

    }

    /**
     * Returns the live shared list, which the callbacks clear, refill and append to in place.
     */
    public List<TeacherNotice> getNoticeList() {
        return noticeList;
    }
}
