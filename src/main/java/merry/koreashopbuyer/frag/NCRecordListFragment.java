/*
 * Shows the logged-in user's records, fetched from NCDataManager by the stored mobile_tel, and
 * lets the user pay for a record, upload images for it, delete it, or log out. Fetches and deletes
 * run on background threads and post GET_DATA or DEL messages, which processHandlerMsg handles on
 * the UI side. The list field is shared state: the fetch thread replaces it, the handler builds
 * the adapter from it, and both item clicks and deletes index into it. A tap on a row is routed by
 * the record's deal status. A swipe opens a delete menu, which asks for confirmation before
 * deleting on the server and then removing the row locally.
 */
package merry.koreashopbuyer.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.LoadStateFragment;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

import merry.koreashopbuyer.NCUploadImgActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhPayChooseAccountActivity;
import merry.koreashopbuyer.adapter.NCRecordListAdapter;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.NCDataManager;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.NCRecordListModel;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.utils.TurnsUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;

public class NCRecordListFragment extends LoadStateFragment implements
		View.OnClickListener, HHRefreshListView.OnRefreshListener {
	private SwipeRefreshListView listView;
	private NCRecordListAdapter adapter;
	/**
	 * Message codes: GET_DATA marks a finished list fetch; DEL marks a finished delete, with the
	 * server code in arg1 and the row index in arg2.
	 */
	private static final int GET_DATA = 0, DEL = 1;
	private TextView moreTextView;
	/**
	 * Each fetch replaces this list from the worker thread, and it is null when parsing fails; a
	 * successful delete shrinks it in place, and the adapter shows those changes.
	 */
	private List<NCRecordListModel> list;

	@Override
	public boolean initOnCreate() {
		BaseTopView manager = (BaseTopView) getTopViewManager();
		manager.getTitleView().setText(R.string.nc_main_bottom_record);
		moreTextView = manager.getMoreView();
		moreTextView.setText(R.string.exit_login);
		moreTextView.setTextColor(0xffffffff);
		moreTextView.setOnClickListener(this);
		return false;
	}

	/**
	 * 获取记录列表
	 */
	@Override
	public void onPageLoad() {
		getRecordList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_nc_listview, null);
		listView = (SwipeRefreshListView) ViewFinder.findView(view, R.id.listView);
		return view;
	}

	@Override
	public void initValues() {
		listView.setOnRefreshListener(this);
		// 设置侧滑删除菜单
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public boolean create(SwipeMenu menu, int posi) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// Set item width
				deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 90));
				// Set item title
				deleteItem.setTitle(R.string.del);
				// Set item title fontsize
				deleteItem.setTitleSize(18);
				// Set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// Add to menu
				menu.addMenuItem(deleteItem);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions include header views. With one header and three rows, only
				// positions 1 to 3 are rows; taps on the header or past the last row only end any
				// refresh and are otherwise ignored.
				if (position < listView.getHeaderViewsCount() || position > list.size() - 1 + listView.getHeaderViewsCount()) {
					listView.onRefreshComplete();
					return;
				}
				// Turns the adapter position into an index into list.
				position -=  listView.getHeaderViewsCount();
				NCRecordListModel model = list.get(position);
				// Deal status is parsed as an int with 0 as the fallback. Statuses 0 and 1 do
				// nothing, 2 opens the payment-account screen with the sell number and price, 3
				// opens image upload, and any other value is ignored.
				int state = TurnsUtils
						.getInt(model.getDeal_status(), 0);
				if (state == 0 || state == 1) {
					return;
				} else if (state == 2) {
					Intent intent = new Intent(getPageContext(),
							WjhPayChooseAccountActivity.class);
					intent.putExtra("id", model.getSell_no());
					intent.putExtra("money", model.getSell_price());
					startActivity(intent);
				} else if (state == 3) {
					Intent intent = new Intent(getPageContext(),
							NCUploadImgActivity.class);
					intent.putExtra("user_id", model.getSell_no());
					intent.putExtra("mark", 0);
					// onActivityResult checks for request code 0 to reload the page after a
					// successful upload.
					startActivityForResult(intent, 0);
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// The delete happens only after the confirm button of this dialog is pressed.
				showDeleteDialog(position);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		checkExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// A reload happens only when the upload screen (request 0) returns RESULT_OK with an
		// "is_su" extra set to true; a result with no intent is ignored.
		if (resultCode == activity.RESULT_OK && requestCode == 0) {
			if (data == null) {
				return;
			}
			if (data.getBooleanExtra("is_su", false)) {
				onPageLoad();
			}
		}
	}

	/**
	 * 获取记录列表
	 */
	private void getRecordList() {
		// Request and parsing run off the main thread. The parsed list goes into the shared field,
		// and the GET_DATA message moves the UI update into processHandlerMsg.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mobile_tel = UserInfoUtils.getUserInfo(
						getPageContext(), "mobile_tel");
				String result = NCDataManager.getRecordList(mobile_tel);
				list = ModelParser.parseModelListIfCode("code", "result",
						NCRecordListModel.class, result, true);
				getHandler().sendEmptyMessage(GET_DATA);
			}
		}).start();
	}

	/**
	 * 删除记录
	 */
	private void delRecord(final int position){
		// processHandlerMsg dismisses this progress dialog when the DEL message arrives.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mobile_tel = UserInfoUtils.getUserInfo(
						getPageContext(), "mobile_tel");
				// The row's sell number is read from list on the worker thread. The same position
				// travels in arg2, so the handler removes the matching row.
				String sell_no = list.get(position).getSell_no();
				String result = NCDataManager.delRecord(mobile_tel, sell_no);
				// processHandlerMsg tells apart -1, 100 and 100001; every other code counts as a
				// failed delete.
				int code = JsonParse.getResponceCode(result);
				Message msg = getHandler().obtainMessage();
				msg.what = DEL;
				msg.arg1 = code;
				msg.arg2 = position;
				getHandler().sendMessage(msg);
			}
		}).start();
	}
	private void showDeleteDialog(final int position) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.make_delete), new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View contentView) {
				dialog.dismiss();
				delRecord(position);
			}
		}, new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View contentView) {
				dialog.dismiss();
			}
		}, true);
	}
	/**
	 * On confirm, the stored mobile_tel is cleared by saving an empty string and the host activity
	 * is finished. Cancel only closes the dialog.
	 */
	private void checkExit() {
		new DialogUtils();
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_exist), 
				new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View contentView) {
				dialog.dismiss();
				UserInfoUtils.saveUserInfo(getPageContext(), "mobile_tel", "");
				getActivity().finish();
			}
		}, new OnOptionDialogClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View contentView) {
				dialog.dismiss();
			}
		}, true);
	}
	@Override
	public void onRefresh() {
		getRecordList();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed for every message, which covers the one delRecord
		// opens.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case GET_DATA:
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// A null list means the request or parse failed. An empty list shows a no-data view
			// that refetches when tapped. Any other list gets a fresh adapter.
			if (list == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (list.size() == 0) {
				// Tapping the no-data view switches to LOADING and runs the same fetch as the
				// first load.
				getLoadViewManager().setStateClick(
						HHLoadState.NODATA, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								changeLoadState(HHLoadState.LOADING);
								onPageLoad();
							}
						}, true);
				getLoadViewManager()
						.setStateInfo(HHLoadState.NODATA,
								R.drawable.hh_loadding_no_data,
								getPageContext().getString(R.string.hint_refresh_record));
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new NCRecordListAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
			}
			break;
		case DEL:
			int code = msg.arg1;
			switch (code) {
			// -1 shows a network error, 100 is success, 100001 shows a connection error, and
			// anything else shows a delete failure.
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
				// Removes the row at the index given to delRecord. If that was the last row, the
				// page shows the same retry-able no-data view as an empty fetch.
				list.remove(msg.arg2);
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					// 显示无数据
					getLoadViewManager().setStateClick(
							HHLoadState.NODATA, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									changeLoadState(HHLoadState.LOADING);
									onPageLoad();
								}
							}, true);
					getLoadViewManager()
							.setStateInfo(HHLoadState.NODATA,
									R.drawable.hh_loadding_no_data,
									getPageContext().getString(R.string.hint_refresh_record));
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			case 100001:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_contact_error);
				break;

			default:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
				break;
			}
			break;

		default:
			break;
		}
	}

}
