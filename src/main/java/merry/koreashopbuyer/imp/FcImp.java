/*
 * Data contract for an entry on a circle page. It exposes author and publisher ids, the message
 * type and text, a voice clip and its time, and photos as remote models or local paths. It also
 * gives share details and a local flag, plus two pieces of view state that callers can set: the
 * content line count and an open flag.
 */
package merry.koreashopbuyer.imp;

import java.util.ArrayList;

import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCirclePhotoModel;

/**
 * 圈子界面的实现接口
 */
public interface FcImp {

    Integer getContentLine();

    void setContentLine(int contentLineCount);

    String getVoice_url();

    String getVoiceTime();

    String getId();

    String getLogo_id();

    String getAuthor_name();

    String getPublish_user_id();

    String getAuthor_user_id();

    String getMsg_type();

    String getContent();

    String getShare_id();

    ArrayList<HxConnectHxBusinessCirclePhotoModel> getPhotos();

    String getSharePrice();

    String isOpen();

    String getShare_reason();

    String getShare_url();

    void setIsOpen(String isOpen);

    ArrayList<String> getLocalPhotos();

    boolean getIsLocal();
}
