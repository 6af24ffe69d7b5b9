// Stand-in for the spongedify media picker (served by no registry here): one picked image
// (type 1) or video (type 2), with its content Uri and file path.
package com.spongedify.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {

    static final int PHOTO = 1;
    static final int VIDEO = 2;

    private final int type;
    private final long id;
    private final Uri uriOrigin;
    private final String mediaPath;
    private String mediaUrl;

    public MediaItem(int type, long id, Uri uriOrigin, String mediaPath) {
        this.type = type;
        this.id = id;
        this.uriOrigin = uriOrigin;
        this.mediaPath = mediaPath;
    }

    public int getType() {
        return type;
    }

    public Uri getUriOrigin() {
        return uriOrigin;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /** The image itself for a photo; none for a video. */
    public String getThumbPath() {
        return type == PHOTO ? mediaPath : null;
    }

    /** The address on the server; none for a picked item. */
    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeParcelable(uriOrigin, flags);
        dest.writeString(mediaPath);
        dest.writeString(mediaUrl);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            MediaItem item = new MediaItem(in.readInt(), in.readLong(),
                    in.readParcelable(Uri.class.getClassLoader()), in.readString());
            item.mediaUrl = in.readString();
            return item;
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
