/*
 * Base RecyclerView holder for one forum post row. The constructor first lets a subclass fill the
 * row's ViewStub with content for its post type, then looks up the shared header, content,
 * counter, praise and comment views by id. getTouchHitType maps a touch point to the first of
 * those views that contains it, checking them in a fixed priority order. For the praise list and
 * the comment list it also reports which name span or which child row was touched.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.forum.Forum;
import com.fenrarex.musicroom.ui.teacher.model.ViewTouchHitResult;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.view.CommentListView;
import com.fenrarex.musicroom.view.ExpandTextView;
import com.fenrarex.musicroom.view.PraiseListView;

import static com.fenrarex.musicroom.ui.teacher.model.ViewTouchHitResult.TouchHitType.*;
import static com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils.isTouchInView;

/**
 * title: 帖子基础
 */
public abstract class ForumBaseHolder extends RecyclerView.ViewHolder {

    /**
     * Row type codes. A subclass passes one to the constructor, which stores it in viewType, for
     * example TYPE_IMAGE for image posts and TYPE_TEXT for plain text posts.
     */
    public static final int TYPE_HEAD = 0;      //帖子头
    public static final int TYPE_URL = 1;       //带网址帖子
    public static final int TYPE_IMAGE = 2;     //多图帖子
    public static final int TYPE_VIDEO = 3;     //视频帖子
    public static final int TYPE_AUDIO = 4;     //语音帖子
    public static final int TYPE_TEXT = 5;      //纯文本帖子
    public static final int TYPE_UNKNOWN = -1;  //未知

    public int viewType;

    public ImageView portraitImage;              //头像
    public TextView usernameText;                //用户名
    public TextView subjectText;                 //主题
    public TextView timeText;                    //发帖时间
    public ExpandTextView contentText;           //帖子内容
    public TextView urlTipText;                  //网址标识
    public TextView replyText;                   //回复
    public TextView deleteText;                  //删除

    public TextView praisesText;                 //点赞数
    public TextView favoritesText;               //收藏数
    public TextView commentsText;                //评论数
    public PraiseListView praiseView;            //点赞列表
    public LinearLayout commentLayout;           //评论区域
    public View commentSeparator;                //评论区域分隔线
    public CommentListView commentView;          //评论列表


    public Forum forum;     //数据

    /**
     * initSubView runs before the shared views are looked up, and before any subclass field
     * initializer or constructor body runs. A subclass must therefore assign its own fields inside
     * initSubView and must not give them initializers, because an initializer would overwrite them
     * afterwards.
     */
    public ForumBaseHolder(View view, int type) {
        super(view);
        viewType = type;
        initSubView(type, (ViewStub) ViewUtils.find(view, R.id.forum_holder_sub_view));
        portraitImage = (ImageView) ViewUtils.find(view, R.id.forum_holder_portrait);
        usernameText = (TextView) ViewUtils.find(view, R.id.forum_holder_username);
        commentSeparator = ViewUtils.find(view, R.id.forum_holder_comment_separator);
        contentText = (ExpandTextView) ViewUtils.find(view, R.id.forum_holder_content);
        urlTipText = (TextView) ViewUtils.find(view, R.id.forum_holder_url_tip);
        timeText = (TextView) ViewUtils.find(view, R.id.forum_holder_time);
        replyText = (TextView) ViewUtils.find(view, R.id.forum_holder_replay);
        deleteText = (TextView) ViewUtils.find(view, R.id.forum_holder_delete);
        praisesText = (TextView) ViewUtils.find(view, R.id.forum_holder_praise_count);
        favoritesText = (TextView) ViewUtils.find(view, R.id.forum_holder_favorite_count);
        commentsText = (TextView) ViewUtils.find(view, R.id.forum_holder_comment_count);
        praiseView = (PraiseListView) ViewUtils.find(view, R.id.forum_holder_praise_view);
        commentLayout = (LinearLayout) ViewUtils.find(view, R.id.forum_holder_comment_layout);
        commentView = (CommentListView) ViewUtils.find(view, R.id.forum_holder_comment_view);

    }

