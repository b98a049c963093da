/*
 * Lets the user add up to five goods photos, mark one as the main image, compress and upload them,
 * and then open the second self-help step with the image strings the server returns. If image
 * strings were saved in UserPrefs earlier, the page instead shows those images with "next" and
 * "reupload" actions and does not upload again. imageList is shared by the grid adapter, the
 * photo-picker callback, the tap handler and the upload thread. A last entry whose thumb is "-1"
 * is the add tile. When step two returns OK under request 3, this page closes.
 */
package merry.koreashopbuyer.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.ShowImageGalleryAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * Description:采购商-自助下单-图片上传
 */
public class GoodsSelfHelpGalleryActivity extends BaseSelectActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView galleryView;
	private ShowImageGalleryAdapter galleryAdapter;
	private List<WjhShowImagePhotoListModel> imageList;
	/**
	 * Holds goods_img_str and gallery_img_str for step two. They are filled from the saved strings
	 * or from the upload response.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.add_goods_img);
		// Nothing is loaded remotely, so the page is marked loaded at once.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.goods_activity_self_help_gallery, null);
		galleryView = (GridView) getViewByID(view,
				R.id.gv_self_help);
		return view;
	}

	@Override
	public void initValues() {
		// Index 0 is used as the goods image string and index 1 as the gallery string. An empty
		// index 0 counts as nothing saved.
		String[] images = UserPrefs.getImageStrings(getPageContext());
		if (TextUtils.isEmpty(images[0])) {
			// 没有存储过
			DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
			TextView textView = topView.getMoreView();
			textView.setText(R.string.up);
			textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			// Only this branch connects the top "more" container to onClick, so uploading is
			// possible only when nothing is saved.
			topView.getMoreContainer().setOnClickListener(this);

			imageList = new ArrayList<>();
			// The ("-1", "-1") entry is the add tile. uploadImages and onItemClick recognise it by
			// the "-1" thumb.
			imageList.add(new WjhShowImagePhotoListModel("-1", "-1"));
			galleryAdapter = new ShowImageGalleryAdapter(getPageContext(), imageList);
			galleryView.setAdapter(galleryAdapter);
		} else {
			DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
			TextView textView = topView.getMoreView();
			textView.setText(R.string.next);
			textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));

			TextView noPayView = new TextView(getPageContext());
			noPayView.setText(R.string.gshg_reupload);
			noPayView.setTextSize(14);
			noPayView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			int right = DensityUtils.dip2px(getPageContext(), 10f);
			noPayView.setPadding(right, right, right, right);
			topView.getMoreContainer().addView(noPayView, 0);

			imageList = new ArrayList<>();
			// Each saved entry is split on '|' and only the first part is kept as the thumb. For
			// example, "a.jpg|b" gives "a.jpg". The saved goods image comes first and is marked as
			// the main image.
			WjhShowImagePhotoListModel photoModel = new WjhShowImagePhotoListModel("-1",images[0].split("\\|")[0]);
			photoModel.setIs_main_gallery("1");
			imageList.add(photoModel);
			if (!TextUtils.isEmpty(images[1])) {
				// 有图库图
				String[] galleryImgArray = images[1].split(",");
				for (String galleryImg : galleryImgArray) {
					imageList.add(new WjhShowImagePhotoListModel("-1",galleryImg.split("\\|")[0]));
				}
			}
			galleryAdapter = new ShowImageGalleryAdapter(getPageContext(), imageList,false);
			galleryView.setAdapter(galleryAdapter);

			// "Next" sends the saved strings as they are, without compressing or uploading again.
			textView.setOnClickListener(v -> openStepsTwo(images,v));
			noPayView.setOnClickListener((v) -> {
				showReuploadDialog(v);
			});
		}
	}

	private void openStepsTwo(String[] images,View v) {
		paramsMap.put("goods_img_str", images[0]);
		paramsMap.put("gallery_img_str", images[1]);
		Intent intent = new Intent(getPageContext(),GoodsSelfHelpStepsTwoActivity.class);
		intent.putExtra("map", (Serializable) paramsMap);
		startActivityForResult(intent, 3);
	}

	private void showReuploadDialog(View v) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.gshg_reupload_hint), new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				// Clearing both strings and restarting this page makes initValues take the empty
				// branch, so the user starts over.
				UserPrefs.saveImageStrings(getPageContext(), "", "");
				Intent intent = new Intent(getPageContext(), GoodsSelfHelpGalleryActivity.class);
				startActivity(intent);
				finish();
			}
		},(dialog, view)->{ dialog.dismiss(); }, true);
	}

	@Override
	public void initListeners() {
		galleryView.setOnItemClickListener(this);
	}

	private void uploadImages() {

		// Uploading is refused while the first entry is still the add tile, which means no photo
		// has been picked.
		if(imageList.size()<1||"-1".equals(imageList.get(0).getThumb_img())){
			MessageHelper.getInstance().showToast(getPageContext(),R.string.hint_add_goods_img);
		}else {
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding_img, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// addAll copies references. images holds the same model objects as imageList,
					// so setting a compressed path below also changes imageList.
					final List<WjhShowImagePhotoListModel> images = new ArrayList<>();
					images.addAll(imageList);
					for(int i=0;i<imageList.size();i++)
					{
						String image = imageList.get(i).getThumb_img();
						// Only local paths are compressed. The add tile and URLs are skipped. The
						// thumb is replaced only when compressSuccess is true, so a failed
						// compression uploads the original file.
						if (!"-1".equals(image) && !ImageLoader.isUrl(image)) {
							// 本地图片，先压缩
							String filePath = FileUtils.createImageSavePath();
							if (HHImageUtils.compressBitmap(BitmapFactory.decodeFile(image),1000, 1000, filePath, 80, false).compressSuccess) {
								// 压缩成功
								images.get(i).setThumb_img(filePath);
							}
						}
					}
					// Compression runs on the background thread. The network request is started
					// back on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GoodsApi.uploadPurchasingGoodsImages(
									images,(call) -> registerAddImgCall(call),
									(call,json) -> onAddImgSuccess(call,json),
									(call,error) -> onAddImgError(call,error)
									);
						}

						private void registerAddImgCall(Call call) throws Exception{
							addRequestCallToMap("addImg", call);
						}

						private void onAddImgSuccess(Call call,String json) throws Exception{
							MessageHelper.getInstance().dismissDialog();
							ApiResult apiResult = new ApiResult(json);

							// On code 100, both returned strings go into paramsMap and UserPrefs,
							// so a later visit shows the saved branch. Any other code shows the
							// server's message.
							if (100 == apiResult.code)
							{
								String gallery_img_str = ResponseParser.getStringValue(apiResult.result, "gallery_img_str");
								String goods_img_str = ResponseParser.getStringValue(apiResult.result, "goods_img_str");
								paramsMap.put("gallery_img_str",gallery_img_str);
								paramsMap.put("goods_img_str",goods_img_str);
								UserPrefs.saveImageStrings(getPageContext(),goods_img_str,gallery_img_str);

								Intent intent = new Intent(getPageContext(),GoodsSelfHelpStepsTwoActivity.class);
								intent.putExtra("map", (Serializable) paramsMap);
								startActivityForResult(intent, 3);
							}
							else
							{
								MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
							}
						}

						private void onAddImgError(Call call,Throwable error) throws Exception{
							MessageHelper.getInstance().dismissDialog();
							// A cancelled call closes the dialog without a toast.
							if (call != null && !call.isCanceled()) {
								MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 3 comes from both openStepsTwo and a successful upload.
		if (requestCode == 3 && resultCode == RESULT_OK) {
            finish();
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photoPathList){
		// Removes the last entry, which is expected to be the add tile, then appends the picks.
		// The tile comes back only below five entries. Example: two photos plus the tile is 3
		// entries. Picking two more removes the tile, gives 4 photos, then re-adds the tile for 5
		// entries.
		imageList.remove(imageList.size() - 1);
		for (int i = 0; i < photoPathList.size(); i++) {
			imageList.add(new WjhShowImagePhotoListModel("-1",photoPathList.get(i)));
		}
		if(imageList.size()<5)
		{
			imageList.add(new WjhShowImagePhotoListModel("-1","-1"));
		}
		// If no entry is marked as main, the first one becomes main, so there is always one main
		// image.
		boolean isSelectMain = false;
		for(int i=0;i<imageList.size();i++)
		{
			isSelectMain = isSelectMain || "1".equals(imageList.get(i).getIs_main_gallery());
		}
		if(!isSelectMain) {
			imageList.get(0).setIs_main_gallery("1");
		}
		galleryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("HHHH", "onItemClick" + new Gson().toJson(imageList) + ", = \n"
				+ position);
		// The picker limit counts the add tile in size. With two photos plus the tile, size is 3,
		// so 5 - 3 + 1 = 3 more are allowed, for five photos in total.
		if (position == imageList.size() -1 && "-1".equals(imageList.get(position).getThumb_img())) {
			// 添加图
			startSelectPhoto(5 - imageList.size() + 1);
		} else { // 绑定主图
			// Tapping any other tile makes it the only entry marked as main. In the saved branch
			// this changes only the display, because "next" sends the saved strings.
			for (int i = 0; i < imageList.size(); i++) {
				if (position == i) {
					imageList.get(i).setIs_main_gallery("1");
				} else {
					imageList.get(i).setIs_main_gallery("0");
				}
			}
			galleryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the top "more" container starts the upload.
		if(v.getId()==R.id.hh_ll_top_more) {
			uploadImages();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first closes the dialog. What 0 uses arg1: -1 shows a network error, 104
		// shows not_upload_picture, 100 opens step two with paramsMap, and any other value shows a
		// generic upload failure.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.hh_net_error);
						break;
					case 104:
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.not_upload_picture);
						break;
					case 100:
						Intent intent = new Intent(getPageContext(),GoodsSelfHelpStepsTwoActivity.class);
						intent.putExtra("map", (Serializable) paramsMap);
						startActivityForResult(intent, 3);
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(),
								R.string.picture_upload_fa);
						break;
				}
				break;
		}
	}

	@Override
	public void onPageLoad() {
	}
}
