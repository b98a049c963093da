/*
 * Serializable holder for one release's details, so an instance can be written with Java
 * serialization. Every field is kept as a string, so numeric values such as size are neither
 * parsed nor checked here. Version and md5 have setters but no getters in this class, while the
 * other fields have both.
 */
package com.zenvirix.appupdate.model;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {
    private String version;
    private String description;
    private String downloadUrl;
    /**
     * Kept as text; AppUpdater passes this value to the repository's update check.
     */
    private String size;
    private String md5;
    private String updateTime;
    private String releaseNotes;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }
}