    /**
     * Checks views in the written order and stops at the first hit, so where views overlap the
     * earlier one wins. If no view is hit, the fresh result is returned with no hit view or type
     * set. A touch on the comment list returns null unless it falls on one of the list's children.
     */
    public ViewTouchHitResult getTouchHitType(View view, int rawX, int rawY) {
        ViewTouchHitResult result = new ViewTouchHitResult();
        if (isTouchInView(view, portraitImage, rawX, rawY)) {
            result.setHitView(portraitImage);
            result.setHitType(portrait);
        } else if (isTouchInView(view, usernameText, rawX, rawY)) {
            result.setHitView(usernameText);
            result.setHitType(username);
        } else if (isTouchInView(view, subjectText, rawX, rawY)) {
            result.setHitView(subjectText);
            result.setHitType(subject);
        } else if (isTouchInView(view, timeText, rawX, rawY)) {
            result.setHitView(timeText);
            result.setHitType(time);
        } else if (isTouchInView(view, contentText, rawX, rawY)) {
            result.setHitView(contentText);
            result.setHitType(text);
        } else if (isTouchInView(view, praisesText, rawX, rawY)) {
            result.setHitView(praisesText);
            result.setHitType(praise_count);
        } else if (isTouchInView(view, favoritesText, rawX, rawY)) {
            result.setHitView(favoritesText);
            result.setHitType(favorite_count);
        } else if (isTouchInView(view, praiseView, rawX, rawY)) {
            result.setHitView(praiseView);
            result.setHitType(praise);
            // 查找触摸点所在的点赞用户名片段
            Rect rect = new Rect();
            int[] praiseLocation = new int[2];
            int[] parentLocation = new int[2];
            praiseView.getLocationOnScreen(praiseLocation);
            view.getLocationOnScreen(parentLocation);
            Spanned spanned = (Spanned) praiseView.getText();
            ClickableSpan[] spans = spanned.getSpans(0, praiseView.length(), ClickableSpan.class);
            Layout layout = praiseView.getLayout();
            // Stays -1 when the touch is inside the praise list but on no span, such as between
            // names.
            int touchIndex = -1;
            for (int index = 0; index < spans.length; index++) {
                ClickableSpan span = spans[index];
                int spanStart = spanned.getSpanStart(span);
                int spanEnd = spanned.getSpanEnd(span);
                int line = layout.getLineForOffset(spanStart);
                float startX = layout.getPrimaryHorizontal(spanStart);
                double endX = layout.getSecondaryHorizontal(spanEnd);
                layout.getLineBounds(line, rect);
                rect.left = (int) ((double) (praiseLocation[0] - parentLocation[0]) + startX
                        + praiseView.getCompoundPaddingLeft() - praiseView.getScrollX());
                rect.right = (int) (praiseLocation[0] - parentLocation[0] + endX
                        + praiseView.getCompoundPaddingLeft() - praiseView.getScrollX());
                int offsetY = praiseLocation[1] - parentLocation[1];
                rect.top = praiseView.getCompoundPaddingTop() + offsetY - praiseView.getScrollY() + rect.top;
                rect.bottom = offsetY + praiseView.getCompoundPaddingTop()
                        - praiseView.getScrollY() + rect.bottom;
                if (rawX >= rect.left && rawX < rect.right && rawY >= rect.top && rawY < rect.bottom) {
                    touchIndex = index;
                    break;
                }
            }
            // Set even when no span matched, so callers get hit type praise with index -1.
            result.setViewIndex(touchIndex);
        } else if (isTouchInView(view, commentView, rawX, rawY)) {
            // A new result with no hit view. Its index is the touched comment row's position among
            // commentView's children.
            result = new ViewTouchHitResult();
            result.setHitType(comment);
            for (int index = 0; index < commentView.getChildCount(); index++) {
                if (isTouchInView(view, commentView.getChildAt(index), rawX, rawY)) {
                    result.setViewIndex(index);
                    return result;
                }
            }
            // A touch inside the comment list but between rows yields null rather than a result.
            return null;
        } else if (isTouchInView(view, replyText, rawX, rawY)) {
            result.setHitView(replyText);
            result.setHitType(reply);
        } else if (isTouchInView(view, deleteText, rawX, rawY)) {
            result.setHitView(deleteText);
            result.setHitType(delete);
        }
        return result;
    }

    /**
     * 初始化子UI视图
     *
     * @param type
     * @param viewStub
     */
    public abstract void initSubView(int type, ViewStub viewStub);

}
