/*
 * Binds a feed of forum posts into a RecyclerView, one card per post, with counters, avatar, text,
 * an owner-only delete action, a praise line, a comment list and, for image posts, a multi-image
 * grid. getItemViewType picks image or normal from each post's media type, onCreateViewHolder
 * turns that into a ForumImageHolder or ForumTextHolder over item_dairy, and onBindViewHolder
 * fills the shared ForumBaseHolder fields before a per-type switch. Tapping an image goes through
 * showImagePager, which opens ImagePagerActivity sized from the tapped view. The post list is the
 * caller's and is read in place.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.core.content.ContextCompat;

import c8.ClockRunnable;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.ImagePagerActivity;
import com.fenrarex.musicroom.ui.teacher.forum.CommentItem;
import com.fenrarex.musicroom.ui.teacher.forum.Forum;
import com.fenrarex.musicroom.ui.teacher.forum.PraiseItem;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumBaseHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumImageHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumTextHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumUrlHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.SpaceViewHolder;
import com.fenrarex.musicroom.view.CommentClickListener;
import com.fenrarex.musicroom.view.CommentListView;
import com.fenrarex.musicroom.view.CommentLongClickListener;
import com.fenrarex.musicroom.view.PraiseListView;
import com.fenrarex.musicroom.view.PraiseNameSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CourseForumRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and the bind switch; 99
     * selects the spacer layout, and any code other than 99, link or image falls back to a
     * ForumTextHolder.
     */
    private static final int type_unknown = 0;
    private static final int type_space_item = 99;
    private static final int type_diary_normal = 1;
    private static final int type_diary_image = 2;
    private static final int type_diary_video = 3;
    private static final int type_diary_audio = 4;
    private static final int type_diary_link = 5;

    /**
     * Held weakly; onBindViewHolder passes get() straight to ContextCompat and Glide, so the
     * Context must still be alive while rows bind.
     */
    private final WeakReference<Context> contextWeakReference;
    private List<Forum> forumList;

    public CourseForumRecyclerAdapter(Context context, List<Forum> forumList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.forumList = forumList;

        // RecyclerView only relies on getItemId when stable ids are on, so here rows are matched
        // by position.
        setHasStableIds(false);
    }

    @Override
    public int getItemViewType(int position) {
        // Only two outcomes: a media type equal to the string form of CONST.MediaType.图片 yields
        // the image type, and anything else, null included, yields the normal type.
        Forum clazzMoment = forumList.get(position);
        String mediaType = clazzMoment.getMediaType();

        if (CONST.MediaType.图片.toString().equals(mediaType)) {
            return type_diary_image;
        } else {
            return type_diary_normal;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Context context = contextWeakReference.get();
        // Clears any long-press listener left on the recycled row; nothing in this bind sets a new
        // one on itemView.
        holder.itemView.setOnLongClickListener(null);
        ForumBaseHolder vh = (ForumBaseHolder) holder;
        Forum forum = forumList.get(position);
        vh.forum = forum;

        vh.praisesText.setText(String.valueOf(forum.getPraises()));
        vh.favoritesText.setText(String.valueOf(forum.getFavorites()));
        vh.commentsText.setText(String.valueOf(forum.getComments()));

        // Default icons are loaded first and each is replaced by its filled variant when the
        // matching flag is set, e.g. a praised but not collected post gets ic_forum_praised and
        // ic_forum_favorite.
        Drawable praisedIcon = ContextCompat.getDrawable(context, R.drawable.ic_forum_praise);
        Drawable favoriteIcon = ContextCompat.getDrawable(context, R.drawable.ic_forum_favorite);
        Drawable commentedIcon = ContextCompat.getDrawable(context, R.drawable.ic_forum_comment);

        if (forum.getPraised()) {
            praisedIcon = ContextCompat.getDrawable(context, R.drawable.ic_forum_praised);
        }

        if (forum.getCollected()) {
            favoriteIcon = ContextCompat.getDrawable(context, R.drawable.ic_forum_favorited);
        }

        if (forum.getCommented()) {
            commentedIcon = ContextCompat.getDrawable(context, R.drawable.ic_forum_commented);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is sized
        // to its minimum width and height first; the null checks cover getDrawable returning null.
        if (praisedIcon != null) {
            praisedIcon.setBounds(0, 0, praisedIcon.getMinimumWidth(), praisedIcon.getMinimumHeight());
        }
        if (favoriteIcon != null) {
            favoriteIcon.setBounds(0, 0, favoriteIcon.getMinimumWidth(), favoriteIcon.getMinimumHeight());
        }
        if (commentedIcon != null) {
            commentedIcon.setBounds(0, 0, commentedIcon.getMinimumWidth(), commentedIcon.getMinimumHeight());
        }

        vh.praisesText.setCompoundDrawables(praisedIcon, null, null, null);
        vh.favoritesText.setCompoundDrawables(favoriteIcon, null, null, null);
        vh.commentsText.setCompoundDrawables(commentedIcon, null, null, null);

        String username = forum.getUsername();
        vh.usernameText.setText(username);

        // The link hint is hidden on every bind; no branch below shows it again.
        vh.urlTipText.setVisibility(View.GONE);
        // 加载头像
        String avatarImage = forum.getAvatarImage();
        // With no avatar, any pending load is cleared so portraitImage does not keep what the
        // recycled holder last displayed.
        if (!TextUtils.isEmpty(avatarImage)) {
            // The stored avatar path is appended to CONST.url_upload to form the load address,
            // then cropped to a circle, with a solid-colour placeholder while loading.
            Glide.with(context)
                    .load(CONST.url_upload + avatarImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.portrait_placeholder)
                    .circleCrop()
                    .into(vh.portraitImage);
        } else {
            Glide.with(context).clear(vh.portraitImage);
        }

        String content = forum.getContent();
        String timestamp = forum.getCreateTime();
        List<PraiseItem> praiseList = forum.getPraiseList();
        List<CommentItem> commentItemList = forum.getCommentList();
        // Praise and comment lists must be non-null here, since size() is called on them directly;
        // the two flags then drive the praise section, the comment section, the separator and the
        // shared container.
        boolean isPraised = forum.getPraiseList().size() > 0;
        boolean isCommented = forum.getCommentList().size() > 0;
        vh.timeText.setText(timestamp);
        // Text is only set when present, and the visibility line below hides the view otherwise,
        // so a recycled holder's old text is never seen.
        if (!TextUtils.isEmpty(content)) {
            vh.contentText.setText(content);
        }

        vh.contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // The delete action appears only on the current user's own posts; equals is called on the
        // post's user id, so that id must not be null.
        if (forum.getUserId().equals(CONST.getUserId())) {
            vh.deleteText.setVisibility(View.VISIBLE);
        } else {
            vh.deleteText.setVisibility(View.GONE);
        }

        // 加载点赞列表
        if (isPraised) {
            PraiseListView praiseView = vh.praiseView;
            forum.getContentType();
            praiseView.data = praiseList;
            // Builds one line: a two-space string whose first character carries the praise icon as
            // an ImageSpan, then each non-null praiser's name wrapped in a PraiseNameSpan that
            // records its index, separated by commas; e.g. praisers A, B and C give the icon
            // followed by A, B, C.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            List<PraiseItem> praiseItems = praiseView.data;
            if (praiseItems != null && praiseItems.size() > 0) {
                // leading thumbs-up icon
                SpannableString iconText = new SpannableString("  ");
                iconText.setSpan(new ImageSpan(MusicApp.instance, R.drawable.ic_forum_praise, ImageSpan.ALIGN_BOTTOM), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(iconText);
                for (int index = 0; index < praiseView.data.size(); index++) {
                    PraiseItem item = praiseView.data.get(index);
                    if (item != null) {
                        String praiseUsername = item.getUsername();
                        SpannableString nameText = new SpannableString(praiseUsername);
                        nameText.setSpan(new PraiseNameSpan(praiseView, praiseView.firstColor, index), 0,
                                nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(nameText);
                        if (index != praiseView.data.size() - 1) {
                            builder.append(", ");
                        }
                    }
                }
            }
            praiseView.setText(builder);
            praiseView.setMovementMethod(new ClockRunnable(praiseView.secondColor));
            vh.praiseView.setVisibility(View.VISIBLE);
        } else {
            vh.praiseView.setVisibility(View.GONE);
        }

        // 加载评论列表
        if (isCommented) {
            CommentListView commentView = vh.commentView;
            forum.getContentType();
            Objects.requireNonNull(commentView);
            // A null comment list becomes an empty one, and old child rows are removed before new
            // ones are added, because the holder's CommentListView still holds the previous post's
            // rows.
            commentView.datas = commentItemList == null ? new ArrayList<>() : commentItemList;
            commentView.removeAllViews();
            List<CommentItem> commentItems = commentView.datas;
            if (commentItems != null && commentItems.size() != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int index = 0; index < commentView.datas.size(); index++) {
                    // The inflater is created once on the view and reused for every later comment
                    // row.
                    if (commentView.layoutInflater == null) {
                        commentView.layoutInflater = LayoutInflater.from(commentView.getContext());
                    }
                    View itemView = commentView.layoutInflater.inflate(R.layout.item_forum_comment, null, false);
                    TextView commentText = itemView.findViewById(R.id.comment_text);
                    // Each comment row gets its own ClockRunnable, and that same instance goes to
                    // the movement method and to both click listeners together with the row index.
                    ClockRunnable movementMethod = new ClockRunnable(commentView.itemSelectorColor,
                            commentView.itemSelectorColor);
                    CommentItem item = commentView.datas.get(index);
                    String commentUsername = item.getUsername();
                    item.getCommentId();
                    // The reply target is shown only when the comment names a previous user id;
                    // the text then reads commenter, a fixed separator, target, a colon and the
                    // content, and without a target just commenter, colon and content.
                    String replyUsername = !TextUtils.isEmpty(item.getPreviousUserId()) ? item.getPreviousUsername() : "";
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    if (!TextUtils.isEmpty(commentUsername)) {
                        builder.append(commentView.createNameSpan(commentUsername, item.getUserId()));
                    }
                    if (!TextUtils.isEmpty(replyUsername)) {
                        builder.append(" \u56de\u590d ");
                        builder.append(commentView.createNameSpan(replyUsername, item.getPreviousUserId()));
                    }
                    builder.append(": ");
                    builder.append(item.getContent());
                    commentText.setText(builder);
                    commentText.setMovementMethod(movementMethod);
                    commentText.setOnClickListener(new CommentClickListener(commentView, movementMethod, index));
                    commentText.setOnLongClickListener(new CommentLongClickListener(commentView, movementMethod, index));
                    // Rows are inserted at their own index with full-width, wrap-height params,
                    // which keeps list order.
                    commentView.addView(itemView, index, params);
                }
            }
            vh.commentView.setVisibility(View.VISIBLE);
        } else {
            vh.commentView.setVisibility(View.GONE);
        }

        // 评论与赞之间的分割线
        vh.commentSeparator.setVisibility(isPraised && isCommented ? View.VISIBLE : View.GONE);
        // 评论与赞的容器
        vh.commentLayout.setVisibility(isPraised || isCommented ? View.VISIBLE : View.GONE);

        // The switch reads the holder's own viewType field, and only image holders get binding
        // beyond the shared fields.
        switch (vh.viewType) {
            case type_diary_normal:
                if (holder instanceof ForumUrlHolder) {
                }

                break;
            case type_diary_image:
                if (holder instanceof ForumImageHolder) {
                    List<String> imageItemList = forum.getMiddleUriList();
                    // Middle-size URIs are used unless there are one or fewer, in which case the
                    // large list takes over; e.g. one middle URI shows the large list, three show
                    // the middle list. A null middle list stays null and the grid is hidden.
                    if (imageItemList != null && imageItemList.size() <= 1) {
                        imageItemList = forum.getLargeUriList();
                    }
                    if (imageItemList != null && imageItemList.size() > 0) {
                        ForumImageHolder imageHolder = (ForumImageHolder) vh;
                        imageHolder.multiImageView.setVisibility(View.VISIBLE);
                        imageHolder.multiImageView.setList(imageItemList);
                        // The final copy lets the click lambda capture the list chosen for this
                        // bind.
                        final List<String> clickedImageList = imageItemList;
                        imageHolder.multiImageView.setOnImageItemClickListener(
                                (imageView, index) -> showImagePager(context, clickedImageList, imageView, index));
                    } else {
                        ((ForumImageHolder) vh).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // The spacer layout returns early with its own holder; every other type shares item_dairy
        // and differs only in holder class.
        if (type_space_item == viewType) {
            view = inflater.inflate(R.layout.item_space, parent, false);
            vh = new SpaceViewHolder(view);

            return vh;
        }

        view = inflater.inflate(R.layout.item_dairy, parent, false);

        if(viewType == type_diary_link) {
            vh = new ForumUrlHolder(view);
        } else if (viewType == type_diary_image) {
            vh = new ForumImageHolder(view);
        } else {
            vh = new ForumTextHolder(view);
        }

        return vh;
    }

    @Override
    public int getItemCount() {
        return forumList.size();
    }

    @Override
    public long getItemId(int position) {
       return forumList.get(position).getLocalId();
    }


    /**
     * The tapped view's measured width and height are passed to ImagePagerActivity as an
     * ImageSize, along with the whole list and the tapped index.
     */
    private static void openImagePager(Context context, List imageItemList, final View sharedView, final int position) {

        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(sharedView.getMeasuredWidth(), sharedView.getMeasuredHeight());
        ImagePagerActivity.startImagePagerActivity(context, imageItemList, position, imageSize);
    }


    public static void showImagePager(Context context, List imageItemList, View imageView, int position) {
        openImagePager(context, imageItemList, imageView, position);
    }
}
