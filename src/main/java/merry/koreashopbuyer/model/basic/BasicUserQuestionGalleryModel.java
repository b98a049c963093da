/*
 * Holds one question image as a pair of source and thumbnail image strings and exposes it through
 * HHSmallBigImageImp. Both interface methods return the source image, so the thumbnail is
 * reachable only through its own getter.
 */
package merry.koreashopbuyer.model.basic;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * Description:问题描述的问题图集
 */
public class BasicUserQuestionGalleryModel implements HHSmallBigImageImp {

    /**
     * 问题图集原图
     */
    private String question_source_img;
    /**
     * 问题图集缩略图
     */
    private String question_thumb_img;

    public String getQuestion_source_img() {
        return question_source_img;
    }

    public void setQuestion_source_img(String question_source_img) {
        this.question_source_img = question_source_img;
    }

    public String getQuestion_thumb_img() {
        return question_thumb_img;
    }

    public void setQuestion_thumb_img(String question_thumb_img) {
        this.question_thumb_img = question_thumb_img;
    }

    /**
     * Default and big image are the same source image here; the thumbnail is not used.
     */
    @Override
    public String getDefaultImage() {
        return question_source_img;
    }

    @Override
    public String getBigImage() {
        return question_source_img;
    }
}
