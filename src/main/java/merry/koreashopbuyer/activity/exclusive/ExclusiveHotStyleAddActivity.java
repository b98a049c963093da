/*
 * Form for adding a hot-selling item: photos, the source, a source URL, recent sales count and
 * recent average price. imgList backs the photo grid, and a trailing entry with an empty image is
 * shown as the add button; onPhotosSelected, adapterViewClick and onItemClick each adjust the list
 * to keep that entry last or drop it once six entries are reached. The title bar's more button
 * calls submit. submit checks each field in order, stops with a toast at the first gap, then sends
 * everything through GoodsApi.addGroupGoods and closes the page when the reply code is 100.
 */
package merry.koreashopbuyer.activity.exclusive;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.PublishGalleryAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleAddImgModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 添加热销款
 *
 */
public class ExclusiveHotStyleAddActivity extends BaseSelectActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterViewClickListener
    {
	//网格图片预览
	private HHAtMostGridView gridView;
	//添加网格适配器
	private PublishGalleryAdapter adapter;
	/**
	 * Grid data: chosen photo paths in pick order, followed by a placeholder with an empty image
	 * that acts as the add button.
	 */
	private List<ExclusiveHotStyleAddImgModel> imgList;
	//从哪里进货
	private EditText fromEdit;
	//进货网址
	private EditText urlEdit;
	//近期销售总量
	private EditText saleNumEdit;
	//近期成交均价
	private EditText salePriceEdit;

	@Override
	public boolean initOnCreate()
		{
			setPageTitle(R.string.ehs_add_hot_style);
			// The form loads nothing, so the page is marked loaded straight away.
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}

	@Override
	public View initView()
		{
			View view=View.inflate(getPageContext(),R.layout.exclusive_activity_hot_style_add,null);
			gridView=getViewByID(view,R.id.gv_ehsa);
			fromEdit=getViewByID(view,R.id.et_ehsa_from);
			urlEdit=getViewByID(view,R.id.et_ehsa_url);
			saleNumEdit=getViewByID(view,R.id.et_ehsa_sale_num);
			salePriceEdit=getViewByID(view,R.id.et_ehsa_sale_price);
			return view;
		}

	@Override
	public void initValues()
		{
			DefaultTopView topView= (DefaultTopView) getTopManager().getTopViewManager();
			topView.getMoreView().setText(R.string.submit);
			topView.getMoreView().setTextColor(Color.WHITE);
			topView.getMoreContainer().setOnClickListener(this);
			//限制售价的输入格式
			ImageLoader.setDecimalInputFilter(salePriceEdit,2,9);
			imgList=new ArrayList<>();
			ExclusiveHotStyleAddImgModel model;
			model=new ExclusiveHotStyleAddImgModel();
			//模拟添加按钮
			model.setImg("");
			imgList.add(model);
			adapter=new PublishGalleryAdapter(getPageContext(),imgList);
			// Four columns share the screen width minus 35dp; e.g. a 1080px screen at density 3
			// gives (1080 - 105) / 4 = 243px per image.
			int imageWidth = (ScreenUtils.getScreenWidth(getPageContext()) -
					DensityUtils.dip2px(getPageContext(), 35.0F)) / 4;
			adapter.setImageSize(imageWidth);
			gridView.setAdapter(adapter);
		}

	@Override
	public void initListeners()
		{
			gridView.setOnItemClickListener(this);
			urlEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v,boolean hasFocus)
						{
							// On losing focus, the typed text is replaced by what
							// ImageLoader.extractUrl returns for it.
							if (!hasFocus)
								{
									String networks= urlEdit.getText().toString().trim();
									String url=ImageLoader.extractUrl(networks);
									urlEdit.setText(url);
								}
						}
				});
		}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos)
		{
			for(int i=0;i<photos.size();i++)
			{
				ExclusiveHotStyleAddImgModel model=new ExclusiveHotStyleAddImgModel();
				model.setImg(photos.get(i));
				// Inserting at size-1 keeps the placeholder last; picking two photos into
				// [placeholder] gives [p1, p2, placeholder].
				imgList.add(imgList.size()-1,model);
			}
			//图片已选满时去掉最后的添加按钮
			if(imgList.size()==6)
				{
					imgList.remove(imgList.size()-1);
				}
			gridView.setAdapter(adapter);
		}

	@Override
	public void adapterViewClick(int position,View view)
		{
			switch(view.getId())
			{
				case R.id.img_wjh_isi_del:
					imgList.remove(position);
					//删除后，如果最后一个元素不是添加按钮，那么就要重新添加一个添加按钮
					ExclusiveHotStyleAddImgModel model;
					// Deleting from a full list of five photos leaves four photos and no
					// placeholder, so the last entry has an image and a placeholder is appended.
					model=imgList.get(imgList.size()-1);
					if(!TextUtils.isEmpty(model.getImg()))
						{
							model=new ExclusiveHotStyleAddImgModel();
							model.setImg("");
							imgList.add(model);
						}
					adapter.notifyDataSetChanged();
					break;
			}
		}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
		{
			String url=imgList.get(position).getPublishImage();
			// Only the entry with an empty publish image opens the picker, asking for 6 minus the
			// current size; e.g. two photos plus the placeholder (size 3) allows three more.
			if(TextUtils.isEmpty(url))
			{
				startSelectPhoto(6 - imgList.size());
			}
		}

	@Override
	public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.hh_ll_top_more:
					submit();
					break;
			}
		}

	//提交数据
	private void submit()
		{
			//非法性验证
			if(imgList.size()<=1)
			{
				MessageHelper.getInstance().showToast(getPageContext(),R.string.ehs_upload_img_hint);
				return;
			}
			String from=fromEdit.getText().toString().trim();
			if(TextUtils.isEmpty(from))
				{
					MessageHelper.getInstance().showToast(getPageContext(),R.string.ehs_from_hint);
					return;
				}
			String url=urlEdit.getText().toString().trim();
			if(TextUtils.isEmpty(url))
				{
					MessageHelper.getInstance().showToast(getPageContext(),R.string.ehs_url_hint);
					return;
				}
			// A non-empty URL must also pass ImageLoader.isUrl before the later fields are
			// checked.
			if(!ImageLoader.isUrl(url))
				{
					MessageHelper.getInstance().showToast(getPageContext(),R.string.ehs_url_error);
					return;
				}
			String num=saleNumEdit.getText().toString().trim();
			if(TextUtils.isEmpty(num))
				{
					MessageHelper.getInstance().showToast(getPageContext(),R.string.ehs_sale_num_hint);
					return;
				}
			String money=salePriceEdit.getText().toString().trim();
			if(TextUtils.isEmpty(money))
				{
					MessageHelper.getInstance().showToast(getPageContext(),R.string.ehs_sale_price_hint);
					return;
				}
			String uid= UserPrefs.getUserId(getPageContext());
			String mid=UserPrefs.getMsgNo(getPageContext());
			// The non-cancelable loading dialog stays up until one of the callbacks below
			// dismisses it.
			MessageHelper.getInstance().showDialog(getPageContext(),R.string.adding,false);
			// The call is registered under the key addHotStyle; the reply's message is toasted
			// whatever the code, but only code 100 closes the page.
			GoodsApi.addGroupGoods(uid,mid,money,from,url,num,imgList,call->addRequestCallToMap("addHotStyle",call),(call,json)->
				{
					MessageHelper.getInstance().dismissDialog();
					ApiResult result=new ApiResult<>(json);
					MessageHelper.getInstance().showToast(getPageContext(),result.message);
					if(100==result.code)
						{
							finish();
						}
				},(call,t)->
				{
					MessageHelper.getInstance().dismissDialog();
					// A null or cancelled call ends silently after the dialog closes; any other
					// failure shows the network error toast.
					if(call==null||call.isCanceled())
						{
							return;
						}
					MessageHelper.getInstance().showToast(getPageContext(),R.string.hh_net_error);
				});
		}

	@Override
	public void onPageLoad()
		{

		}

	@Override
	public void processHandlerMsg(Message msg)
		{
			// The dialog is closed for every message; what 0 shows the text in obj and closes the
			// page, and what 100 shows obj unless arg1 is -1, which gets the generic network
			// error.
			MessageHelper.getInstance().dismissDialog();
			switch(msg.what)
			{
				case 0://添加成功
					MessageHelper.getInstance().showToast(getPageContext(),(String)msg.obj);
					finish();
					break;
				case 100://错误码返回
					if(msg.arg1!=-1)
					{
						MessageHelper.getInstance().showToast(getPageContext(),(String)msg.obj);
					}
					else
					{
						MessageHelper.getInstance().showToast(getPageContext(),R.string.hh_net_error);
					}
					break;
			}
		}
    }
