/*
 * Turns a server reply holding correction records into a list of BasicErrorModel items, one per
 * JSON object, each carrying the record's id, content, time, reply flag, reply time and reply
 * content. The list is built by obtainList on an instance created with the raw reply; that
 * instance supplies the inherited code and result, while the items it returns are created with the
 * no-argument constructor and filled through the setters.
 */
package merry.koreashopbuyer.model.basic;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:业务人员纠错记录列表model
 */
public class BasicErrorModel extends BaseModel {
    /**
     * 纠错id
     */
    private String correctId;
    /**
     * 纠错内容
     */
    private String correctContent;
    /**
     * 纠错时间
     */
    private String correctTime;
    /**
     * 是否回复
     */
    private String isReply;
    /**
     * 回复时间
     */
    private String replyTime;
    /**
     * 回复内容
     */
    private String replyContent;

    /**
     * Creates an empty item that obtainList then fills field by field through the setters.
     */
    public BasicErrorModel() {

    }

    public BasicErrorModel(String result) {
        super(result);
    }

    /**
     * 获取列表
     *
     * @return 集合
     */
    public List<BasicErrorModel> obtainList() {
        // Codes -1 and 100001 give null rather than a list, so callers must tell this case apart
        // from an empty result.
        if (-1 == getCode() || 100001 == getCode()) {
            return null;
        }
        List<BasicErrorModel> list = null;
        // Only code 100 parses the result; any other code falls through to the empty list below. A
        // result of two JSON objects gives two items in array order.
        if (100 == getCode()) {
            list = new ArrayList<BasicErrorModel>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    BasicErrorModel model = new BasicErrorModel();
                    model.setCorrectId(decodeField(object.optString("correct_id")));
                    model.setCorrectContent(decodeField(object.optString("correct_content")));
                    model.setCorrectTime(decodeField(object.optString("correct_time")));
                    model.setIsReply(decodeField(object.optString("is_reply")));
                    model.setReplyTime(decodeField(object.optString("reply_time")));
                    model.setReplyContent(decodeField(object.optString("reply_content")));
                    list.add(model);
                }
            } catch (JSONException e) {
                // If result is not a JSON array, the constructor throws, the trace is printed and
                // the list stays empty.
                e.printStackTrace();
            }
        }
        // Covers every code other than 100, -1 and 100001, so those get an empty list instead of
        // null.
        if (null == list) {
            list = new ArrayList<BasicErrorModel>();
        }
        return list;
    }

    public String getCorrectId() {
        return correctId;
    }

    public void setCorrectId(String correctId) {
        this.correctId = correctId;
    }

    public String getCorrectContent() {
        return correctContent;
    }

    public void setCorrectContent(String correctContent) {
        this.correctContent = correctContent;
    }

    public String getCorrectTime() {
        return correctTime;
    }

    public void setCorrectTime(String correctTime) {
        this.correctTime = correctTime;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
