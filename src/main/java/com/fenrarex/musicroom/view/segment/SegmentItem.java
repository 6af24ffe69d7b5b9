/*
 * Wraps a single text value that describes one segment.
 */
package com.fenrarex.musicroom.view.segment;

/**
 * 分段样式实体
 */
public final class SegmentItem {
    public String text;

    public SegmentItem(String text){
        this.text = text;
    }

}
