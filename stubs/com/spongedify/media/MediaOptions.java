// Stand-in for the spongedify media picker (served by no registry here): what the picker offers,
// images and/or videos, and how many may be picked. Built by MediaOptions.Builder, or b_2, its
// minified name; the code sets the builder's fields under several names, each kept here.
package com.spongedify.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaOptions implements Parcelable {

    public final boolean canSelectPhoto;
    public final boolean canSelectVideo;
    public final boolean canSelectMultiple;
    /** The most items picked at once with multiple selection; 0 for no limit. */
    public final int maxCount;

    MediaOptions(boolean canSelectPhoto, boolean canSelectVideo, boolean canSelectMultiple, int maxCount) {
        this.canSelectPhoto = canSelectPhoto;
        this.canSelectVideo = canSelectVideo;
        this.canSelectMultiple = canSelectMultiple;
        this.maxCount = maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(canSelectPhoto ? 1 : 0);
        dest.writeInt(canSelectVideo ? 1 : 0);
        dest.writeInt(canSelectMultiple ? 1 : 0);
        dest.writeInt(maxCount);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            return new MediaOptions(in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt());
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    /**
     * By default the picker offers images only, one at a time. selectVideo() offers videos
     * instead; the "both" flags offer both.
     */
    public static class Builder {

        // Multiple selection.
        public boolean canSelectMultiple;
        public boolean multiSelect;
        public boolean maxHeight;
        public boolean a;
        public boolean singleMediaOnly;
        // The most items picked at once.
        public int maxCount;
        public int requestedOrientation;
        public int b;
        // Images are offered.
        public boolean canSelectPhoto = true;
        public boolean captureStrategy = true;
        public boolean e = true;
        // Videos are offered (fixedMode), or both images and videos.
        public boolean fixedMode;
        public boolean photoAndVideo;
        public boolean singleSelection;
        // Kept only: the picker has no camera entry and no preview.
        public boolean showCameraFirst;
        public boolean previewEnabled;
        private boolean video;

        /** Offers videos instead of images. */
        public Builder selectVideo() {
            video = true;
            canSelectPhoto = false;
            return this;
        }

        /** Same as selectVideo(). */
        public Builder b() {
            return selectVideo();
        }

        public MediaOptions build() {
            boolean both = photoAndVideo || singleSelection;
            boolean photo = canSelectPhoto && captureStrategy && e || both && !video;
            boolean multiple = (canSelectMultiple || multiSelect || maxHeight || a) && !singleMediaOnly;
            int max = maxCount != 0 ? maxCount : requestedOrientation != 0 ? requestedOrientation : b;
            return new MediaOptions(photo, video || fixedMode || both, multiple, max);
        }

        /** Same as build(). */
        public MediaOptions a() {
            return build();
        }
    }

    /** The minified name the code uses for Builder. */
    public static class b_2 extends Builder {
    }
}
