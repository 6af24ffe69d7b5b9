/*
 * Holds one media entry of an upload batch: the local original, compressed and thumbnail paths,
 * the media type string, separate upload states for the media and its thumbnail, and the server
 * references returned for each. KalleUploadRequest reads the paths, writes the compressed path and
 * both states, and stores the uploaded references here.
 */
package com.fenrarex.musicroom.model;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class MediaUploadItem {
    public long uploadId;
    /**
     * An empty original path makes the compression task skip compressing this item, and
     * uploadCompleted() then treats the item as finished.
     */
    public String originalFile;
    public String thumbnailFile;
    /**
     * Set by the compression task to the zipped output path; if this file does not exist, the
     * media upload for the item is skipped.
     */
    public String compressedFile;
    public String mediaType;
    /**
     * Both states start as null, and uploadCompleted() counts null as finished, just like any
     * state other than waiting, start or uploading.
     */
    public CONST.MediaUploadState mediaUploadState;
    public CONST.MediaUploadState thumbUploadState;
    /**
     * Filled from the mediaUri field of the server reply and joined into a comma list by
     * getUploadedMediaUrls().
     */
    public String uploadedMedia;
    public String uploadedThumb;

    public String getCompressedFile() {
        return compressedFile;
    }

    public String getMediaType() {
        return mediaType;
    }

    public CONST.MediaUploadState getMediaUploadState() {
        return mediaUploadState;
    }

    public String getOriginalFile() {
        return originalFile;
    }

    public CONST.MediaUploadState getThumbUploadState() {
        return thumbUploadState;
    }

    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public long getUploadId() {
        return uploadId;
    }

    public String getUploadedMedia() {
        return uploadedMedia;
    }

    public String getUploadedThumb() {
        return uploadedThumb;
    }

    public void setCompressedFile(String compressedFile) {
        this.compressedFile = compressedFile;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUploadState(CONST.MediaUploadState mediaUploadState) {
        this.mediaUploadState = mediaUploadState;
    }

    public void setOriginalFile(String originalFile) {
        this.originalFile = originalFile;
    }

    public void setThumbUploadState(CONST.MediaUploadState thumbUploadState) {
        this.thumbUploadState = thumbUploadState;
    }

    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadedMedia(String uploadedMedia) {
        this.uploadedMedia = uploadedMedia;
    }

    public void setUploadedThumb(String uploadedThumb) {
        this.uploadedThumb = uploadedThumb;
    }
}
