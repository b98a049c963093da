/*
 * Represents one group-buy item as sent by the server, with every value kept as a decoded string.
 * parseList is called on an instance built from the raw reply and returns new instances, one per
 * array element. The calling instance's own fields stay unset. Counts and prices stay strings, so
 * display code parses them itself.
 */
package com.zenvirix.module.explosion.c;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyGoods extends BaseModel {

	private String dbIndex;
	private String goodsId;
	private String buyNum;
	private String size;
	private String color;
	/**
	 * Together with groupTotalNum, this gives the spell list row the progress and maximum of its
	 * bar.
	 */
	private String buyTotalNum;
	private String leastBuyNum;
	/**
	 * The spell list row compares this with "2" to pick the finished look.
	 */
	private String groupStatus;
	private String publishUserId;
	private String groupEndTime;
	private String groupGoodsMemo;
	private String groupTotalNum;
	private String groupGoodsPriceRmb;
	private String groupGoodsPrice;
	private String goodsSourceImg;
	private String goodsPriceRmb;
	private String goodsPrice;
	private String goodsName;
	private String groupGoodsId;
	
	public GroupBuyGoods() {
	}
	
	public GroupBuyGoods(String result){
		super(result);
	}
	
	/**
	 * Has three outcomes. Code 100 gives one entry per array element, or an empty list for an
	 * empty array; code 101 gives an empty list. Any other code, or a JSON error, gives null, so
	 * callers can tell failure (null) from no data (empty).
	 */
	public List<GroupBuyGoods> parseList(){
		List<GroupBuyGoods> list;
		if (100 == getCode()) {
			try {
				list = new ArrayList<>();
				// Parses the inherited result string as a JSON array. A reply that is not an array
				// throws JSONException, and the method returns null.
				JSONArray array = new JSONArray(result);
				if (array.length()>0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						GroupBuyGoods group = new GroupBuyGoods();
						// optString yields an empty string for a missing key, so decodeField sees
						// "" rather than null.
						group.buyNum = decodeField(object.optString("buy_num"));
						group.size = decodeField(object.optString("goods_size"));
						group.color = decodeField(object.optString("goods_color"));
						group.buyTotalNum = decodeField(object.optString("buy_total_num"));
						group.leastBuyNum = decodeField(object.optString("least_buy_num"));
						group.groupStatus = decodeField(object.optString("group_status"));
						group.publishUserId = decodeField(object.optString("publish_user_id"));
						group.groupEndTime = decodeField(object.optString("group_end_time"));
						group.groupGoodsMemo = decodeField(object.optString("group_goods_memo"));
						group.groupTotalNum = decodeField(object.optString("group_total_num"));
						group.groupGoodsPriceRmb = decodeField(object.optString("group_goods_price_rmb"));
						group.groupGoodsPrice = decodeField(object.optString("group_goods_price"));
						group.goodsSourceImg = decodeField(object.optString("goods_source_img"));
						group.goodsPriceRmb = decodeField(object.optString("goods_price_rmb"));
						group.goodsPrice = decodeField(object.optString("goods_price"));
						group.goodsName = decodeField(object.optString("goods_name"));
						group.groupGoodsId = decodeField(object.optString("group_goods_id"));
						group.goodsId = decodeField(object.optString("goods_id"));
						group.dbIndex = decodeField(object.optString("db_index"));
						list.add(group);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Items parsed before the error are discarded along with the list.
				return null;
			}
		}else if (101 == getCode()) {
			list = new ArrayList<>();
		}else {
			return null;
		}
		return list;
	}

	public String getDbIndex() {
		return dbIndex;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getSize() {
		return size;
	}

	public String getColor() {
		return color;
	}

	public String getBuyTotalNum() {
		return buyTotalNum;
	}

	public String getLeastBuyNum() {
		return leastBuyNum;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public String getPublishUserId() {
		return publishUserId;
	}

	public String getGroupEndTime() {
		return groupEndTime;
	}

	public String getGroupGoodsMemo() {
		return groupGoodsMemo;
	}

	public String getGroupTotalNum() {
		return groupTotalNum;
	}

	public String getGroupGoodsPriceRmb() {
		return groupGoodsPriceRmb;
	}

	public String getGroupGoodsPrice() {
		return groupGoodsPrice;
	}

	public String getGoodsSourceImg() {
		return goodsSourceImg;
	}

	public String getGoodsPriceRmb() {
		return goodsPriceRmb;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGroupGoodsId() {
		return groupGoodsId;
	}
}
