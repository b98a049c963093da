/*
 * Base for response models that parse a JSON envelope of code, msg and result when constructed. It
 * also offers helpers that decode text fields with TextCodec.
 */
package merry.koreashopbuyer.model;

import android.text.TextUtils;

import com.albetia.hhbaseutils.TextCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses read result and code after super(json) runs. The no-argument constructor leaves code
 * at 0 and msg and result null.
 */
public abstract class BaseModel<T> {
    protected int code;
    private String msg;
    public String result;

    public BaseModel(String josn) {
        parseJson(josn);
    }


    public BaseModel() {
    }

    private void parseJson(String josn) {
        // Null or empty input and unparseable JSON both give code -1 with an empty msg and result.
        // Missing keys give code 0 and an empty msg.
        if (TextUtils.isEmpty(josn)) {
            code = -1;
            msg = "";
            result = "";
        } else {
            try {
                JSONObject object = new JSONObject(josn);
                code = object.optInt("code");
                msg = object.optString("msg");
                result = object.optString("result", "");
            } catch (JSONException e) {
                code = -1;
                msg = "";
                result = "";
            }
        }
    }


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


    public String decodeField(String str) {
        return TextCodec.decode(str);
    }

    public String decodeField(JSONObject object, String key) {
        return TextCodec.decode(object.optString(key));
    }
}
