/*
 * Holds one product's detail record as plain mutable fields with getter and setter pairs. No
 * method computes anything, so each value comes back exactly as it was set. Every scalar is kept
 * as a String, including prices, stock, the exchange rate and flags such as is_add_color, so
 * callers must parse or compare text themselves. The nested lists for sizes, gallery items,
 * buyer-show entries, parts and colors are held by reference, so a getter returns the same
 * ArrayList that was passed to the setter. Any field that was never set stays null.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;

import merry.koreashopbuyer.model.goods.GoodsDetailsColorModel;

/**
 * 商品详情的model
 *
 */
public class WJHGoodsDetailsModel {

    private String goods_id;//商品的id
    private String goods_sn;//商品的编号
    private String goods_name;//商品的名称
    private String goods_size_detail;//商品的尺码详情

    private String goods_class_id;//商品的分类id

    public String getGoods_class_id() {
        return goods_class_id;
    }

    public String getGoods_class_name() {
        return goods_class_name;
    }

    public void setGoods_class_name(String goods_class_name) {
        this.goods_class_name = goods_class_name;
    }

    private String goods_class_name;//商品的分类名称
    /**
     * Only the reference is stored, so a caller that adds to or clears the list it passed in also
     * changes what getGoods_size later returns. The field is null until setGoods_size is called,
     * so check for null before iterating.
     */
    private ArrayList<WJHSizeModel> goods_size;//第一个键值对的列表
    /**
     * Each entry may be a picture or a video. WJHGoodsGalleryModel.sourceImage picks video_url
     * over the big image when the entry's img_type is "2".
     */
    private ArrayList<WJHGoodsGalleryModel> goods_gallery;//图片列表

    private String goods_price_hx;//第一个键值对的值

    private String goods_price_hxmin;//海星的原价

    private ArrayList<WjhGoodsBuyerShowModel> usershow_gallery;//买家秀
    /**
     * No method here derives this from goods_price and goods_exchange_rate. Each of the three is
     * set on its own, so they agree only if whoever fills the model makes them agree.
     */
    private String goods_price_rmb;//汇率兑换后的人民币
    private String goods_origin_address;//原产地

    private String huachat_goods_id;// 环信id


    public String getHuachat_goods_id() {
        return huachat_goods_id;
    }

    public void setHuachat_goods_id(String huachat_goods_id) {
        this.huachat_goods_id = huachat_goods_id;
    }

    /**
     * Returns the price as unparsed text. Arithmetic needs a conversion first, and a null check
     * for a model whose price was never set.
     */
    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    private String goods_price;// 海星价格
    private String visitcount;//访问次数
    /**
     * The rate is text, so multiplying by it needs parsing. For example, "170.5" must become a
     * number before a price can be converted with it.
     */
    private String goods_exchange_rate;//商品的汇率
    private String building_name;//商品所在馆的名称
    /**
     * This is matched as a string, so "1" and " 1" or "01" count as different values. The setter
     * stores whatever it is given, without checking.
     */
    private String goods_type; //商品类型： 1普通混批 2精品混批

