package merry.koreashopbuyer.model.hxconnect;

import android.text.TextUtils;

import java.util.List;

import merry.koreashopbuyer.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 朋友圈分享,返回的商品信息结构
 * 
 */
public class MomentDdmGoodsExtendInfoModel extends BaseModel {

	private String price; // 商品价格
	private String leastBuyNum; // 起码购买量
	private List<DdmShopSizeInfoModel> sizeList; // 尺码集合
	private List<DdmShopColorInfoModel> colorList; // 颜色集合
	private String goodsColors;// 颜色字符串
	private String goodsSizes; // 尺码字符串

	public MomentDdmGoodsExtendInfoModel() {
		super();
	}

	public MomentDdmGoodsExtendInfoModel(String result) {
		super(result);
	}

	/**
	 * Parses only when the base response code is 100; any other code returns this object
	 * unchanged, with every field still unset.
	 */
	public MomentDdmGoodsExtendInfoModel obtainModel() {
		if (getCode() == 100) {
			// The model is this same instance, so parsing fills the receiver and the return value
			// is only for chaining.
			MomentDdmGoodsExtendInfoModel model = this;
			try {
				// Reads from the raw result string held by the base class, not from a nested data
				// object.
				JSONObject jb = new JSONObject(result);
				model.setLeastBuyNum(decodeField(jb.optString("least_buy_num")));
				model.setPrice(decodeField(jb.optString("shop_price")));
				// goodsColors and goodsSizes are assigned directly, while the other fields go
				// through setters; both paths store to the same instance.
				goodsColors = decodeField(jb.optString("goods_colors"));
				// The color list is built only from a non-empty string; otherwise colorList keeps
				// its previous value, null on a fresh object.
				if (!TextUtils.isEmpty(goodsColors)) {
					model.setColorList(new DdmShopColorInfoModel().obtainList(goodsColors));
				}
				goodsSizes = decodeField(jb.optString("goods_sizes"));
				if (!TextUtils.isEmpty(goodsSizes)) {
					model.setSizeList(new DdmShopSizeInfoModel().obtainList(goodsSizes));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return model;
		}
		return this;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the leastBuyNum
	 */
	public String getLeastBuyNum() {
		return leastBuyNum;
	}

	/**
	 * @param leastBuyNum
	 *            the leastBuyNum to set
	 */
	public void setLeastBuyNum(String leastBuyNum) {
		this.leastBuyNum = leastBuyNum;
	}

	/**
	 * @return the sizeList
	 */
	public List<DdmShopSizeInfoModel> getSizeList() {
		return sizeList;
	}

	/**
	 * @param sizeList
	 *            the sizeList to set
	 */
	public void setSizeList(List<DdmShopSizeInfoModel> sizeList) {
		this.sizeList = sizeList;
	}

	/**
	 * @return the colorList
	 */
	public List<DdmShopColorInfoModel> getColorList() {
		return colorList;
	}

	/**
	 * @param colorList
	 *            the colorList to set
	 */
	public void setColorList(List<DdmShopColorInfoModel> colorList) {
		this.colorList = colorList;
	}

	/**
	 * @return the goodsColors
	 */
	public String getGoodsColors() {
		return goodsColors;
	}

	/**
	 * @param goodsColors
	 *            the goodsColors to set
	 */
	public void setGoodsColors(String goodsColors) {
		this.goodsColors = goodsColors;
	}

	/**
	 * @return the goodsSizes
	 */
	public String getGoodsSizes() {
		return goodsSizes;
	}

	/**
	 * @param goodsSizes
	 *            the goodsSizes to set
	 */
	public void setGoodsSizes(String goodsSizes) {
		this.goodsSizes = goodsSizes;
	}

}
