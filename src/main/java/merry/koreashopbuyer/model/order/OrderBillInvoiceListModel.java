/*
 * Describes one invoice image of a bill by its id, source image and thumbnail, and exposes them
 * through two image interfaces.
 */
package merry.koreashopbuyer.model.order;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import merry.koreashopbuyer.imp.CommonPublishGalleryImp;

/**
 * 包裹单发票模型
 *
 */
public class OrderBillInvoiceListModel implements HHSmallBigImageImp, CommonPublishGalleryImp {

	private String bill_invoice_id;
	private String source_img;
	private String thumb_img;

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getBill_invoice_id() {
		return bill_invoice_id;
	}

	public void setBill_invoice_id(String bill_invoice_id) {
		this.bill_invoice_id = bill_invoice_id;
	}

	/**
	 * The publish gallery gets the thumbnail and the invoice id. getDefaultImage and getBigImage
	 * below both return source_img, so the small/big viewer shows the same source image in both
	 * roles.
	 */
	@Override
	public String getPublishImage() {
		return thumb_img;
	}

	@Override
	public String getPublishImageId() {
		return bill_invoice_id;
	}

	@Override
	public String getDefaultImage() {
		return source_img;
	}

	@Override
	public String getBigImage() {
		return source_img;
	}
}
