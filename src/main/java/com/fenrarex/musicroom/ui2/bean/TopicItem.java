/*
 * A lesson topic passed between screens in a Parcel: id and name, written and read as two strings
 * with the id first. Only the name has a getter.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson topic (主题): id and name.
 */
public class TopicItem implements Parcelable {

    private String topicId;
    private String topicName;

    /**
     * Reads id then name, the order writeToParcel writes them; CREATOR rebuilds items through this
     * constructor.
     */
    public TopicItem(Parcel in) {
        topicId = in.readString();
        topicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicItem> CREATOR = new Creator<TopicItem>() {
        @Override
        public TopicItem createFromParcel(Parcel in) {
            return new TopicItem(in);
        }

        @Override
        public TopicItem[] newArray(int size) {
            return new TopicItem[size];
        }
    };

    public String getTopicName() {
        return topicName;
    }
}