    public String getLayer_name() {
        return layer_name;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    private String layer_name;//楼层名称
    private String door_name;//门牌号码
    private String integral_msg;//积分计算公式
    private ArrayList<WjhGoodsPartModel> goods_part;//部位列表
    /**
     * Kept as a String rather than a boolean. Code that tests it must compare against the exact
     * text the source sends, and it must treat null, meaning never set, as its own case.
     */
    private String is_can_shopcart;//是否可以加入购物车
    private String is_hide_merchant;//是否显示商店收藏，商店地址，商店icon,商店名字

    public String getGoods_stocknum() {
        return goods_stocknum;
    }

    public void setGoods_stocknum(String goods_stocknum) {
        this.goods_stocknum = goods_stocknum;
    }

    /**
     * Stock arrives as text, so a caller must convert it before comparing it with a requested
     * quantity. An unset value is null, which is not the same as "0".
     */
    private String goods_stocknum;//商品的库存
    private String is_schedule;//是否显示上款计划

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    private String is_collect;//是否收藏
    /**
     * The minimum per color is text as well. Checking an order against it, for example 3 against
     * "5", needs parsing first.
     */
    private String least_buynum;//每个颜色下用户最少采购量
    private String shipment_date;//商品的预计出货时间
    /**
     * Held by reference like goods_size. The list returned by getGoods_color is the one that was
     * set, and it is null until setGoods_color is called.
     */
    private ArrayList<GoodsDetailsColorModel> goods_color;//第二个键值对的列表
    private String add_time;//上新时间
    private String merchant_name;//商店名称
    private String merchant_id;//商店id
    private String goods_memo;//// 商品备注信息 (string)
    private String goods_share_url;  // 功能: 商品的二维码分享链接(string)
    private String goods_detail_url; // 功能: 商品详情的H5链接(string)

    public String getDb_index() {
        return db_index;
    }

    public void setDb_index(String db_index) {
        this.db_index = db_index;
    }

    private String db_index;//尺码的编码
    /**
     * The setter accepts any string. A value outside the two documented modes is kept unchanged,
     * and whether it is handled is left to whoever reads it.
     */
    private String is_add_color;//是否添加色码  0: 只需选择颜色，不用输入数量 1: 颜色和数量均需选择

    public String getIs_has_attribute() {
        return is_has_attribute;
    }

    public void setIs_has_attribute(String is_has_attribute) {
        this.is_has_attribute = is_has_attribute;
    }

    /**
     * This is stored and returned as text with no validation. The setter does not check it against
     * the documented "0" and "1" values.
     */
    private String is_has_attribute;// 是否有属性  (string) 0: 无属性,不需要判断,
    // 1: 有属性,需要判断

    public String getIs_add_color() {
        return is_add_color;
    }

    public void setIs_add_color(String is_add_color) {
        this.is_add_color = is_add_color;
    }



    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getGoods_price_rmb() {
        return goods_price_rmb;
    }

    public void setGoods_price_rmb(String goods_price_rmb) {
        this.goods_price_rmb = goods_price_rmb;
    }

    public String getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(String visitcount) {
        this.visitcount = visitcount;
    }

    public String getGoods_exchange_rate() {
        return goods_exchange_rate;
    }

    public void setGoods_exchange_rate(String goods_exchange_rate) {
        this.goods_exchange_rate = goods_exchange_rate;
    }

    public String getGoods_origin_address() {
        return goods_origin_address;
    }

    public void setGoods_origin_address(String goods_origin_address) {
        this.goods_origin_address = goods_origin_address;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so changing the result changes this
     * model's sizes.
     */
    public ArrayList<WJHSizeModel> getGoods_size() {
        return goods_size;
    }

    /**
     * Replaces the reference only. The previous list is no longer reachable through this model,
     * but it is not cleared.
     */
    public void setGoods_size(ArrayList<WJHSizeModel> goods_size) {
        this.goods_size = goods_size;
    }

    public ArrayList<WJHGoodsGalleryModel> getGoods_gallery() {
        return goods_gallery;
    }

    public void setGoods_gallery(ArrayList<WJHGoodsGalleryModel> goods_gallery) {
        this.goods_gallery = goods_gallery;
    }

    public String getGoods_price_hx() {
        return goods_price_hx;
    }

    public void setGoods_price_hx(String goods_price_hx) {
        this.goods_price_hx = goods_price_hx;
    }

    public String getGoods_price_hxmin() {
        return goods_price_hxmin;
    }

    public void setGoods_price_hxmin(String goods_price_hxmin) {
        this.goods_price_hxmin = goods_price_hxmin;
    }

    public ArrayList<WjhGoodsBuyerShowModel> getUsershow_gallery() {
        return usershow_gallery;
    }

    public void setUsershow_gallery(ArrayList<WjhGoodsBuyerShowModel> usershow_gallery) {
        this.usershow_gallery = usershow_gallery;
    }

    public String getIntegral_msg() {
        return integral_msg;
    }

    public void setIntegral_msg(String integral_msg) {
        this.integral_msg = integral_msg;
    }

    public ArrayList<WjhGoodsPartModel> getGoods_part() {
        return goods_part;
    }

    public void setGoods_part(ArrayList<WjhGoodsPartModel> goods_part) {
        this.goods_part = goods_part;
    }

    public String getIs_can_shopcart() {
        return is_can_shopcart;
    }

    public void setIs_can_shopcart(String is_can_shopcart) {
        this.is_can_shopcart = is_can_shopcart;
    }

    public String getIs_hide_merchant() {
        return is_hide_merchant;
    }

    public void setIs_hide_merchant(String is_hide_merchant) {
        this.is_hide_merchant = is_hide_merchant;
    }

    public String getIs_schedule() {
        return is_schedule;
    }

    public void setIs_schedule(String is_schedule) {
        this.is_schedule = is_schedule;
    }

    public String getLeast_buynum() {
        return least_buynum;
    }

    public void setLeast_buynum(String least_buynum) {
        this.least_buynum = least_buynum;
    }

    public String getShipment_date() {
        return shipment_date;
    }

    public void setShipment_date(String shipment_date) {
        this.shipment_date = shipment_date;
    }

    public ArrayList<GoodsDetailsColorModel> getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(ArrayList<GoodsDetailsColorModel> goods_color) {
        this.goods_color = goods_color;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoods_memo() {
        return goods_memo;
    }

    public void setGoods_memo(String goods_memo) {
        this.goods_memo = goods_memo;
    }

    public String getGoods_share_url() {
        return goods_share_url;
    }

    public void setGoods_share_url(String goods_share_url) {
        this.goods_share_url = goods_share_url;
    }

    public String getGoods_detail_url() {
        return goods_detail_url;
    }

    public void setGoods_detail_url(String goods_detail_url) {
        this.goods_detail_url = goods_detail_url;
    }

    public String getGoods_size_detail() {
        return goods_size_detail;
    }

    public void setGoods_size_detail(String goods_size_detail) {
        this.goods_size_detail = goods_size_detail;
    }
}
