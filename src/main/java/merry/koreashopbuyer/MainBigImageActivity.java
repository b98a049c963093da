/*
 * Shows a swipeable full-screen pager of goods images passed in through the intent. Beside it are
 * a row of action buttons and a bottom bar that loads a goods gallery, toggles the actions and
 * saves the current image. initValues copies each intent entry into a BrowseItem list. The pager
 * adapter, the action handler, the thumbnail list and the save routine all read that list by the
 * pager's current index. Picking a thumbnail rewrites the current item's image URL and refreshes
 * the pager, while selecting a page empties the thumbnails and hides the action row. Network
 * results arrive through callbacks, and the save result arrives through the base handler in
 * processHandlerMsg.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import merry.koreashopbuyer.view.HorizontalListView;
import com.albetia.utils.view.scaleimage.ScaleImageAttacher;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.albetia.utils.view.scaleimage.ScaleViewPager;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.util.FileUtils;
import merry.koreashopbuyer.adapter.goods.GoodsMainImageAdapter;
import merry.koreashopbuyer.imp.GoodsListClazz;
import merry.koreashopbuyer.model.goods.GoodsGalleryModel;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 图片浏览界面
 * 
 */
public class MainBigImageActivity extends BaseInitActivity implements OnClickListener, OnItemClickListener, ViewPager.OnPageChangeListener {

	private ScaleViewPager viewPager;
	private TextView positionText;
	private LinearLayout actionContainer;
	private LinearLayout bottomBar;
	private TextView albumButton;
	private TextView menuButton;
	private TextView saveButton;
	private HorizontalListView thumbList;

	/**
	 * One entry per intent image in the same order, so pager position i is images.get(i). Entries
	 * are changed in place when a thumbnail is picked.
	 */
	private List<BrowseItem> images;
    private ImagePagerAdapter adapter;
    /**
     * Thumbnails shown in thumbList for the current page. A page change replaces this with an
     * empty list. A successful gallery load replaces it with the server list, with the current
     * image prepended at index 0.
     */
    private List<GoodsGalleryModel> galleryModels;
    private GoodsMainImageAdapter galleryAdapter;

    /**
     * Mutable copy of one page's goods id, db index and image URL. The URL changes when a
     * thumbnail is chosen, so the actions and the save routine use whatever image is currently
     * displayed.
     */
    private class BrowseItem {

        private String goodsId;
        private String goodsImage;

        private String dbIndex;

        public String getDbIndex() {
            return dbIndex;
        }

