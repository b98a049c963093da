/*
 * Wraps one private preferences file. put picks the typed setter from the runtime class of the
 * value, and get picks the typed getter from the runtime class of the default. A key must
 * therefore be read with a default of the same type it was written with.
 */
package com.zenvirix.ddm.util.getui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具：按默认值 / 存入值的类型选择 get/put 方法。
 */
public class SpUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，类型由 value 决定（String、Integer、Boolean、Float、Long，其它类型存 toString()）。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as text, so a Double 1.5 is saved as "1.5" and reads back
            // only as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk asynchronously, but get sees the new value at once.
        editor.apply();
    }

    /**
     * 读取数据，类型由 defaultValue 决定；没有保存过时返回 defaultValue。
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // This branch handles a null default or an unlisted type. It returns a String, or null
        // when the key is absent and the default was null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
