/*
 * Represents one goods entry of a list and turns a JSON reply into a list of such entries. Besides
 * its plain getters and setters, it implements two interfaces by mapping their methods onto its
 * fields: the goods id and thumbnail serve as the list id and list image, the big image serves as
 * both the default and the large image, and db_index serves as the index. obtainGoodsList builds
 * fresh instances from the reply and never reads or changes the fields of the instance it is
 * called on.
 */
package merry.koreashopbuyer.model;

import android.text.TextUtils;

import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.imp.Ignore;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.imp.GoodsListClazz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainBaseDataListModel implements HHSmallBigImageImp,
		GoodsListClazz {
	private String collect_count;//收藏数
	private String visit_count;//浏览数
	private String goods_price_hxmin;
	private String goods_price_hx;
	private String goods_price_rmb;
	private String goods_price;
	private String gallery_count;
	private String usershow_count;
	private String goods_name;// 商品名称
	private String goods_big_img;// 商品大图标
	private String goods_thumb_img;// 商品缩略图
	private String goods_id;
	private String is_exclusive;
	@Ignore
	private String is_choose;
	/**
	 * Also left null by obtainGoodsList; getDbIndex and getDb_index both return it.
	 */
	private String db_index;

	public String getDb_index() {
		return db_index;
	}

	public void setDb_index(String db_index) {
		this.db_index = db_index;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_thumb_img() {
		return goods_thumb_img;
	}

	public void setGoods_thumb_img(String goods_thumb_img) {
		this.goods_thumb_img = goods_thumb_img;
	}

	/**
	 * List id for GoodsListClazz, the same value as getGoods_id.
	 */
	@Override
	public String getGoodsID() {
		return goods_id;
	}

	@Override
	public String getGoodsImage() {
		return goods_thumb_img;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getGoods_price_hxmin() {
		return goods_price_hxmin;
	}

	public void setGoods_price_hxmin(String goods_price_hxmin) {
		this.goods_price_hxmin = goods_price_hxmin;
	}

	public String getGoods_price_hx() {
		return goods_price_hx;
	}

	public void setGoods_price_hx(String goods_price_hx) {
		this.goods_price_hx = goods_price_hx;
	}

	public String getGoods_price_rmb() {
		return goods_price_rmb;
	}

	public void setGoods_price_rmb(String goods_price_rmb) {
		this.goods_price_rmb = goods_price_rmb;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGallery_count() {
		return gallery_count;
	}

	public void setGallery_count(String gallery_count) {
		this.gallery_count = gallery_count;
	}

	public String getUsershow_count() {
		return usershow_count;
	}

	public void setUsershow_count(String usershow_count) {
		this.usershow_count = usershow_count;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_big_img() {
		return goods_big_img;
	}

	public void setGoods_big_img(String goods_big_img) {
		this.goods_big_img = goods_big_img;
	}

	/**
	 * Both the default and the big image come from goods_big_img, so the two always agree; the
	 * thumbnail is exposed through getGoodsImage instead.
	 */
	@Override
	public String getDefaultImage() {
		return getGoods_big_img();
	}

	@Override
	public String getBigImage() {
		return getGoods_big_img();
	}

	public String getIs_choose() {
		return is_choose;
	}

	public void setIs_choose(String is_choose) {
		this.is_choose = is_choose;
	}

	public String getIs_exclusive() {
		return is_exclusive;
	}

	public void setIs_exclusive(String is_exclusive) {
		this.is_exclusive = is_exclusive;
	}

	@Override
	public String getDbIndex() {
		return db_index;
	}

	/**
	 * Returns null, not an empty list, when json is null or empty, when the reply's code is not
	 * 100, when result is empty or absent, or when the text is not valid JSON (the exception is
	 * printed and swallowed). A missing code counts as 0 because optInt defaults to 0, so it also
	 * yields null. Callers must check for null before iterating. Example:
	 * {"code":100,"result":[{"goods_id":"7"},{"goods_id":"8"}]} gives a list of two entries in
	 * array order, each goods_id taken from TextCodec.decode of its string.
	 */
	public List<MainBaseDataListModel> obtainGoodsList(String json) {
		List<MainBaseDataListModel> list = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (100 == object.optInt("code")) {
					// A reply with code 100 but no "result" array makes optJSONArray return null,
					// which is treated the same as an empty result array.
					JSONArray array = object.optJSONArray("result");
					if (array != null && array.length() > 0) {
						list = new ArrayList<MainBaseDataListModel>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							MainBaseDataListModel bm = new MainBaseDataListModel();
							// Each field is read with optString, so a missing key gives an empty
							// string before decoding rather than an exception, and every value
							// passes through TextCodec.decode.
							bm.setCollect_count(TextCodec.decode(obj
									.optString("collect_count")));
							bm.setVisit_count(TextCodec.decode(obj
									.optString("visit_count")));
							bm.setGoods_price_hxmin(TextCodec.decode(obj
									.optString("goods_price_hxmin")));
							bm.setGoods_price_hx(TextCodec.decode(obj
									.optString("goods_price_hx")));
							bm.setGoods_price_rmb(TextCodec.decode(obj
									.optString("goods_price_rmb")));
							bm.setGoods_price(TextCodec.decode(obj
									.optString("goods_price")));
							bm.setGallery_count(TextCodec.decode(obj
									.optString("gallery_count")));
							bm.setUsershow_count(TextCodec.decode(obj
									.optString("usershow_count")));
							bm.setGoods_name(TextCodec.decode(obj
									.optString("goods_name")));
							bm.setGoods_big_img(TextCodec.decode(obj
									.optString("goods_big_img")));
							bm.setGoods_thumb_img(TextCodec.decode(obj
									.optString("goods_thumb_img")));
							bm.setGoods_id(TextCodec.decode(obj
									.optString("goods_id")));
							bm.setIs_exclusive(TextCodec.decode(obj
									.optString("is_exclusive")));
							list.add(bm);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
