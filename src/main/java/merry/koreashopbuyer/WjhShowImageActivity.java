/*
 * Lets a buyer build, review and change the photos shown for one goods item, keeping photoList and
 * its adapter in step with a horizontal strip of at most five photos plus a trailing add tile
 * whose thumb is "-1". The "isFinish" extra picks the mode. When it is "1", picked photos stay on
 * the device until the top-bar button uploads the whole list through uploadPhotos and then
 * registers the result with addBuyerGallery. Otherwise each picked photo is uploaded at once by
 * uploadSinglePhoto, and in "2" mode the existing show is loaded by requestInfo. Every add or
 * removal re-adds the add tile whenever fewer than five entries remain.
 */
package merry.koreashopbuyer;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.DataApi;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.ShowImageAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.WjhShowImageModel;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.view.HorizontalListView;

/**
 * 买家晒单：上传、更换和删除晒单图片
 */
public class WjhShowImageActivity extends BaseSelectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener
{
	private TextView instructionView, memoView;
	private HorizontalListView photoListView;
	private ShowImageAdapter photoAdapter;
	private List<WjhShowImagePhotoListModel> photoList;
	private WjhShowImageModel showImageModel;
	/**
	 * These flags stop a second replacement or submission from starting while one is in flight;
	 * each is cleared on success, on failure, or in processHandlerMsg.
	 */
	private boolean updatingPhoto = false,submitting=false;
	/**
	 * Pending replacement entry, built before the single-image upload so the success path can
	 * append it where the add tile was.
	 */
	private WjhShowImagePhotoListModel photoModel;

	@Override
	public void onPageLoad() {
		requestInfo();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.buyer_show);
		// Only outside "2" mode is the page marked loaded here and true returned; in "2" mode no
		// state is set here, and requestInfo later sets it from the server reply.
		if(!"2".equals(getIntent().getStringExtra("isFinish"))) {
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
		return false;
	}

	@Override
	public View initView() {
		View view=View.inflate(getPageContext(),R.layout.activity_wjh_show_image,null);
		instructionView=getViewByID(view,R.id.tv_wjh_si_instruction);
		memoView=getViewByID(view,R.id.tv_wjh_si_memo);
		photoListView=getViewByID(view,R.id.hlv_wjh_si);
		return view;
	}

	@Override
	public void initValues() {
		if(!"2".equals(getIntent().getStringExtra("isFinish")))
		{
			// The top bar's "more" view becomes the submit button; its container takes the click,
			// which onClick matches by hh_ll_top_more.
			HHTopViewManagerImp manager = getTopManager().getTopViewManager();
			if (manager instanceof DefaultTopView )
			{
				DefaultTopView topView = (DefaultTopView) manager;
				topView.getMoreView().setText(R.string.to_up);
				topView.getMoreView().setTextColor(Color.WHITE);
				topView.getMoreView().setTextSize(16);
				topView.getMoreContainer().setOnClickListener(this);
			}
			instructionView.setText(R.string.buyer_not_upload);
			photoList=new ArrayList<WjhShowImagePhotoListModel>();
			// The list starts with only the add tile; a thumb of "-1" is what later code checks to
			// recognise it.
			photoList.add(new WjhShowImagePhotoListModel("-1","-1"));
			// The three-argument adapter is used in every branch where photos can still change;
			// the passed-audit branch uses the two-argument form and gets no add tile.
			photoAdapter=new ShowImageAdapter(getPageContext(),photoList,true);
			photoListView.setAdapter(photoAdapter);
		}
	}

