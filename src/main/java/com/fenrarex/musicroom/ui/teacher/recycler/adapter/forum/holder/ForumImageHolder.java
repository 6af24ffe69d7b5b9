/*
 * Holder for posts with several images. initSubView inflates the image grid into the base row's
 * stub. getTouchHitType first searches the grid for a touched image, then falls back to the base
 * lookup. A touch that neither finds is reported as a text hit.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.ViewTouchHitResult;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.view.MultiImageView;

/**
 * title: 图片帖子
 */
public class ForumImageHolder extends ForumBaseHolder {

    public MultiImageView multiImageView;

    public ForumImageHolder(View view) {
        super(view, ForumBaseHolder.TYPE_IMAGE);
    }

    @Override
    public ViewTouchHitResult getTouchHitType(View view, int rawX, int rawY) {
        // 查找触摸点所在的图片，图片序号跨行累计
        ViewTouchHitResult result = null;
        int imageIndex = 0;
        // LinearLayout children are rows, and their images are numbered across rows. With rows of
        // three, a touch on the second image of the second row gives index 3 + 1 = 4. Any other
        // child counts as one image.
        search:
        for (int index = 0; index < multiImageView.getChildCount(); index++) {
            View child = multiImageView.getChildAt(index);
            if (child instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) child;
                for (int column = 0; column < row.getChildCount(); column++) {
                    View image = row.getChildAt(column);
                    if (image instanceof ImageView && ViewUtils.isTouchInView(view, image, rawX, rawY)) {
                        result = new ViewTouchHitResult();
                        result.setHitType(ViewTouchHitResult.TouchHitType.image);
                        result.setViewIndex(column + imageIndex);
                        break search;
                    }
                }
                imageIndex += row.getChildCount();
            } else {
                if (ViewUtils.isTouchInView(view, child, rawX, rawY)) {
                    result = new ViewTouchHitResult();
                    result.setHitType(ViewTouchHitResult.TouchHitType.image);
                    result.setViewIndex(imageIndex);
                    break;
                }
                imageIndex++;
            }
        }
        // A miss in the grid defers to the base checks. If those also miss, or return null for a
        // gap in the comment list, the touch is treated as a touch on the post text.
        if ((result == null) || (result.getHitType() == ViewTouchHitResult.TouchHitType.unknown)) {
            result = super.getTouchHitType(view, rawX, rawY);
            if ((result == null) || (result.getHitType() == ViewTouchHitResult.TouchHitType.unknown)) {
                result = new ViewTouchHitResult();
                result.setHitType(ViewTouchHitResult.TouchHitType.text);
            }
        }
        return result;
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        // Runs from the base constructor. multiImageView is only set when the inflated layout
        // contains the grid id; otherwise it keeps its default null.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.holder_forum_image);
        View view = viewStub.inflate();

        MultiImageView childView = (MultiImageView) view.findViewById(R.id.holder_forum_multi_image);
        if (childView != null) {
            multiImageView = childView;
        }
    }

}
