/*
 * Lets the user pick one photo, compresses it into the image cache, previews it, and uploads it
 * from the top-bar button. Tapping the image starts photo selection, and onPhotosSelected stores
 * the compressed file path in smallPath. The upload button checks smallPath before addImg sends
 * the file on a worker thread. The worker posts the server code back through the handler.
 * processHandlerMsg then closes the wait dialog, shows a toast for that code, and on 100 returns
 * RESULT_OK and closes the page.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;

import java.util.ArrayList;

import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.SelfHelpDataManager;

/**
 * 身份认证
 */
public class CheckActivity extends BaseSelectActivity implements View.OnClickListener
{
	/**
	 * Message what value that tags the upload result handled in processHandlerMsg.
	 */
	private final int ADD_IMG = 0x000;
	/** 显示照片 */
	private ImageView imageView;
	/** 图片存储路径 */
	private String smallPath = "";

	@Override
	public void onPageLoad() {
		setPageTitle(R.string.up_check);
		// Nothing is fetched before this page shows, so the load state is set to success at once.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public View initView() {
		View view=View.inflate(getPageContext(), R.layout.activity_self_help, null);
		imageView=ViewFinder.findView(view, R.id.img_self_help);
		return view;
	}

	@Override
	public void initValues() {
		// The preview is three quarters of the screen width, with its height scaled by 540/856; on
		// a 1080-pixel-wide screen that gives 810 wide and 810*540/856 = 510 high after integer
		// division.
		int width=ScreenUtils.getScreenWidth(getPageContext())*3/4;
		LinearLayout.LayoutParams llId=new LinearLayout.LayoutParams(width, width*540/856);
		imageView.setLayoutParams(llId);
		DefaultTopView manager=(DefaultTopView)getTopManager().getTopViewManager();
		TextView moreTextView=manager.getMoreView();
		moreTextView.setText(R.string.up);
		//设置字体大小
		int pad=DensityUtils.dip2px(getPageContext(), 5);
		moreTextView.setPadding(pad*2, pad, pad*2, pad);
		moreTextView.setTextSize(16);
		moreTextView.setTextColor(getResources().getColor(R.color.white));
		moreTextView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		imageView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes the wait dialog opened in addImg before the result code is handled.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case ADD_IMG:
			switch(msg.arg1){
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 4:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.too_big);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.check_up_su);
				// RESULT_OK tells the caller that the upload succeeded; CheckStateActivity closes
				// itself when it gets this result for request code 3.
				setResult(RESULT_OK);
				finish();
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.img_eror);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.add_fa);
				break;
			}
			
			break;
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photoList) {
		// Each selection gets a new file named by the current time in milliseconds, so a later
		// pick does not overwrite an earlier one.
		smallPath=ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
		// Only the first selected photo is used, since startSelectPhoto(1) asks for one; it is scaled to
		// at most 800x800 at quality 70 before upload.
		boolean flag=HHImageUtils.compressImageFile(photoList.get(0), 800, 800, smallPath, 70);
		if (flag) {
			ImageLoader.loadImage(R.drawable.default_image_1_1,smallPath, imageView);
		}else {
			//如果为false，证明压缩图片异常
			MessageHelper.getInstance().showToast(getPageContext(), R.string.small_img_error);
		}
	}
	
	/**
	 * 上传图片
	 */
	private void addImg(){
		//显示请稍后
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding_img);
		// The upload and its parsing run off the UI thread; only the response code travels back,
		// in msg.arg1, to processHandlerMsg.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//上传
				String result=SelfHelpDataManager.addIDImg(smallPath);
				//解析
				int code=JsonParse.getResponceCode(result);
				Message msg=getNewHandlerMessage();
				msg.what=ADD_IMG;
				msg.arg1=code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_self_help:
			startSelectPhoto(1);
			break;
		case R.id.hh_tv_top_more:
			//判断地址是否存在
			if (TextUtils.isEmpty(smallPath)) {
				//地址不存在，输入图片
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_add_img);
				break;
			}
			addImg();
			break;
		}
	}
}
