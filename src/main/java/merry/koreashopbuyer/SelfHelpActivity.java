/*
 * Lets the user pick up to five goods photos in a grid and upload them. photoList holds the chosen
 * photos and, while there are fewer than five items, a trailing placeholder item built from "-1"
 * values; tapping it opens the photo picker for the remaining slots. The "up" button in the top
 * bar uploads on a background thread and, on code 100, stores two returned strings in the map
 * field. processHandlerMsg then opens SelfHelpShopActivity with that map under request code 3, and
 * an OK result from it closes this screen too.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.adapter.WjhSelfHelpAdapter;
import merry.koreashopbuyer.data.GoodsDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;

/**
 * 自助录入界面
 *
 */
public class SelfHelpActivity extends BaseSelectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message what value that tags the upload result.
	 */
	private static final int ADD_IMG = 0;
	private GridView gridView;
	private WjhSelfHelpAdapter adapter;
	private List<WjhShowImagePhotoListModel> photoList;
	/**
	 * Written by the upload thread when the code is 100, and read on the UI thread when the next
	 * screen is started.
	 */
	private Map<String, String> map;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.add_goods_img);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.wjh_activity_self_help, null);
		gridView = getViewByID(view, R.id.gv_self_help);
		return view;
	}

	@Override
	public void initValues() {
		photoList = new ArrayList<WjhShowImagePhotoListModel>();
		// The placeholder acts as the add tile and is the only item at first.
		photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
		adapter = new WjhSelfHelpAdapter(getPageContext(), photoList);
		gridView.setAdapter(adapter);
		DefaultTopView manager = (DefaultTopView) getTopManager().getTopViewManager();
		TextView moreTextView = manager.getMoreView();
		moreTextView.setText(R.string.up);
		// Converts 5 dip to pixels, and the sides get double, giving 10 dip left and right and 5
		// dip top and bottom.
		int padding = DensityUtils.dip2px(getPageContext(), 5);
		moreTextView.setPadding(padding * 2, padding, padding * 2, padding);
		moreTextView.setTextSize(16);
		moreTextView.setTextColor(getResources().getColor(R.color.white));
		moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addImg();
			}
		});

	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	// 上传商品图片
	private void addImg() {
		// The placeholder's thumb is "-1" whichever constructor argument sets it, so a list
		// holding only the placeholder shows the hint toast instead of uploading.
		if (photoList.size() >= 1 && !"-1".equals(photoList.get(0).getThumb_img())) {
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.adding_img, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = GoodsDataManager.uploadSelfGoodsImage(photoList);
					int code = JsonParse.getResponceCode(result);
					Message msg = getNewHandlerMessage();
					msg.what = ADD_IMG;
					msg.arg1 = code;
					if (code == 100) {
						// The map is only replaced on success, so on other codes it keeps any
						// earlier value.
						map = new HashMap<String, String>();
						String gallery_img_str = JsonParse.getResult(result, "result", "gallery_img_str");
						String goods_img_str = JsonParse.getResult(result, "result", "goods_img_str");
						map.put("gallery_img_str", gallery_img_str);
						map.put("goods_img_str", goods_img_str);
					}
					sendHandlerMessage(msg);
				}
			}).start();
		} else {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_add_goods_img);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3 is the request code used when the shop screen is started, and an OK result from it
		// closes this screen as well.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> selectPhotoList) {
		// Drops the trailing placeholder, appends the chosen paths and adds the placeholder back
		// while under five items. For example, one placeholder plus two picks gives 0, then 2,
		// then 3 items with the placeholder last.
		photoList.remove(photoList.size() - 1);
		for (int i = 0; i < selectPhotoList.size(); i++) {
			photoList.add(new WjhShowImagePhotoListModel("-1", selectPhotoList.get(i)));
		}
		if (photoList.size() < 5) {
			photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the trailing placeholder opens the picker, and it asks for 5 - size + 1 photos. For
		// example, two photos plus the placeholder make size 3, leaving 3 slots.
		if (position == photoList.size() - 1 && "-1".equals(photoList.get(position).getThumb_img())) {
			startSelectPhoto(5 - photoList.size() + 1);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The upload dialog is dismissed for every message before the code is checked.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case ADD_IMG:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100: {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), SelfHelpShopActivity.class);
				// The HashMap is cast to Serializable so it can travel as an intent extra under
				// "map".
				intent.putExtra("map", (Serializable) map);
				startActivityForResult(intent, 3);
				break;
			}
			case 104:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.not_upload_picture);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.picture_upload_fa);
				break;
			}
			break;
		default:
			break;
		}
	}
}
