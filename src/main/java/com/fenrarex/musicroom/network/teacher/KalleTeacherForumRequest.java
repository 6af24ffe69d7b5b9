/*
 * Handles a course forum: posting entries with media files, posting comments, and loading entries
 * page by page into one Page of Forum objects. parseForum and parseForumList are static, so the
 * JSON mapping can be reused elsewhere. parseForumPage updates the shared forumPage, clearing it
 * when the reply is flagged first. append and appendComment only report success or failure with
 * fixed request types, while loadForumPage reports with the loadType its caller supplies.
 */
package com.fenrarex.musicroom.network.teacher;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.forum.Forum;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.Page;
import com.spongedify.media.MediaItem;

import fb.c_2;
import fb.h_2;
import fb.i_2;
import fb.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleTeacherForumRequest extends KalleBase {

    /**
     * Final, so getForumPage always returns this one object while its contents are cleared and
     * refilled by later loads.
     */
    private final Page<Forum> forumPage = new Page<>();

    public KalleTeacherForumRequest(Context context) {
        super(context);
    }

    /**
     * Maps one forum JSON object to a Forum. Counters default to 0 and flags to false when absent,
     * and the submitter fields stay unset without a submitter object.
     */
    public static Forum parseForum(JSONObject object) {
        Forum forum = new Forum();
        forum.setForumId(object.optString("forumId"));
        forum.setContent(object.optString("content"));
        forum.setContentType(object.optString("contentType"));
        forum.setCreateTime(object.optString("createTime"));

        forum.setMediaUri(object.optString("mediaUri"));
        forum.setThumbUri(object.optString("thumbUri"));
        forum.setMediaType(object.optString("mediaType"));
        forum.setPraises(object.optInt("praises"));
        forum.setComments(object.optInt("comments"));
        forum.setShares(object.optInt("shares"));

        forum.setDislikes(object.optInt("dislikes"));
        forum.setReaders(object.optInt("readers"));
        forum.setFavorites(object.optInt("favorites"));
        forum.setPraised(object.optBoolean("praised"));
        forum.setCommented(object.optBoolean("commented"));
        forum.setCollected(object.optBoolean("collected"));

        JSONObject userObject = object.optJSONObject("submitter");
        if (userObject != null) {
            forum.setUserId(userObject.optString("userId"));
            forum.setUsername(userObject.optString("username"));
            forum.setUserPictures(userObject.optString("pictures"));
            forum.setUserGender(userObject.optString("gender"));
        }
        // praiseList and commentList are stored as raw strings via optString, not parsed into
        // objects here.
        String praiseData = object.optString("praiseList");
        String commentData = object.optString("commentList");
        forum.setPraiseData(praiseData);
        forum.setCommentData(commentData);
        return forum;
    }

    /**
     * Appends to the caller's list in array order and leaves existing entries in place.
     */
    public static void parseForumList(List<Forum> forumList, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            Forum forum = parseForum(object);
            forumList.add(forum);
        }
    }

    private void parseForumPage(JSONObject pageObject) {
        // 设置索引
        forumPage.setPageIndex(pageObject.optInt("pageIndex") + 1);
        // 设置分页大小
        forumPage.setPageSize(pageObject.optInt("pageSize"));
        // 设置分页总数
        forumPage.setTotalPages(pageObject.optInt("totalPages"));
        // 设置数据总量
        forumPage.setTotalRows(pageObject.optInt("totalElements"));
        // 是否是第一页数据
        forumPage.setFirst(pageObject.optBoolean("first"));
        // 是否是最后一页数据
        forumPage.setLast(pageObject.optBoolean("last"));

        // Only a reply flagged first discards the previously loaded entries; other pages are
        // appended.
        if (forumPage.isFirst()) {
            forumPage.getDataList().clear();
        }
        JSONArray contentArray = pageObject.optJSONArray("content");
        if (contentArray != null) {
            parseForumList(forumPage.getDataList(), contentArray);
        }
    }

    /**
     * Builds a multipart body with courseId, content and one File per media item, in list order,
     * taken from each item's media path.
     */
    public void append(String courseId, String content, List<MediaItem> mediaItems) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;
        ArrayList<c_2> binaryList = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            binaryList.add(new h_2(new File(item.getMediaPath())));
        }
        i_2.a_2 multipart = i_2.a();
        multipart.a.b("courseId", courseId);
        multipart.a.b("content", content);
        multipart.a("pictures", binaryList);
        i_2 body = multipart.b();

        mb.i_2.a_2 request = k_2.d(CONST.url_teacher_forum_append);
        request.b.b("token", token);
        request.j = body;
        request.g = tag;
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // Success needs both a successful response and a non-null body; anything else
                // reports forum_append failure.
                if (response.a() && response.b != null) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.forum_append.ordinal());
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.forum_append.ordinal());
                    }
                }
            }
        });
    }

    /**
     * rootId and previousId are sent as given alongside courseId and content, and the outcome is
     * reported as forum_comment_append.
     */
    public void appendComment(String courseId, String rootId, String previousId, String content) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;
        mb.i_2.a_2 request = k_2.d(CONST.url_teacher_comment_append);
        request.b.b("token", token);
        request.i.b("courseId", courseId);
        request.i.b("rootId", rootId);
        request.i.b("previousId", previousId);
        request.i.b("content", content);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                if (response.a() && response.b != null) {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.forum_comment_append.ordinal());
                    }
                } else {
                    if (getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.forum_comment_append.ordinal());
                    }
                }
            }
        });
    }

    /**
     * The page number comes from the caller rather than from forumPage. loadType is echoed back to
     * the listener on both success and failure, so it must be a value the listener recognises.
     */
    public void loadForumPage(String courseId, int loadType, int pageIndex) {
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) return;
        mb.i_2.a_2 request = k_2.d(CONST.url_teacher_forum_load);
        request.b.b("token", token);
        request.i.b("courseId", courseId);
        request.b("pageIndex", pageIndex);
        request.d(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                super.onResponse(response);
                // Success is reported even when forumPage is absent from the reply; the page is
                // then left unchanged.
                if (response.a()) {
                    JSONObject resp = response.b;
                    if (resp != null) {
                        JSONObject pageObject = resp.optJSONObject("forumPage");
                        if (pageObject != null) {
                            parseForumPage(pageObject);
                        }
                        if (getResponseListener() != null) {
                            getResponseListener().onHttpSucceed(loadType);
                        }
                        return;
                    }
                }
                if (getResponseListener() != null) {
                    getResponseListener().onHttpFailed(loadType);
                }
            }
        });
    }

    public Page<Forum> getForumPage() {
        return forumPage;
    }
}
