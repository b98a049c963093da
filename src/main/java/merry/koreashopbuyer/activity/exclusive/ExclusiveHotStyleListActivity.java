/*
 * Lists hot-style goods fetched by user id through GoodsApi.getGroupGoodsList, 30 per page, and
 * its title-bar add button opens ExclusiveHotStyleAddActivity. Tapping an item's ll_eihs area
 * opens its source link in a browser. Tapping tv_eihs_sure opens a bottom popup where a quantity
 * is chosen and confirmed. Two requests run on plain background threads and report back through
 * the handler: loadList sends message 1 on success, and the cart request sends message 0 or an
 * error via ResponseUtils.sendErrorMessage. processHandlerMsg turns those into a result code,
 * toasts, closing the popup and a list refresh.
 */
package merry.koreashopbuyer.activity.exclusive;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.exclusive.ExclusiveHotStyleAdapter;
import merry.koreashopbuyer.data.CollectApi;
import merry.koreashopbuyer.data.ExclusiveGoodsDataManager;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleModel;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.ResponseUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 热销列表
 *
 *
 */
public class ExclusiveHotStyleListActivity extends BaseListActivity<ExclusiveHotStyleModel> implements View.OnClickListener,AdapterViewClickListener
    {
	/**
	 * Created anew by each showAddDialog call; processHandlerMsg dismisses the latest one after a
	 * successful cart add.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void initTitle()
		{
			setPageTitle(R.string.ehsl_hot_style);
			DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
			topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.buql_add, 0, 0, 0);
			topView.getMoreContainer().setOnClickListener(this);
		}

	@Override
	public void initValues()
		{
			super.initValues();
			// Runs the type "1" request once during setup, alongside the list's own loading.
			loadList();
		}

	@Override
	protected void requestData(int page, Consumer<Call<String>> callback)
		{
			GoodsApi.getGroupGoodsList(UserPrefs.getUserId(getPageContext()),page,callback);
		}

	@Override
	protected List<ExclusiveHotStyleModel> parseList(String json)
		{
			return ModelParser.parseResultList(ExclusiveHotStyleModel.class, json);
		}

	@Override
	protected BaseAdapter createAdapter(List<ExclusiveHotStyleModel> list)
		{
			return new ExclusiveHotStyleAdapter(getPageContext(),list);
		}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
		{
			// Data rows sit after the header rows; with one header and 30 items, positions 1 to 30
			// are data, while a tap at 0 or 31 ends the pull-to-refresh state instead.
			if(position>=getListView().getHeaderViewsCount()&&position<=(getDataList().size()-1 + getListView().getHeaderViewsCount()))
				{
					int nowPosition = position - getListView().getHeaderViewsCount();
				}
			else
			{
				getListView().onRefreshComplete();
			}
		}

	@Override
	public void onClick(View v)
		{
			switch(v.getId())
			{
				//添加热销款
				case R.id.hh_ll_top_more:
					startActivity(new Intent(getPageContext(),ExclusiveHotStyleAddActivity.class));
					break;
			}
		}

	//在后台发送类型为1的请求
	private void loadList()
		{
			// The user id is read on the calling thread and captured, so the worker thread only
			// makes the request.
			final String uid= UserPrefs.getUserId(getPageContext());
			new Thread(new Runnable()
				{
					@Override
					public void run()
						{
							sendRequest(uid);
						}
				}).start();
		}

	//网络请求
	private void sendRequest(String uid)
		{
			String json=	CollectApi.requestByType(uid,"1");
			int code= ResponseParser.getResponseCode(json);
			// Only code 100 sends message 1; any other reply is dropped without a message.
			if(100==code)
			{
				sendHandlerMessage(1);
			}
		}

	//添加购物车
	private void addToCart(String goodsId,String number)
		{
			final String uid=UserPrefs.getUserId(getPageContext());
			final String groupGoodsId=goodsId;
			MessageHelper.getInstance().showDialog(getPageContext(),R.string.adding,false);
			new Thread(new Runnable()
				{
					@Override
					public void run()
						{
							sendRequestAdd(uid,groupGoodsId,number);
						}
				}).start();
		}

	//发出添加需求
	private void sendRequestAdd(String uid,String goodsId,String number)
		{
			// Empty strings are passed for the other parameters; only the user, quantity and goods
			// id carry values.
			String json=ExclusiveGoodsDataManager.addBrandGoodsToShopCar(uid,"","",number,goodsId,"");
			int code= ResponseParser.getResponseCode(json);
			String message= ResponseUtils.getResponseMessage(json);
			// On code 100 the server message goes out as what 0; every other code goes to
			// ResponseUtils.sendErrorMessage with the code and message.
			if(code==100)
			{
				Message msg=getNewHandlerMessage();
				msg.what=0;
				msg.obj=message;
				sendHandlerMessage(msg);
			}
			else
			{
				ResponseUtils.sendErrorMessage(getHandler(),code,message);
			}
		}

	private void showAddDialog(final int position)
		{
			View view=View.inflate(getPageContext(), R.layout.exclusive_window_hot_style_add_shop_car, null);
			popupWindow = new PopupWindow(getPageContext());
			popupWindow.setContentView(view);
			// Being focusable lets the popup's views take focus, SOFT_INPUT_ADJUST_RESIZE resizes
			// it for the soft keyboard, and a touch outside it closes it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹框窗口宽度为手机屏幕宽度
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//弹框窗口高度自适应
			popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.item_bg)));
			popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 00);
			//取消
			ImageView cancel= (ImageView) getViewByID(view,R.id.img_ewhsasc_cancel);
			//减
			ImageView reduce= (ImageView) getViewByID(view,R.id.img_ewhsasc_reduce);
			//加
			ImageView add= (ImageView) getViewByID(view,R.id.img_ewhsasc_add);
			//数量
			final TextView numTxt= (TextView) getViewByID(view,R.id.tv_ewhsasc_num);
			//文字说明
			final TextView explainTxt= (TextView) getViewByID(view,R.id.tv_ewhsasc_explain);
			//确定
			TextView sure=(TextView) ViewFinder.findView(view,R.id.tv_ewhsasc_sure);
			final ExclusiveHotStyleModel model=getDataList().get(position);
			// explain1 formats price, cut number and cut amount; explain2 formats only the cut
			// amount and is shown once the quantity reaches cut_num.
			final String explain1=String.format(getString(R.string.ehsl_format_explain_1),model.getGoods_price(),model.getCut_num(),model.getCut_amount());
			final String explain2=String.format(getString(R.string.ehsl_format_explain_2),model.getCut_amount());
			explainTxt.setText(explain1);
			cancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
						{
							closeDialog(v);
						}
				});
			reduce.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
						{
							// Unreadable text counts as 1, and nothing happens at 1, so the
							// quantity never drops below 1; with cut_num 3, going from 3 to 2
							// switches back to explain1.
							int number=NumberUtils.parseInt(numTxt.getText().toString().trim(),1);
							if(number>1)
								{
									number--;
									numTxt.setText(""+number);
									// An unparsable cut_num counts as 0, so every quantity of 1 or
									// more shows explain2.
									int cutNumber=NumberUtils.parseInt(model.getCut_num(),0);
									if(number>= cutNumber)
										{
											explainTxt.setText(explain2);
										}
									else
										{
											explainTxt.setText(explain1);
										}
								}
						}
				});
			add.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
						{
							int number=NumberUtils.parseInt(numTxt.getText().toString().trim(),1);
							// There is no upper limit; with cut_num 3, going from 2 to 3 switches
							// to explain2.
							number++;
							numTxt.setText(""+number);
							int cutNumber=NumberUtils.parseInt(model.getCut_num(),0);
							if(number>= cutNumber)
								{
									explainTxt.setText(explain2);
								}
							else
								{
									explainTxt.setText(explain1);
								}
						}
				});
			sure.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
						{
							// The goods id is read from the list when the user confirms, and the
							// quantity is sent as the displayed text.
							String goodsId=getDataList().get(position).getGroup_goods_id();
							String number=numTxt.getText().toString().trim();
							addToCart(goodsId,number);
						}
				});
		}

	//关闭窗口
	private void closeDialog(View view)
		{
			popupWindow.dismiss();
		}

	@Override
	public void adapterViewClick(int position, View view)
		{
			switch (view.getId())
			{
				case R.id.ll_eihs:
					String url=getDataList().get(position).getSource_linkurl();
					Intent intent=new Intent(Intent.ACTION_VIEW);
					// The browser intent for the item's source URL starts only if some activity
					// can handle it; otherwise a toast says no browser is available.
					intent.setData(Uri.parse(url));
					if(SystemUtils.isIntentAvailable(getPageContext(),intent))
					{
						startActivity(intent);
					}
					else
					{

						MessageHelper.getInstance().showToast(getPageContext(),R.string.no_useable_browse);
					}
					break;
				case R.id.tv_eihs_sure:
					//添加到购物车
					showAddDialog(position);
					break;
			}
		}

	@Override
	public void processHandlerMsg(Message msg)
		{
			// The loading dialog closes and the base class handles the message before this switch.
			MessageHelper.getInstance().dismissDialog();
			super.processHandlerMsg(msg);
			switch (msg.what)
			{
				//请求成功
				case 1:
					// Message 1 from loadList sets RESULT_OK as this activity's result.
					setResult(Activity.RESULT_OK);
					break;
				case 0:
					MessageHelper.getInstance().showToast(getPageContext(),(String)msg.obj);
					// popupWindow is set here, because addToCart, the only source of message 0, is
					// reached only from the popup's confirm button; the list is then refreshed.
					popupWindow.dismiss();
					onRefresh();
					break;
				case 100:
					// When arg1 is -1 the generic network error is shown instead of the text in
					// obj.
					if(msg.arg1!=-1)
					{
						MessageHelper.getInstance().showToast(getPageContext(),(String)msg.obj);
					}
					else
					{
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
					}
					break;
			}
		}

	@Override
	protected int getPageSize()
		{
			return 30;
		}
    }
