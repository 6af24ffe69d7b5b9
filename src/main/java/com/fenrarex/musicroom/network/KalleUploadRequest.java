/*
 * Compresses a batch of local images on a background task and uploads each one with its thumbnail
 * to the media endpoint. It tracks per-item state, so callers can poll uploadCompleted() and
 * collect the server references as comma lists. upload() stores the list and starts
 * ImageCompressAsyncTask, which walks the items in order, writes a compressed copy for each item
 * that has an original file, and calls uploadMediaFile. Each reply is matched back to its item
 * through the uploadIndex field it carries. The uploadImage overloads are a separate path: they
 * send raw files in one request with the stored token and pass the whole reply to the listener.
 */
package com.fenrarex.musicroom.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenrarex.musicroom.model.MediaUploadItem;
import com.fenrarex.musicroom.network.util.SimpleCallback;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.FileUtil;
import com.fenrarex.musicroom.util.ImageUtil;

import config.AppConfig;

import fb.c_2;
import fb.h_2;
import fb.i_2;
import fb.k_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KalleUploadRequest extends KalleBase {
    private static final String TAG = KalleUploadRequest.class.getSimpleName();

    /**
     * Kept so that cancel() can stop the compression loop; it is null until upload() runs.
     */
    private AsyncTask<Void, Void, Boolean> compressTask;
    /**
     * Shared by the task and the response callbacks. upload() must set it before the URL getters
     * or uploadCompleted() are called, because they iterate it directly.
     */
    private List<MediaUploadItem> uploadList;

    public KalleUploadRequest(Context context) {
        super(context);

        compressTask = null;
    }

    private void uploadImages(List<c_2> files) {
        // Returns silently, without calling the listener, when no token is stored.
        String token = CONST.getAccessToken();

        if(TextUtils.isEmpty(token)) {
            return;
        }

        i_2.a_2 form = i_2.a();
        String mediaType = CONST.MediaType.图片.toString();
        form.a.b("mediaType", mediaType);
        form.a("mediaFile", files);

        i_2 body = form.b();
        mb.i_2.a_2 req = k_2.d(CONST.url_media_upload);

        req.b.b("token", token);
        req.j = body;
        // Uses this instance's own tag, whereas uploadMediaFile receives the tag that was passed
        // to upload().
        req.g = tag;
        req.d(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                if(response.a() && response.b != null) {
                    JSONObject jsonObject = response.b;

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.media_upload.ordinal(), jsonObject);
                    }
                }
                else {
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.media_upload.ordinal());
                    }
                }
            }
        });
    }

    /**
     * 上传单个条目的媒体文件及缩略图
     */
    private void uploadMediaFile(int index, MediaUploadItem item, Object tag) {
        // An item with neither a compressed file nor a thumbnail reports success at once and
        // leaves its states as they were.
        if(TextUtils.isEmpty(item.getCompressedFile()) && TextUtils.isEmpty(item.getThumbnailFile())) {
            if(getResponseListener() != null) {
                getResponseListener().onHttpSucceed(CONST.HttpRequestType.media_upload.ordinal());
            }

            return;
        }

        String mediaType = item.getMediaType();
        List<c_2> fileList = new ArrayList<>();
        List<c_2> thumbList = new ArrayList<>();

        String thumbFile = item.getThumbnailFile();
        String imageFile = item.getCompressedFile();

        // A thumbnail is never sent on its own: when the compressed file is missing, the item
        // takes the early success branch below even if a thumbnail exists.
        if(FileUtil.fileExists(imageFile)) {
            fileList.add(new h_2(new File(imageFile)));
        }

        if(!TextUtils.isEmpty(thumbFile) && FileUtil.fileExists(thumbFile)) {
            thumbList.add(new h_2(new File(thumbFile)));
        }

        // Both states are marked succeed, so uploadCompleted() does not wait on an item that has
        // nothing to send.
        if(fileList.isEmpty()) {
            item.setMediaUploadState(CONST.MediaUploadState.succeed);
            item.setThumbUploadState(CONST.MediaUploadState.succeed);
            if(getResponseListener() != null) {
                getResponseListener().onHttpSucceed(CONST.HttpRequestType.media_upload.ordinal());
            }

            return;
        }

        i_2.a_2 builder = i_2.a();
        builder.a.b("mediaType", mediaType);
        // The item's position goes with the request, and the reply handler below reads uploadIndex
        // back to find the item in uploadList.
        builder.a.b("uploadIndex", Integer.toString(index));
        builder.a("mediaUri", fileList);

        // thumbUri is added only when the thumbnail file exists.
        if(thumbList.size() > 0) {
            builder.a("thumbUri", thumbList);
        }

        mb.i_2.a_2 req = k_2.d(CONST.url_media_upload);

        req.j = builder.b();
        req.g = tag;
        req.d(new SimpleCallback<JSONObject>(getContext()) {
            @Override
            public void onResponse(mb.k_2<JSONObject, String> response) {
                if(response.a() && response.b != null) {
                    JSONObject jsonObject = response.b;

                    // optInt gives 0 when the key is absent. An index at or beyond the list size
                    // updates no item, but the listener is still told of success.
                    int uploadIndex = jsonObject.optInt("uploadIndex");
                    String mediaUri = jsonObject.optString("mediaUri");
                    String thumbUri = jsonObject.optString("thumbUri");

                    if(uploadIndex < uploadList.size()) {
                        MediaUploadItem uploadItem = uploadList.get(uploadIndex);

                        uploadItem.setUploadedMedia(mediaUri);
                        uploadItem.setUploadedThumb(thumbUri);
                        uploadItem.setMediaUploadState(CONST.MediaUploadState.succeed);
                        uploadItem.setThumbUploadState(CONST.MediaUploadState.succeed);
                    }

                    if(getResponseListener() != null) {
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.media_upload.ordinal(), jsonObject);
                    }
                }
                else {
                    // On failure the item's states are left unchanged.
                    if(getResponseListener() != null) {
                        getResponseListener().onHttpFailed(CONST.HttpRequestType.media_upload.ordinal());
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Only the compression task is cancelled here. When the task notices, it calls k_2.a with
        // the upload tag and marks the item it was about to process as cancel.
        if(compressTask != null) {
            if(!compressTask.isCancelled()) {
                compressTask.cancel(true);
            }
        }
    }

    /**
     * Joins the items in list order with commas, so three items give "a,b,c". An item with no
     * uploaded value adds the text null, and an empty first value means no comma is placed before
     * the next one.
     */
    public String getUploadedMediaUrls() {
        String mediaUrls = "";

        for(MediaUploadItem item : uploadList) {
            if(!TextUtils.isEmpty(mediaUrls)) {
                mediaUrls += ",";
            }

            mediaUrls += item.getUploadedMedia();
        }

        return mediaUrls;
    }

    /**
     * Uses the same joining rules as getUploadedMediaUrls, applied to the thumbnail references.
     */
    public String getUploadedThumbUrls() {
        String mediaUrls = "";

        for(MediaUploadItem item : uploadList) {
            if(!TextUtils.isEmpty(mediaUrls)) {
                mediaUrls += ",";
            }

            mediaUrls += item.getUploadedThumb();
        }

        return mediaUrls;
    }

    public void upload(List<MediaUploadItem> uploadList, Object tag) {
        this.uploadList = uploadList;

        // The task reads uploadList through this instance at every step, so the list must not be
        // replaced while the task runs.
        compressTask = new ImageCompressAsyncTask(this, tag).execute();
    }

    /**
     * Skips items without an original file. An item counts as pending while its media state, or
     * its thumbnail state when a thumbnail path is set, is waiting, start or uploading; for
     * example, media succeed with the thumbnail still uploading returns false.
     */
    public boolean uploadCompleted() {
        for(MediaUploadItem item : uploadList) {
            if(TextUtils.isEmpty(item.getOriginalFile())) {
                continue;
            }

            if(item.getMediaUploadState() == CONST.MediaUploadState.waiting
                    || item.getMediaUploadState() == CONST.MediaUploadState.start
                    || item.getMediaUploadState() == CONST.MediaUploadState.uploading) {
                return false;
            }

            if(!TextUtils.isEmpty(item.getThumbnailFile())) {
                if(item.getThumbUploadState() == CONST.MediaUploadState.waiting
                        || item.getThumbUploadState() == CONST.MediaUploadState.start
                        || item.getThumbUploadState() == CONST.MediaUploadState.uploading) {
                    return false;
                }
            }
        }

        return true;
    }

    public void uploadImage(String path) {
        uploadImage(new File(path));
    }

    public void uploadImage(File file) {
        List<c_2> files = new ArrayList<>();

        files.add(new h_2(file));

        uploadImages(files);
    }

    public void uploadImage(File[] files) {
        List<c_2> fileList = new ArrayList<>();

        for(File file:files) {
            fileList.add(new h_2(file));
        }

        uploadImages(fileList);
    }

    /**
     * 图片压缩异步任务
     */
    public static class ImageCompressAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Held weakly, so the task does not keep the request object reachable.
         */
        private WeakReference<KalleUploadRequest> uploadRequestWeakReference;
        private Object uploadTag;

        public ImageCompressAsyncTask(KalleUploadRequest request, Object tag) {
            uploadRequestWeakReference = new WeakReference<KalleUploadRequest>(request);
            uploadTag = tag;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            KalleUploadRequest request = uploadRequestWeakReference.get();

            // Cancellation is checked once per item, before that item is processed, so an item
            // whose compression has already begun still finishes and is sent.
            for(int i = 0; i < request.uploadList.size(); i++) {
                if(isCancelled()) {
                    // Only the item at the current index is marked cancel; later items keep their
                    // states.
                    k_2.a(uploadTag);
                    request.uploadList.get(i).setMediaUploadState(CONST.MediaUploadState.cancel);
                    request.uploadList.get(i).setThumbUploadState(CONST.MediaUploadState.cancel);
                    return false;
                }

                MediaUploadItem item = request.uploadList.get(i);
                String output;

                // An item with no original file goes straight to uploadMediaFile, which sends
                // whatever compressed file or thumbnail it already carries.
                if(TextUtils.isEmpty(item.getOriginalFile())) {
                    uploadRequestWeakReference.get().uploadMediaFile(i, item, uploadTag);
                }
                else {
                    // The output path depends on the item index and file name, e.g. "song.jpg" at
                    // index 0 becomes "zipped-0-song.jpg" in the temp pictures folder. Originals
                    // that share a name map to distinct outputs.
                    output = AppConfig.getInstance().tempPicturesPath + File.separator + "zipped-" + i + "-" + FileUtil.getFilename(item.getOriginalFile());

                    // Compression runs on this background thread before the same item's upload
                    // starts, so the items are compressed and sent one after another.
                    ImageUtil.compressImage(item.getOriginalFile(), output, 60);

                    // The path is stored on the item before the upload, because uploadMediaFile
                    // reads the compressed path from the item.
                    item.setCompressedFile(output);

                    uploadRequestWeakReference.get().uploadMediaFile(i, item, uploadTag);
                }

            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }
}