        public void setDbIndex(String dbIndex) {
            this.dbIndex = dbIndex;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }
    }
	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.hh_activity_image_brower, null);
		thumbList = (HorizontalListView) getViewByID(view, R.id.hh_lv_brower_imgs);
		viewPager = (ScaleViewPager) getViewByID(view, R.id.hh_vp_image_brower);
		positionText = (TextView) getViewByID(view, R.id.hh_tv_brower_position);
		actionContainer = (LinearLayout) getViewByID(view, R.id.hh_ll_brower_container);
		bottomBar = (LinearLayout) getViewByID(view, R.id.hh_ll_brower_do);
		albumButton = (TextView) getViewByID(view, R.id.hh_tv_brower_album);
		menuButton = (TextView) getViewByID(view, R.id.hh_tv_brower_menu);
		saveButton = (TextView) getViewByID(view, R.id.hh_tv_brower_save);
		return view;
	}

	@Override
	public void initValues() {
		// The base title bar is hidden so the pager fills the screen, and the bottom bar with
		// album, menu and save is shown.
		getBaseTopLayout().setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		// The list must hold GoodsListClazz objects because each one is cast in the loop below, so
		// any other element type throws ClassCastException. A missing or empty list throws a
		// RuntimeException and the screen cannot open.
		List<?> imageList = (List<?>) getIntent().getSerializableExtra("flag_image_list");
		int position = getIntent().getIntExtra("flag_image_position", 0);
		if (imageList == null || imageList.size() == 0) {
			throw new RuntimeException("please check flag FLAG_IMAGE_LIST,and the image list can not be null or size is 0");
		}
		// An out-of-range start position falls back to the first image. For example, position 5
		// with 3 images opens image 0.
		if (position < 0 || position > imageList.size() - 1) {
			position = 0;
		}

        images = new ArrayList<BrowseItem>();
        for (int i = 0; i < imageList.size(); i++) {
            GoodsListClazz clazz = (GoodsListClazz) imageList.get(i);
		    BrowseItem item = new BrowseItem();
            item.setGoodsId(clazz.getGoodsID());
            item.setDbIndex(clazz.getDbIndex());
            item.setGoodsImage(clazz.getGoodsImage());
		    images.add(item);
        }
		adapter = new ImagePagerAdapter(this, images);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position, true);
		// If there were no actions the row would stay empty, and isActionListEmpty would make a
		// tap on the image close the screen instead.
		List<HHFabActionModel> actionList = buildActions();
		if (actionList == null || actionList.size() == 0) {
			return;
		}
		for (int i = 0; i < actionList.size(); i++) {
			View actionView = createActionView(i);
			// createActionView here returns a TextView, so each button gets its icon above its
			// title. The ImageView branch applies only if that method returns an ImageView.
			if (actionView instanceof TextView) {// 只有子项显示的是TextView的时候才设置图片和文字
				TextView tv = (TextView) actionView;
				tv.setCompoundDrawablesWithIntrinsicBounds(0, actionList.get(i).getImageID(), 0, 0);
				String title = actionList.get(i).getTitle();
				if (TextUtils.isEmpty(title)) {
					title = "";
				}
				tv.setText(title);
				tv.setGravity(Gravity.CENTER);
			} else if (actionView instanceof ImageView) {
				ImageView iv = (ImageView) actionView;
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				iv.setImageResource(actionList.get(i).getImageID());
			}
			// Button ids are 1-based positions in the action list, and handleAction switches on
			// these ids. Reordering buildActions therefore changes what each button does. In the
			// normal list, the second button (id 2) is the cart.
			final int index = i + 1;
			actionView.setId(index);
			actionView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleAction(v.getId());
				}
			});
			// Zero width with weight 1 splits the row evenly among the buttons. Four actions each
			// get a quarter of the width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
			actionContainer.addView(actionView, params);
		}
	}

	@Override
	public void initListeners() {
		albumButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
		thumbList.setOnItemClickListener(this);
	}

    /**
     * Acts on the goods of the page currently shown. A user id of "-1" shows a notice dialog, "0"
     * opens login, and any other id proceeds. In exclusive mode the ids map to 1 details, 2
     * collect and 3 close. In normal mode they map to 1 details, 2 cart, 3 collect and 4 close,
     * matching the order in buildActions.
     */
    private void handleAction(int userActionId) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        BrowseItem item = images.get(viewPager.getCurrentItem());
        // The flag is read again from the intent on each call. It gives the same answer
        // buildActions used, which keeps the ids and the buttons in step.
        if (getIntent().getBooleanExtra("is_exclusive", false)) {
            switch(userActionId) {
                case 1:
                    Intent intent = new Intent(MainBigImageActivity.this, WJHGoodsDetailsActivity.class);
                    intent.putExtra("id", item.getGoodsId());
                    intent.putExtra("dbIndex", item.getDbIndex());
                    // The exclusive flag is passed on so the details screen opens in the same
                    // mode.
                    intent.putExtra("is_exclusive", true);
                    startActivity(intent);
                    break;
                case 2:
                    if ("-1".equals(userId)){
                        DialogUtils.showNoticeDialog(getPageContext());
                    }else if("0".equals(userId)) {
                        // 未登录
                        startActivity(new Intent(MainBigImageActivity.this,LoginActivity.class));
                    } else {
                        Intent intent2 = new Intent(this, UserGoodsCollectClipListActivity.class);
                        intent2.putExtra("id", item.getGoodsId());
                        intent2.putExtra("goods_thumb_img", item.getGoodsImage());
                        intent2.putExtra("is_exclesive", true);
                        startActivity(intent2);
                    }
                    break;
                case 3:
                    finish();
                    break;
            }
        } else {
            switch (userActionId) {
                case 1:
                    Intent intent = new Intent(MainBigImageActivity.this, WJHGoodsDetailsActivity.class);
                    intent.putExtra("id", item.getGoodsId());
                    intent.putExtra("dbIndex", item.getDbIndex());
                    startActivity(intent);
                    break;
                case 2:
                    if ("-1".equals(userId)){
                        DialogUtils.showNoticeDialog(getPageContext());
                    }else if("0".equals(userId)) {
                        // 未登录
                        startActivity(new Intent(MainBigImageActivity.this,LoginActivity.class));
                    } else {
                        // 加入购物车
                        addToShopCar(item.getGoodsId(), item.getGoodsImage());
                    }
                    break;
                case 3:
                    if ("-1".equals(userId)){
                        DialogUtils.showNoticeDialog(getPageContext());
                    }else if("0".equals(userId)) {
                        // 未登录,跳转至登录页面
                        startActivity(new Intent(MainBigImageActivity.this,LoginActivity.class));
                    } else {
                        Intent intent2 = new Intent(this, UserGoodsCollectClipListActivity.class);
                        intent2.putExtra("id", item.getGoodsId());
                        intent2.putExtra("goods_thumb_img", item.getGoodsImage());
                        startActivity(intent2);
                    }
                    break;
                case 4:
                    finish();
                    break;
            }
        }
    }
	/**
	 * Builds the action list whose order defines the button ids. Exclusive mode leaves out the
	 * cart entry, so collect moves to id 2 and close to id 3.
	 */
	private List<HHFabActionModel> buildActions() {
		List<HHFabActionModel> actions = new ArrayList<HHFabActionModel>();
		if (getIntent().getBooleanExtra("is_exclusive", false)) {
			actions.add(new HHFabActionModel(getString(R.string.main_image_info), R.drawable.image_b));
            actions.add(new HHFabActionModel(getString(R.string.main_image_collect), R.drawable.image_d));
			actions.add(new HHFabActionModel(getString(R.string.main_image_close), R.drawable.image_e));
		} else {
			actions.add(new HHFabActionModel(getString(R.string.main_image_info), R.drawable.image_b));
			actions.add(new HHFabActionModel(getString(R.string.main_image_car), R.drawable.image_c));
            actions.add(new HHFabActionModel(getString(R.string.main_image_collect), R.drawable.image_d));
			actions.add(new HHFabActionModel(getString(R.string.main_image_close), R.drawable.image_e));
		}
		return actions;
	}

	/**
	 * Every button gets the same styling: 16sp white text with a 5dp gap between the top icon and
	 * the title.
	 */
	private View createActionView(int index) {
		TextView textView = new TextView(this);
		textView.setTextSize(16);
		textView.setTextColor(Color.WHITE);
		textView.setCompoundDrawablePadding(DensityUtils.dip2px(this, 5));
		return textView;
	}

	/**
	 * Builds one page per BrowseItem, each holding a pinch-zoomable image. The page view itself
	 * serves as the key object that ViewPager passes back.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<BrowseItem> items;
		private MainBigImageActivity activity;

		public ImagePagerAdapter(MainBigImageActivity activity, List<BrowseItem> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added. This works because instantiateItem
			// returns the view itself as the key.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BrowseItem item = items.get(position);
			View imageView = View.inflate(activity, R.layout.hh_item_image_brower, null);
            ScaleImageView scaleImageView = (ScaleImageView) ViewFinder.findView(imageView, R.id.hh_img_image_brower);
			ProgressBar progressBar = (ProgressBar) ViewFinder.findView(imageView, R.id.hh_pb_circle);
            scaleImageView.setOnViewTapListener(new ScaleImageAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap closes the screen when there are no actions. Otherwise the tapped
                    // image view goes to activity.onClick, which acts only on the three bottom-bar
                    // ids.
                    if (activity.isActionListEmpty()) {
                        activity.finish();
                    } else {
                        activity.onClick(view);
                    }
                }
            });

			container.addView(imageView);
			// The progress bar is hidden at once; the default_image drawable acts as the
			// placeholder while ImageLoader fetches the URL.
			progressBar.setVisibility(View.GONE);
			ImageLoader.display(R.drawable.default_image, item.getGoodsImage(), scaleImageView);
			return imageView;
		}

        @Override
        public int getItemPosition(Object o) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every live page. That is
            // how a URL replaced in onItemClick gets reloaded onto screen.
            return POSITION_NONE;
        }

        @Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	/**
	 * Rebuilds the action list on each call from the same intent flag, so it agrees with what
	 * initValues laid out.
	 */
	public boolean isActionListEmpty() {
		List<HHFabActionModel> actionList = buildActions();
		if (actionList == null || actionList.size() <= 0) {
			return true;
		}
		return false;
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each newly selected page starts with an empty thumbnail list. The album button must be
        // pressed again to load the new goods' gallery. The action row is hidden too.
        galleryModels = new ArrayList<GoodsGalleryModel>();
        galleryAdapter = new GoodsMainImageAdapter(getPageContext(), galleryModels);
        thumbList.setAdapter(galleryAdapter);
        actionContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes galleryModels as last given to thumbList. After a load, index 0 is
        // the image the page showed before the gallery was fetched.
        GoodsGalleryModel model = galleryModels.get(position);
        BrowseItem item = images.get(viewPager.getCurrentItem());
        // Changing the item in place means later details, cart, collect and save calls all use the
        // chosen image.
        item.setGoodsImage(model.getGoods_big_img());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Handles only the bottom-bar buttons. Image taps routed here from the pager carry other
        // ids and fall through.
        if (v.getId() == R.id.hh_tv_brower_album) {
            String goodsId = images.get(viewPager.getCurrentItem()).getGoodsId();
            loadGoodsGallery(goodsId);
        }else if (v.getId() == R.id.hh_tv_brower_menu) {
            // Toggles the action row between visible and invisible. Page changes always reset it
            // to invisible.
            actionContainer.setVisibility(actionContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }else if (v.getId() == R.id.hh_tv_brower_save) {
            saveImage();
        }
    }

    /**
     * 加入购物车
     */
    private void addToShopCar(String goodsId, String goodsImage) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.hint_add_car_wait);
        String userId = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting,
                false);
        MainBigImageActivity activity = this;
        // The request is registered under "addShopCar" with the base class. Its success and
        // failure callbacks go to onAddCarResult and onAddCarFailure on this activity.
        ShopCartApi.addGoodsShopCar("0", userId, getString(R.string.main_default_code), "1", "1", goodsId, goodsImage,
                call -> activity.registerAddCarCall(call), (call, result) -> activity.onAddCarResult(call, result),
                (call, t) -> activity.onAddCarFailure(call, t));
    }

    private void registerAddCarCall(Call call) throws Exception{
        addRequestCallToMap("addShopCar", call);
    }

    private void onAddCarResult(Call call, String result)throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        // Code 100 counts as success and sends a local "refresh_car_list" broadcast so cart
        // screens can reload. The server's message is shown as a toast in every case.
        if (100 == apiResult.code) {
            Intent intent = new Intent();
            intent.setAction("refresh_car_list");
            LocalBroadcastManager
                    .getInstance(getPageContext())
                    .sendBroadcast(intent);
        }
    }

    private void onAddCarFailure(Call call, Throwable t)throws Exception {
        // Failure handling is left to the base class, given the failed call.
        defaultFailureCallBack(call);
    }

    /**
     * 加载商品图集
     */
    private void loadGoodsGallery(String id) {
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        MainBigImageActivity activity = this;
        // The request is registered under "getGoodsGallery", and its result goes to
        // onGalleryResult.
        GoodsApi.getGoodsGallery(id, call -> activity.registerGalleryCall(call),
                (call, result) -> activity.onGalleryResult(call, result),
                (call, t) -> activity.onGalleryFailure(call, t));
    }

    private void registerGalleryCall(Call call) throws Exception{
        addRequestCallToMap("getGoodsGallery", call);
    }

    private void onGalleryResult(Call call, String result)throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult apiResult = new ApiResult(result);
        if (100 == apiResult.code) {
            // The parsed server list gets a model for the current image inserted at index 0, so
            // the first thumbnail restores it. A gallery of 3 server images yields 4 thumbnails.
            galleryModels = ModelParser.parseResultList(GoodsGalleryModel.class, result);
            GoodsGalleryModel model = new GoodsGalleryModel();
            BrowseItem item = images.get(viewPager.getCurrentItem());
            model.setGoods_big_img(item.getGoodsImage());
            model.setGoods_thumb_img(item.getGoodsImage());
            model.setGoods_id(item.getGoodsId());
            galleryModels.add(0, model);
            galleryAdapter = new GoodsMainImageAdapter(getPageContext(), galleryModels);
            thumbList.setAdapter(galleryAdapter);
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
        }
    }

    private void onGalleryFailure(Call call, Throwable t)throws Exception {
        defaultFailureCallBack(call);
    }
    /**
     * 保存图片
     */
    private void saveImage() {
        // The save path and image URL are captured on the UI thread before the worker thread
        // starts, so the save uses the image shown at the moment of the tap.
        final String imagePath = FileUtils.getImageSavePath();
        final String imageUrl = images.get(viewPager.getCurrentItem()).getGoodsImage();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.save_ing, false);
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                Message msg = getNewHandlerMessage();
                // what = 2 routes the result to the toast case in processHandlerMsg. obj carries
                // either the formatted save path or the failure text.
                msg.what = 2;
                try {
                    ImageLoader.saveToFile(imageUrl, imagePath);
                    msg.obj = getString(R.string.format_save_photo_path, imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = getString(R.string.save_fa);
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                galleryAdapter = new GoodsMainImageAdapter(getPageContext(), galleryModels);
                thumbList.setAdapter(galleryAdapter);
                break;
            case 1:
                MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
                Intent intent = new Intent();
                intent.setAction("refresh_car_list");
                LocalBroadcastManager
                        .getInstance(getPageContext())
                        .sendBroadcast(intent);
                break;
            case 2:
                MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
                break;
            case 100:
                int arg=msg.arg1;
                if (arg!=-1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
                }else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
