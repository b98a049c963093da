/*
 * Reads and writes string values in the private preferences file "KShopBuyer". Login data is
 * stored by reflection, one key per LoginModel field name. Typed getters read fixed keys such as
 * "user_id" from the same file, so whatever saveLoginModel or putValue writes under those keys
 * feeds them. Every write ends with commit(), which writes synchronously on the calling thread.
 */
package merry.koreashopbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Field;

import merry.koreashopbuyer.model.LoginModel;

public class UserPrefs {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("KShopBuyer", Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	public static boolean hasMobileTel(Context context) {

		// A missing key and a stored empty string both count as no mobile number.
		String mobile=getPrefs(context).getString("mobile_tel", "");
		return  !TextUtils.isEmpty(mobile);
	}

	/**
	 * 通过key获取本地缓存
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getValue(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(key, "");
		
	}
	
	/**
	 * 保存至本地
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putValue(Context context, String key, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 保存登录信息，非空字段按字段名存储
	 * 
	 * @param context
	 * @param model
	 */
	public static void saveLoginModel(Context context, LoginModel model) {
		if (model != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"KShopBuyer", Context.MODE_PRIVATE);
			// getDeclaredFields returns this class's own fields, private and static ones included,
			// but not inherited ones.
			Field[] fields = model.getClass().getDeclaredFields();
			SharedPreferences.Editor editor = prefs.edit();
			try {
				for (Field field : fields) {
					field.setAccessible(true);
					// Null or empty fields are skipped, so an older stored value under that key
					// survives. Saving a model with an empty user_id keeps the previous id.
					if (field.get(model)!=null
							&& !TextUtils.isEmpty(field.get(model).toString())) {
						editor.putString(field.getName(), field.get(model).toString());
					}
				}
			} catch (Exception e) {
				// An exception stops the loop, but the finally block still commits the keys put
				// before the failure.
				e.printStackTrace();
			} finally {
				editor.commit();
			}
		}
	}
	
	/**
	 * 清除本地化缓存数据
	 * 
	 * @param context
	 */
	public static void clearLoginModel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"KShopBuyer", Context.MODE_PRIVATE);
		// Each field-name key is overwritten with "" rather than removed, so the getters treat it
		// as absent; getUserId then returns "0".
		Field[] fields = LoginModel.class.getDeclaredFields();
		SharedPreferences.Editor editor = prefs.edit();
		try {
			for (Field field : fields) {
				field.setAccessible(true);
				editor.putString(field.getName(), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			editor.commit();
		}
	}
	
	/**
	 * 获取会员id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		String mid=getPrefs(context).getString("user_id", "");
		// An empty or missing id becomes "0"; e.g. after clearLoginModel this returns "0".
		return TextUtils.isEmpty(mid)?"0":mid;
	}
	
	/**
	 * 获取会员id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserIdOrZero(Context context) {
		// Same key and same "0" fallback as getUserId.
		String pasd=getPrefs(context).getString("user_id", "");
		return TextUtils.isEmpty(pasd)?"0":pasd;
	}

	public static String getUserGroupIdOrZero(Context context) {
		String groupId=getPrefs(context).getString("user_group_id", "");
		return TextUtils.isEmpty(groupId)?"0":groupId;
	}
	
	/**
	 * Ignores the context and never reads the preferences file.
	 */
	public static String getEmpty(Context context) {
		return "";
	}
	
	/**
	 * 获取消息num
	 * 
	 * @param context
	 * @return
	 */
	public static String getMsgNo(Context context) {
		String msgNo=getPrefs(context).getString("msg_no", "");
		// Both branches give the stored string, so a missing key yields "".
		return TextUtils.isEmpty(msgNo)?"":msgNo;
	}

	public static String getIsPaymentOrZero(Context context) {
		String isPayment=getPrefs(context).getString("is_payment", "");
		return TextUtils.isEmpty(isPayment)?"0":isPayment;
	}

	/**
	 * 保存商品图片和相册图片字符串
	 * 
	 * @param context
	 * @param goodsImgStr
	 * @param galleryImgStr
	 */
	public static void saveImageStrings(Context context, String goodsImgStr,String galleryImgStr) {
			// Both image strings are written in one editor and one commit, so they are saved
			// together.
			SharedPreferences.Editor editor=getEditor(context);
			editor.putString("gallery_img_str", galleryImgStr);
			editor.putString("goods_img_str", goodsImgStr);
			editor.commit();

	}

	/**
	 * 获取商品图片和相册图片字符串
	 * 
	 * @param context
	 * @return 依次为商品图片、相册图片
	 */
	public static String[] getImageStrings(Context context) {
		SharedPreferences preferences =getPrefs(context);
		// Index 0 is the goods string and index 1 the gallery string, each "" when never saved.
		return new String[]{preferences.getString("goods_img_str", ""),preferences.getString("gallery_img_str", "") };
	}

	
}
