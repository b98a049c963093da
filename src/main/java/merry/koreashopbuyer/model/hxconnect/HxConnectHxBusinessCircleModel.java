/*
 * Holds one post of the business-circle feed: author fields, text, a gallery of photos or videos,
 * and the follow flag. When the post carries shared goods, getType7Model turns txt_json into a
 * type 7 model on first call. It first decodes each top-level value of txt_json and then caches
 * the result. is_follow is the only field with a setter, so the follow state can change on an
 * already loaded post.
 */
package merry.koreashopbuyer.model.hxconnect;

import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.imp.Ignore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 华信商圈动态;type 为 7 时 txt_json 是商家分享的商品
 */
public class HxConnectHxBusinessCircleModel {

    private String words_id;
    private String share_id;
    private String login_name;
    private String user_name;
    private String author_name;
    private String head_img;
    private String user_certificate_state;
    private String publish_time;
    private String content;
    private String remarks;
    /**
     * Raw JSON text whose top-level values are still encoded; it is read only through
     * getType7Model, which decodes it.
     */
    private String txt_json;
    private ArrayList<HxConnectHxBusinessCirclePhotoModel> gallery;
    /**
     * Built from txt_json on first use; not a key of the response.
     */
    @Ignore
    private HxConnectHxBusinessCircleType7Model type7Model;
    private String user_id;
    private String is_follow;

    public String getWords_id() {
        return words_id;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getUser_certificate_state() {
        return user_certificate_state;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTxt_json() {
        return txt_json;
    }

    public ArrayList<HxConnectHxBusinessCirclePhotoModel> getGallery() {
        return gallery;
    }

    public HxConnectHxBusinessCircleType7Model getType7Model() {
        // The model is built once and cached. Later calls return the same instance, so changes
        // made to it persist, and a txt_json value that arrives later is not picked up.
        if (type7Model == null) {
            type7Model = new HxConnectHxBusinessCircleType7Model(decodeValues(txt_json));
        }
        return type7Model;
    }

    /**
     * txt_json's values are Base64 like every value of a response (ResponseParser.getJsonValue decodes them one by
     * one); the type 7 model reads them as they are, so it is given the decoded copy.
     */
    private static String decodeValues(String json) {
        try {
            // A null or non-object txt_json throws here, and the catch hands the unchanged string
            // to the type 7 model.
            JSONObject in = new JSONObject(json);
            JSONObject out = new JSONObject();
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value is read as a string and decoded, so {"goods_name":"<encoded>"}
                // becomes {"goods_name":"<decoded>"}. Non-string values also come out as strings.
                out.put(key, TextCodec.decode(in.optString(key)));
            }
            return out.toString();
        } catch (Exception e) {
            // Any failure, including one thrown while decoding a value, falls back to the original
            // text instead of a partial copy.
            return json;
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }
}
