/*
 * Stores and reads the signed-in user's data as strings in the private "KShopBuyer"
 * SharedPreferences file, so every method here shares one key space. A LoginModel is written field
 * by field through reflection, with each declared field name as its key. Reset writes empty
 * strings under those same names. The key constants and the string getter and setter read or write
 * single entries. The login checks, and the id getters that fall back to "0", treat an absent or
 * empty value as missing.
 */
package merry.koreashopbuyer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Field;

import merry.koreashopbuyer.model.LoginModel;

/**
 * 用户信息工具类
 */
public class UserInfoUtils {


    /**
     * Preference keys. The stored key is each constant's value, not its name, so HX_CODE reads the
     * entry "msg_no".
     */
    public static final String USER_ID = "user_id";
    public static final String MOBILE_TEL = "mobile_tel";
    public static final String AREA_NO = "area_no";

    public static final String USER_GROUP_ID = "user_group_id";
    public static final String USER_GROUP_NAME = "user_group_name";
    public static final String GROUP_RATE = "group_rate";
    public static final String USER_LOGIN_NAME = "user_login_name";
    public static final String USER_POINT = "user_point";
    public static final String USER_FEES = "user_fees";
    public static final String CREDIT_FEES = "credit_fees";
    public static final String RECHARGE_BACK_RATE = "recharge_back_rate";
    public static final String IS_AUDIT = "is_audit";
    public static final String IS_NONNECTHX = "is_nonnecthx";
    public static final String IS_PURCHASING_FREE = "is_purchasing_free";
    public static final String IS_AGENT = "is_agent";
    public static final String FIRST = "first";
    public static final String IS_DDMSTYLE = "is_ddmstyle";
    public static final String PURCHASING_APPLY_STATE = "purchasing_apply_state";
    public static final String HX_CODE = "msg_no";

    public static final String PUSH_TOKEN = "push_token";
    private static final String CONFIG_NAME = "KShopBuyer";


    /**
     * Every method opens the same file by name, so values written by one method are seen by the
     * others.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * 判断用户是否登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // Absent and empty both count as logged out, because the default is "" and
        // TextUtils.isEmpty treats "" as empty.
        String userID = getSharedPreferences(context).getString(USER_ID, "");
        return !TextUtils.isEmpty(userID);
    }

    /**
     * 判断用户是否登录
     *
     * @param context
     * @return
     */
    public static boolean isNCLogin(Context context) {
        // Same test as isLogin, but keyed on the stored mobile number instead of the user id.
        String mobile_tel = getSharedPreferences(context).getString(MOBILE_TEL, "");
        return !TextUtils.isEmpty(mobile_tel);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public static String getUserInfo(Context context, String paramName) {
        // Returns "" for a key that was never stored.
        return getSharedPreferences(context).getString(paramName, "");
    }



    /**
     * 保存用户信息
     *
     * @param context
     * @return
     */
    public static void saveUserInfo(Context context, String paramName, String paramValue) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putString(paramName, paramValue);
        // commit writes synchronously before returning, so a read right after sees the new value.
        edit.commit();
    }

    /**
     * 使用反射将对象序列化到share_prefs,根据属性名称作为key进行存储
     *
     * @param mContext
     * @param loginModel
     */
    public static void saveUserInfo(Context mContext, LoginModel loginModel) {
        // A null model is ignored and nothing is written.
        if (loginModel != null) {
            SharedPreferences sp = mContext.getSharedPreferences(
                    CONFIG_NAME, Context.MODE_PRIVATE);
            // 拿到该类声明的所有字段(不是继承得到的字段)
            Field[] field = loginModel.getClass().getDeclaredFields();
            SharedPreferences.Editor spEd = sp.edit();
            try {
                for (Field f : field) {
                    // 设置该对象可访问
                    f.setAccessible(true);
                    // Null or empty field values are skipped, so an older value stored under that
                    // key is kept rather than cleared.
                    if (f.get(loginModel) != null && !TextUtils.isEmpty(f.get(loginModel).toString())) {
                        // 存字段名和字段值
                        spEd.putString(f.getName(), f.get(loginModel).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Committed in finally, so entries put before a failing field are still saved.
                spEd.commit();
            }
        }
    }


    /**
     * 清空share_prefs中的用户信息，字段值置为空字符串""
     *
     * @param mContext void
     */
    public static void resetUserInfo(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        // Only keys equal to LoginModel's declared field names are blanked; entries saved under
        // any other key stay as they were.
        Field[] field = LoginModel.class.getDeclaredFields();
        SharedPreferences.Editor spEd = sp.edit();
        try {
            for (Field f : field) {
                f.setAccessible(true);
                spEd.putString(f.getName(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            spEd.commit();
        }
    }

    public static String getUserId(Context context) {
        String userId = getSharedPreferences(context).getString(USER_ID, "");
        // An absent or empty id comes back as "0", so callers always get a non-empty string.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public static String getUserGroupId(Context context) {
        String userGroupId = getSharedPreferences(context).getString(USER_GROUP_ID, "");
        // Same "0" fallback as getUserId.
        if (TextUtils.isEmpty(userGroupId)) {
            userGroupId = "0";
        }
        return userGroupId;
    }
}
