/*
 * Describes one goods card of the HuaChat preferred list, with the seller's ids and nickname. It
 * also holds the detail page URL and the goods image, name, price and serial number. Every field,
 * including the price, is kept as a string, exactly as received.
 */
package merry.koreashopbuyer.model.index;

/**
 * 华聊优选商品;接口字段为驼峰命名
 */
public class HuaChatSelectListInfo {

    private String husrId;
    private String nickName;
    private String huaChat;
    private String detailUrl;
    private String goodsImg;
    private String goodsName;
    private String goodsPrice;
    private String goodsSn;

    public String getHusrId() {
        return husrId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHuaChat() {
        return huaChat;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsSn() {
        return goodsSn;
    }
}
