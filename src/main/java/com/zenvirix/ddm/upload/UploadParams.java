/*
 * Collects the data for one upload (a type, an image list, an optional video cover and URL, and
 * watermark text) and turns it into two maps. buildRequestBody makes the text form parts, and
 * buildImageParams maps field names to file paths or URLs.
 */
package com.zenvirix.ddm.upload;

import android.text.TextUtils;

import com.zenvirix.hhsoftlib.net.RequestBodyUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Upload parameter helper.
 */
public class UploadParams {
    private String type;
    private List<UploadImage> images;
    private String videoCover;
    private String videoUrl;
    /** Watermark text; sent as an empty value when unset. */
    private String waterText;

    public UploadParams(String type) {
        super();
        this.type = type;
    }

    public void setImages(List<UploadImage> list) {
        this.images = list;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    /**
     * Each value becomes a text RequestBody; the HashMap keeps no order, and "type" is always
     * present.
     */
    public Map<String, RequestBody> buildRequestBody() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("type", RequestBodyUtils.createTextBody(type));
        if (!TextUtils.isEmpty(waterText)) {
            map.put("waterText", RequestBodyUtils.createTextBody(waterText));
        } else {
            map.put("waterText", RequestBodyUtils.createTextBody(""));
        }
        return map;
    }

    public Map<String, String> buildImageParams() {
        // LinkedHashMap keeps insertion order, so the images come in list order, followed by the
        // video.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                UploadImage image = images.get(i);
                // The key holds the list index and image type, e.g. the second image of type "2"
                // becomes "img_1_2".
                params.put("img_" + i + "_" + image.getType(), image.getPath());
            }
        }

        // 这里视频以一个文件形式上传，区别于图片列表
        if (!TextUtils.isEmpty(videoCover) && !TextUtils.isEmpty(videoUrl)) {
            params.put("video_0_cover", videoCover);
            params.put("video_0", videoUrl);
        }
        return params;
    }

}
