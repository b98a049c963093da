/*
 * Lets the user pick one photo and upload it either as an identity document (mark 0) or as a trade
 * screenshot (any other mark), with ids and price taken from the launching intent. Tapping the
 * image starts photo selection, and onPhotosSelected compresses the choice and sets uploadPath.
 * The confirm button refuses to continue while uploadPath is empty; otherwise uploadImage posts
 * the result code to processHandlerMsg. On code 100 the activity returns RESULT_OK with is_su set
 * to true and finishes.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.zenvirix.ddm.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.data.NCDataManager;
import merry.koreashopbuyer.data.ResponseParser;

/**
 * 上传证明图片界面
 */
public class NCUploadImgActivity extends BaseSelectActivity implements View.OnClickListener {

	private TextView tv_hint, tv_sure;
	private ImageView iv_img;
	private final int fixedMode = 0;
	/**
	 * Any value other than 0 behaves like 1 throughout this class.
	 */
	private int mark = 0;// 0上传实名证件，1上传交易截图
	private String cameraPath = "";// 压缩后的图片路径
	private String uploadPath = "";// 需要上传的图片路径

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nc_uploadimg, null);
		tv_hint = (TextView) ViewFinder.findView(view, R.id.tv_img_hint);
		iv_img = (ImageView) ViewFinder.findView(view, R.id.iv_img);
		tv_sure = (TextView) ViewFinder.findView(view, R.id.tv_img_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.upload_img);
		mark = getIntent().getIntExtra("mark", 0);
		if (mark == 0) {
			tv_hint.setText(R.string.hint_img_idcard);
		} else {
			tv_hint.setText(R.string.hint_img_trade);
		}
	}

	@Override
	public void initListeners() {
		iv_img.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_img:
			// Picked photos come back through onPhotosSelected.
			startSelectPhoto(1);
			break;
		case R.id.tv_img_sure:
			// An empty uploadPath means no photo has been picked yet; the toast asks for the kind
			// of image that mark selects.
			if (TextUtils.isEmpty(uploadPath)) {
				if (mark == 0) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.input_buy_idcard);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.input_buy_trade);
				}
			} else {
				uploadImage(uploadPath);
			}
			break;
		}

	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {

		// A new target path is made for each selection, so earlier compressed files are not
		// reused.
		cameraPath = FileUtils.createImagePath();
		// 压缩成功则上传压缩后的图片，否则上传原图
		boolean flag = HHImageUtils.compressImageFile(photos.get(0), 800, 800, cameraPath, 70);
		if (flag) {
			uploadPath = cameraPath;
		} else {
			uploadPath = photos.get(0);
		}
		// The preview shows the original photo even when the compressed copy is the one uploaded.
		ImageLoader.loadImage(R.drawable.default_image_1_1, photos.get(0), iv_img);
	}

	private void uploadImage(final String path) {
		final Map<String, String> params = new HashMap<String, String>();
		// mark 0 sends user_id with img_type 6. Otherwise the same user_id extra is sent as
		// sell_no, with the price extra as sell_price. mark is also passed to uploadImg.
		if (mark == 0) {
			params.put("user_id", getIntent().getStringExtra("user_id"));
			params.put("img_type", "6");
		} else {
			params.put("sell_no", getIntent().getStringExtra("user_id"));
			params.put("sell_price", getIntent().getStringExtra("price"));
		}
		final Map<String, String> imgParams = new HashMap<String, String>();
		// The file to upload travels under the key path.
		imgParams.put("path", path);
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = NCDataManager.uploadImg(params, imgParams, mark);
				LogUtils.info("debug", "result==" + result);
				int code = ResponseParser.parseResultCode(result);
				Message msg = getHandler().obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				getHandler().sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onPageLoad() {
		// Nothing to fetch, so the page is marked loaded at once.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		// Only what 0 is posted by this class; codes not listed fall to the generic upload-failed
		// toast.
		if (msg.what == 0) {
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.upload_su);
				Intent intent = new Intent();
				intent.putExtra("is_su", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 100001:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_contact_error);
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.picture_upload_fa);
				break;
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.not_upload_picture);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.upload_fa);
				break;
			}
		}
	}

}
