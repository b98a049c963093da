/*
 * Describes one question the user asked: id, type, content, time, an answered flag, the answer
 * text and attached images. getQuestion_gallery returns the held list itself, which is null when
 * never assigned, so callers check it before iterating.
 */
package merry.koreashopbuyer.model.basic;

import java.util.ArrayList;

/**
 * 我的提问
 */
public class BasicUserQuestionModel {

    private String record_id;
    private String question_type;
    private String question_content;
    private String question_time;
    private String is_answer;
    private String answer_content;
    private ArrayList<BasicUserQuestionGalleryModel> question_gallery;

    public String getRecord_id() {
        return record_id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public String getQuestion_time() {
        return question_time;
    }

    public String getIs_answer() {
        return is_answer;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public ArrayList<BasicUserQuestionGalleryModel> getQuestion_gallery() {
        return question_gallery;
    }
}
