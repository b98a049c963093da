/*
 * Holds one goods detail reply: the id, least buy number, shop price and the colour and size
 * lists. Build it with the raw reply, then call parse to fill the fields.
 */
package com.zenvirix.module.explosion.c;

import com.zenvirix.ddm.model.GoodsColor;
import com.zenvirix.ddm.model.GoodsSize;

import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailModel extends BaseModel {

	private String goodsId;
	private String leastBuyNum;
	private String shopPrice;
	private List<GoodsColor> colors;
	private List<GoodsSize> sizes;

	public GoodsDetailModel() {
	}
	
	public GoodsDetailModel(String result){
		super(result);
	}
	
	/**
	 * Returns this so it can be chained after the constructor. With any code other than 100, every
	 * field stays null.
	 */
	public GoodsDetailModel parse(){
		if (100==getCode()) {
			try {
				JSONObject object = new JSONObject(result);
				goodsId = decodeField(object.optString("goods_id"));
				leastBuyNum = decodeField(object.optString("least_buy_num"));
				shopPrice = decodeField(object.optString("shop_price"));
				colors = new GoodsColor().parseList(object.optJSONArray("goods_color"));
				sizes = new GoodsSize().parseList(object.optJSONArray("goods_size"));
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error sets the code to -1, so callers that check getCode see the parse as
				// failed. Fields assigned before the error keep their values.
				code = -1;
			}
		}
		return this;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getLeastBuyNum() {
		return leastBuyNum;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public List<GoodsColor> getColors() {
		return colors;
	}

	public List<GoodsSize> getSizes() {
		return sizes;
	}
}
