/*
 * Records the outcome of a touch hit test: the view that was hit, its index, and which part of an
 * item it was, as a TouchHitType. Until the setters run, it reports no view, index -1 and type
 * unknown, which marks a result with no hit.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.view.View;

public class ViewTouchHitResult {

    public enum TouchHitType {
        unknown,
        portrait,
        username,
        subject,
        time,
        text,
        image,
        audio,
        video,
        video_image,
        video_play,
        video_texture,
        praise,
        praise_count,
        comment,
        comment_count,
        favorite_count,
        performer,
        reply,
        delete,
        attitude
    }

    private View hitView;
    private int viewIndex = -1;
    private TouchHitType hitType = TouchHitType.unknown;

    public TouchHitType getHitType() {
        return hitType;
    }

    public View getHitView() {
        return hitView;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setHitType(TouchHitType hitType) {
        this.hitType = hitType;
    }

    public void setHitView(View hitView) {
        this.hitView = hitView;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
