/*
 * Describes one gallery item that may be a picture or a video, and exposes its URLs through
 * several image interfaces so that one object can feed different image viewers. Only sourceImage
 * looks at img_type. Every other accessor returns a field directly or delegates to bigImage.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.imp.Ignore;

import java.io.Serializable;

import merry.koreashopbuyer.brower.model.BrowsableImage;

/**
 * 商品图片的model
 * 
 */
public class WJHGoodsGalleryModel implements HHSmallBigImageImp, Serializable, BrowsableImage {

	private String goods_big_img;// 商品的大图

	private String goods_thumb_img;// 商品的小图

	private String gallery_id;// 图片的id
	/**
	 * This is a primitive boolean, so a new instance starts unselected (false) until setSelect is
	 * called.
	 */
	@Ignore
	private boolean isSelect;// 图片是否被选中

	private String video_url;// 视频连接

	private String img_type;// 图片类型的标识

	public String getGoods_big_img() {
		return goods_big_img;
	}

	public void setGoods_big_img(String goods_big_img) {
		this.goods_big_img = goods_big_img;
	}

	public String getGoods_thumb_img() {
		return goods_thumb_img;
	}

	public void setGoods_thumb_img(String goods_thumb_img) {
		this.goods_thumb_img = goods_thumb_img;
	}

	public String getGallery_id() {
		return gallery_id;
	}

	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getImg_type() {
		return img_type;
	}

	public void setImg_type(String img_type) {
		this.img_type = img_type;
	}

	public String thumbImage() {
		return goods_thumb_img;
	}

	@Override
	public String bigImage() {
		return goods_big_img;
	}

	// 类型为"2"时返回视频地址
	@Override
	public String sourceImage() {
		// "2".equals(...) is false for null, so an item whose img_type was never set falls through
		// to goods_big_img. For example, "1" returns goods_big_img, and "2" returns video_url even
		// when that is null.
		return "2".equals(img_type) ? video_url : goods_big_img;
	}

	@Override
	public String imageType() {
		return img_type;
	}

	@Override
	public String getBigImage() {
		// Delegates to bigImage, so a video item returns goods_big_img here, never video_url.
		return bigImage();
	}

	@Override
	public String getDefaultImage() {
		// Also delegates to bigImage, so it returns the same value as getBigImage.
		return bigImage();
	}
}
