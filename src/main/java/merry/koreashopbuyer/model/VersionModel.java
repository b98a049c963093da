/*
 * Carries update info: version number, a must-update flag, a store URL and release notes. The flag
 * is a string, so callers compare its text rather than test a boolean.
 */
package merry.koreashopbuyer.model;

/**
 * 版本更新信息
 */
public class VersionModel {

    private String version_num;
    private String is_must_update;
    private String itunes_url;
    private String update_content;

    public String getVersion_num() {
        return version_num;
    }

    public String getIs_must_update() {
        return is_must_update;
    }

    public String getItunes_url() {
        return itunes_url;
    }

    public String getUpdate_content() {
        return update_content;
    }
}
