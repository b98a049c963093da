package merry.koreashopbuyer.model.hxconnect;

import android.text.TextUtils;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type = 7 商家分享的商品
 */
public class HxConnectHxBusinessCircleType7Model extends BaseModel {
	private String title;//商品名称
	/**
	 * Filled from the JSON key "merchant_id", not "ddm_merchant_id", so the field name and the
	 * wire key differ.
	 */
	private String ddm_merchant_id;//商家ID
	private String goods_price;//市场价 字符串
	private String first_class_id;//第一分类ID
	private String second_class_id;//第二分类ID
	private String third_class_id;//第三分类ID
	private String first_class_name;//第一分类名字
	private String second_class_name;//第二分类名字
	private String third_class_name;//第三分类名字
	private String ddm_type;//商品所属 ddm 分类
	private String brand_id;//品牌ID
	private String basic_price;//批发价 字符串
	private String goods_sn;//商品编号
	private String goods_id;//商品 ID	
	private String db_index;//数据库中的ID 更新时间用

	public HxConnectHxBusinessCircleType7Model() {
		super();
	}

	/**
	 * A malformed string leaves every field that was not yet read at null, because the
	 * JSONException is swallowed and nothing is rethrown.
	 */
	public HxConnectHxBusinessCircleType7Model(String sourceJson) {
		super();
		try {
			// Each optString returns an empty string for a missing key, so a parsed model holds
			// empty strings rather than nulls.
			JSONObject jb = new JSONObject(sourceJson);
			title = jb.optString("title");
			ddm_merchant_id = jb.optString("merchant_id");
			goods_price = jb.optString("goods_price");
			first_class_id = jb.optString("first_class_id");
			second_class_id = jb.optString("second_class_id");
			third_class_id = jb.optString("third_class_id");
			first_class_name = jb.optString("first_class_name");
			second_class_name = jb.optString("second_class_name");
			third_class_name = jb.optString("third_class_name");
			ddm_type = jb.optString("ddm_type");
			brand_id = jb.optString("brand_id");
			basic_price = jb.optString("basic_price");
			goods_sn = jb.optString("goods_sn");
			goods_id = jb.optString("goods_id");
			// db_index is read last, so it stays null whenever an earlier step fails.
			db_index = jb.optString("db_index");
		} catch (JSONException ex) {
		}
	}
	
	/**
	 * Returns "0" when db_index is null or empty, so callers comparing update times always get a
	 * value to parse.
	 */
	public String getDb_index() {
		return TextUtils.isEmpty(db_index) ? "0" : db_index;
	}

	/**
	 * The stored value is kept as given; only the getter supplies the "0" default.
	 */
	public void setDb_index(String db_index) {
		this.db_index = db_index;
	}



	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the ddm_merchant_id
	 */
	public String getDdm_merchant_id() {
		return ddm_merchant_id;
	}

	/**
	 * @param ddm_merchant_id
	 *            the ddm_merchant_id to set
	 */
	public void setDdm_merchant_id(String ddm_merchant_id) {
		this.ddm_merchant_id = ddm_merchant_id;
	}

	/**
	 * @return the goods_price
	 */
	public String getGoods_price() {
		return goods_price;
	}

	/**
	 * @param goods_price
	 *            the goods_price to set
	 */
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	/**
	 * @return the first_class_id
	 */
	public String getFirst_class_id() {
		return first_class_id;
	}

	/**
	 * @param first_class_id
	 *            the first_class_id to set
	 */
	public void setFirst_class_id(String first_class_id) {
		this.first_class_id = first_class_id;
	}

	/**
	 * @return the second_class_id
	 */
	public String getSecond_class_id() {
		return second_class_id;
	}

	/**
	 * @param second_class_id
	 *            the second_class_id to set
	 */
	public void setSecond_class_id(String second_class_id) {
		this.second_class_id = second_class_id;
	}

	/**
	 * @return the third_class_id
	 */
	public String getThird_class_id() {
		return third_class_id;
	}

	/**
	 * @param third_class_id
	 *            the third_class_id to set
	 */
	public void setThird_class_id(String third_class_id) {
		this.third_class_id = third_class_id;
	}

	/**
	 * @return the first_class_name
	 */
	public String getFirst_class_name() {
		return first_class_name;
	}

	/**
	 * @param first_class_name
	 *            the first_class_name to set
	 */
	public void setFirst_class_name(String first_class_name) {
		this.first_class_name = first_class_name;
	}

	/**
	 * @return the second_class_name
	 */
	public String getSecond_class_name() {
		return second_class_name;
	}

	/**
	 * @param second_class_name
	 *            the second_class_name to set
	 */
	public void setSecond_class_name(String second_class_name) {
		this.second_class_name = second_class_name;
	}

	/**
	 * @return the third_class_name
	 */
	public String getThird_class_name() {
		return third_class_name;
	}

	/**
	 * @param third_class_name
	 *            the third_class_name to set
	 */
	public void setThird_class_name(String third_class_name) {
		this.third_class_name = third_class_name;
	}

	/**
	 * @return the ddm_type
	 */
	public String getDdm_type() {
		return ddm_type;
	}

	/**
	 * @param ddm_type
	 *            the ddm_type to set
	 */
	public void setDdm_type(String ddm_type) {
		this.ddm_type = ddm_type;
	}

	/**
	 * @return the brand_id
	 */
	public String getBrand_id() {
		return brand_id;
	}

	/**
	 * @param brand_id
	 *            the brand_id to set
	 */
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * @return the basic_price
	 */
	public String getBasic_price() {
		return basic_price;
	}

	/**
	 * @param basic_price
	 *            the basic_price to set
	 */
	public void setBasic_price(String basic_price) {
		this.basic_price = basic_price;
	}

	/**
	 * @return the goods_sn
	 */
	public String getGoods_sn() {
		return goods_sn;
	}

	/**
	 * @param goods_sn
	 *            the goods_sn to set
	 */
	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	/**
	 * @return the goods_id
	 */
	public String getGoods_id() {
		return goods_id;
	}

	/**
	 * @param goods_id
	 *            the goods_id to set
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
}