	@Override
	public void initListeners() {
		photoListView.setOnItemClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				submitPhotos();
				break;
			default:
				break;
		}
	}



	/**
	 * what selects the operation (0 load, 1 submit, 2 replace, 3 delete), arg1 gives the outcome
	 * (100 success, -1 network error), and for deletes arg2 carries the position; each branch
	 * repeats the logic of the matching request callback.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case 0://获取图片
				switch (msg.arg1) {
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						// A null photo list becomes an empty one so the size checks and add tile
						// below still work.
						if(showImageModel.getPhotolist()==null){
							photoList=new ArrayList<WjhShowImagePhotoListModel>();
						}else{
							photoList=showImageModel.getPhotolist();
						}
						// is_audit "2" shows the rejection reason and keeps editing open, "1"
						// hides the memo and adds no tile, and any other value shows the auditing
						// text and stays editable.
						if("2".equals(showImageModel.getIs_audit())){
							instructionView.setText(showImageModel.getNo_pass_reason());
							if(photoList.size()<5)
							photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
							photoAdapter=new ShowImageAdapter(getPageContext(),photoList,true);
						}else if("1".equals(showImageModel.getIs_audit())){
							instructionView.setText(R.string.buyer_show_pass);
							memoView.setVisibility(View.GONE);
							photoAdapter=new ShowImageAdapter(getPageContext(),photoList);
						}else{
							instructionView.setText(R.string.buyer_show_is_auditing);
							if(photoList.size()<5)
							photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
							photoAdapter=new ShowImageAdapter(getPageContext(),photoList,true);
						}
						photoListView.setAdapter(photoAdapter);
						break;
					default://没有数据
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case 1://申请晒单
				submitting=false;
				switch(msg.arg1){
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.hh_net_error);
						break;
					case 100:finish();
					break;
				}
				break;
			case 2://更换照片
				updatingPhoto = false;
				switch(msg.arg1){
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
						break;
					case 100:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.update_su);
						// The last entry is the add tile, since item clicks only start selection
						// from it, so the new photo takes its place. For example, 3 photos plus
						// the tile is 4 entries, then 3 after removal and 4 after the add, which
						// is under five, so a fresh tile is appended.
						photoList.remove(photoList.size()-1);
						photoList.add(photoModel);
						if(photoList.size()<5&&!"-1".equals(photoList.get(photoList.size()-1).getThumb_img()))
						{
							photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
						}
						photoAdapter.notifyDataSetChanged();
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.update_fa);
						break;
				}
				break;
			case 3://删除照片
				switch(msg.arg1){
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.net_error);
						break;
					case 100:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.del_su);
						// arg2 holds the index of the deleted photo.
						photoList.remove(msg.arg2);
						if(photoList.size()<5&&!"-1".equals(photoList.get(photoList.size()-1).getThumb_img()))
						{
							photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
						}
						photoAdapter.notifyDataSetChanged();
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(),R.string.del_fa);
						break;
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a click on the trailing add tile does anything; photo entries are handled through
		// adapterViewClick.
		if(position==photoList.size()-1&&"-1".equals(photoList.get(position).getThumb_img())){
			if("2".equals(getIntent().getStringExtra("isFinish"))){
				// A show that has passed audit takes no new photos, and in this mode photos are
				// replaced one at a time.
				if(showImageModel!=null&&!"1".equals(showImageModel.getIs_audit()))
					startSelectPhoto(1);
			}else{
				// The size includes the add tile, so 6 minus size is the number of photos still
				// allowed. For example, 2 photos plus the tile gives size 3 and 3 picks, which
				// makes five photos.
				startSelectPhoto(6 - photoList.size());
			}
		}
	}


	/**
	 *照片选择完成
	 *
	 * @param photoPathList
	 */
	@Override
	protected void onPhotosSelected(ArrayList<String> photoPathList)
	{
		// In "1" mode picks are only added locally: the tile is dropped, each path is appended as
		// a "-1" entry, and the tile returns if under five. Other modes upload just the first
		// path, matching the single pick requested in "2" mode.
		if("1".equals(getIntent().getStringExtra("isFinish")))
		{
			photoList.remove(photoList.size() - 1);
			for (int i = 0; i < photoPathList.size(); i++)
			{
				photoList.add(new WjhShowImagePhotoListModel("-1", photoPathList.get(i)));
			}
			if (photoList.size() < 5)
			{
				photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
			}
			photoAdapter.notifyDataSetChanged();
		}else {
			uploadSinglePhoto(photoPathList.get(0));
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// An entry with gallery id "-1" exists only on the device and is removed locally; any
		// other entry is deleted on the server first through deletePhoto.
		if("-1".equals(photoList.get(position).getGallery_id())){
			photoList.remove(position);
			if(photoList.size()<5&&!"-1".equals(photoList.get(photoList.size()-1).getThumb_img()))
			{
				photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
			}
			photoAdapter.notifyDataSetChanged();
		}else {
			deletePhoto(position);
		}
	}


	/**
	 * 获取这个商品的 审核结果，参数都有  apid  goodsId
	 */
	private void requestInfo(){
		String userId = UserPrefs.getValue(getPageContext(),"user_id");
		// Code 100 parses the show and builds the strip exactly as the what==0 branch does, 101
		// means no data, and any other code or call failure marks the page failed.
		DataApi.getBuyerGalleryInfo(getIntent().getStringExtra("goodsId"), userId, call -> addRequestCallToMap("getBuyerShowInfo", call), (call, response) -> {
            int responseCode = ResponseParser.getResponseCode(response);
            if (100 == responseCode)
            {
                //成功请求到图片->获取图片信息
                showImageModel = ModelParser.parseModelIfCode("code", "result", WjhShowImageModel.class, response,true);
                changeLoadState(HHLoadState.SUCCESS);
                if(showImageModel.getPhotolist() == null)
                {
                    photoList = new ArrayList<WjhShowImagePhotoListModel>();
                }else
                {
                    photoList = showImageModel.getPhotolist();
                }
                if("2".equals(showImageModel.getIs_audit()))
                {
                    instructionView.setText(showImageModel.getNo_pass_reason());
                    if(photoList.size() < 5)photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                    photoAdapter = new ShowImageAdapter(getPageContext(), photoList, true);
                }else if("1".equals(showImageModel.getIs_audit()))
                {
                    instructionView.setText(R.string.buyer_show_pass);
                    memoView.setVisibility(View.GONE);
                    photoAdapter = new ShowImageAdapter(getPageContext(), photoList);
                }else
                {
                    instructionView.setText(R.string.buyer_show_is_auditing);
                    if(photoList.size() < 5)photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                    photoAdapter = new ShowImageAdapter(getPageContext(), photoList, true);
                }
                photoListView.setAdapter(photoAdapter);
            } else if (101 == responseCode)
            {
                //没有数据
                changeLoadState(HHLoadState.NODATA);
            } else
            {
                changeLoadState(HHLoadState.FAILED);
            }
        },(call, e) -> changeLoadState(HHLoadState.FAILED));
	}

	/**
	 * 提交晒单
	 */
	private void submitPhotos(){
		// The count includes the add tile, which is present whenever there are fewer than five
		// photos: 2 photos plus the tile (3) is refused, while 3 photos plus the tile (4) passes.
		if(photoList.size()<=3)
		{
			MessageHelper.getInstance().showToast(getPageContext(),R.string.less_than_three_pictures);
			return;
		}
		// The guard comes after the count check, so a refused attempt never sets the flag.
		if(submitting) return;
		submitting=true;
		final String apid= UserPrefs.getValue(getPageContext(),"user_id"),goodsId=getIntent().getStringExtra("goodsId");
		MessageHelper.getInstance().showDialog(getPageContext(),R.string.to_uping,false);
        // The images are uploaded first; the string uploadPhotos passes back is then sent to
        // addBuyerGallery, whose message is shown and which finishes the page on code 100.
        uploadPhotos(photoList, data -> {
            String content = (String) data;
            if(!TextUtils.isEmpty(content)){
                DataApi.addBuyerGallery(apid, goodsId, content, call -> addRequestCallToMap("addBuyerShow", call), (call, response) -> {
                    MessageHelper.getInstance().dismissDialog();
                    submitting=false;
                    final ApiResult result=new ApiResult(response);
                    MessageHelper.getInstance().showToast(getPageContext(),result.message);
                    if(100==result.code)
                        finish();
                },(call, e) -> {
                    submitting=false;
                    defaultFailureCallBack(call);
                });
            }
        });
	}

	/**
	 * 上传相册
	 *
	 * @param urlList
	 */
	private void uploadPhotos(final List<WjhShowImagePhotoListModel> urlList,final HHCallBack back){
		// On a non-100 code the dialog is dismissed and submitting is cleared here because the
		// callback is never reached; on call failure only submitting is cleared before the default
		// handling.
		DataApi.uploadGoodsImages(urlList, call -> addRequestCallToMap("uploadBuyerShowImage",call), (call, response) -> {
            final ApiResult model=new ApiResult(response);
            if(100==model.code){
                String coverUrl=ResponseParser.getStringValue(model.result,"gallery_img_str");
                if(back!=null)
                    back.onCallBack(coverUrl);
            }else{
                MessageHelper.getInstance().dismissDialog();
                submitting=false;
                MessageHelper.getInstance().showToast(getPageContext(),model.message);
            }
        },(call, e) -> {
            submitting=false;
            defaultFailureCallBack(call);
        });
	}


	/**
	 * 更换单个照片
	 * @param picture 新图片
	 */
	private void uploadSinglePhoto(String picture)
	{
        String apId = UserPrefs.getUserId(getPageContext());
        String goodsId = getIntent().getStringExtra("goodsId");
		// Blocks overlapping replacements; the flag is cleared when the request completes or
		// fails.
		if (updatingPhoto) {
			return;
		}
		updatingPhoto = true;
		photoModel = new WjhShowImagePhotoListModel("-1", picture);
		MessageHelper.getInstance().showDialog(getPageContext(),R.string.updating);
		// On success the dialog is dismissed, the flag cleared and the server message shown; code
		// 100 then swaps the add tile for photoModel as in the what==2 branch.
		UserApi.uploadSingleImage("", goodsId, "1", apId, picture, call -> addRequestCallToMap("uploadSingleImage", call), (call, response) -> {
            MessageHelper.getInstance().dismissDialog();
            updatingPhoto = false;
            ApiResult result = new ApiResult(response);
            MessageHelper.getInstance().showToast(getPageContext(), result.message);
            if (100 == result.code) {
                // 更新图片操作
                photoList.remove(photoList.size() - 1);
                photoList.add(photoModel);
                if (photoList.size() < 5 && !"-1".equals(photoList.get(photoList.size() - 1).getThumb_img())) {
                    photoList.add(new WjhShowImagePhotoListModel("-1", "-1"));
                }
                photoAdapter.notifyDataSetChanged();
            }
		},(call, e) -> {
			updatingPhoto = false;
			defaultFailureCallBack(call);
		});
	}


	/**
	 * 删除相册中的照片
	 * @param position 当前删除的位置
	 */
	private void deletePhoto(int position){
		// The lambda captures position, and the same index is removed on success, so the list must
		// not be reordered while the request is pending.
		String coverId=photoList.get(position).getGallery_id();
		MessageHelper.getInstance().showDialog(getPageContext(),R.string.deling);
		DataApi.deleteBuyerPhoto(coverId, call -> addRequestCallToMap("deleteBuyerShow", call), (call, response) -> {
            MessageHelper.getInstance().dismissDialog();
            ApiResult result=new ApiResult(response);
            MessageHelper.getInstance().showToast(getPageContext(),result.message);
            if(100==result.code){
                photoList.remove(position);
                if(photoList.size()<5&&!"-1".equals(photoList.get(photoList.size()-1).getThumb_img())){
                    photoList.add(new WjhShowImagePhotoListModel("-1","-1"));
                }
                photoAdapter.notifyDataSetChanged();
            }
		},(call, e) -> defaultFailureCallBack(call));
	}
}
