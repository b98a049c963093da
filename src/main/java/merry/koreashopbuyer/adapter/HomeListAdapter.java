/*
 * Backs the home screen list with three row layouts: a banner row at position 0, an entry-button
 * row at position 1, and goods-grid rows after that for the four goods lists in the MainDataModel
 * that are non-empty. getCount, getItemViewType and getView share one position scheme, and the
 * click listeners recompute the same offset to map a row back to its goods list. Badge counts
 * passed through the setters are read only when the entry row is bound. The banner row turns the
 * model's banner data into HomeBannerInfo pages and drives one shared CountDownTimer that shows
 * the time left on the current page. Entry clicks go to an external AdapterViewClickListener,
 * while goods, "more" and banner clicks start activities directly with Intents.
 */
package merry.koreashopbuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.GoodsListClazz;
import merry.koreashopbuyer.model.HomeBannerInfo;
import merry.koreashopbuyer.model.MainAdListModel;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.model.MainDataModel;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.view.ObservableHorizontalScrollView;
import merry.koreashopbuyer.view.banner.BannerHelper;
import merry.koreashopbuyer.view.banner.HomeBannerAdapter;

/**
 * Rows are inflated with View.inflate and a null root, which is the lint case this annotation
 * silences.
 */
@SuppressLint("InflateParams")
public class HomeListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read again on each getCount and getView call, so changes to this model appear when the list
	 * next rebinds.
	 */
	private MainDataModel data;
	/**
	 * Shown on the hot-style badge, with values above 99 capped to the text "+99".
	 */
	private int hotStyleCount = 0;// 热门款式数量
	private int businessCircleFlag = 0;// 商圈标识
	private int buyHelpCount = 0;// 采购求助数量
	private int bigJoinCount = 0;// 大联盟数量
	private int businessFindErrorCount = 0;// 找错数量

	/**
	 * One timer for the whole adapter; startBannerTimer cancels the current one before replacing
	 * it, so at most one countdown started here runs at a time.
	 */
	private CountDownTimer bannerTimer;
	/**
	 * Optional; when null, clicks on the entry buttons do nothing.
	 */
	private AdapterViewClickListener itemClickListener;

	public HomeListAdapter(Context context, MainDataModel data) {
		this.context = context;
		this.data = data;
	}

	public void setHotStyleCount(int hotStyleCount) {
		this.hotStyleCount = hotStyleCount;
	}

	public void setBusinessCircleFlag(int businessCircleFlag) {
		this.businessCircleFlag = businessCircleFlag;
	}

	/**
	 * Sets all five badge values at once; like the single setters, the new values only reach the
	 * screen when getView binds the entry row again.
	 */
	public void setCounts(int hotStyleCount, int businessCircleFlag, int buyHelpCount, int bigJoinCount, int businessFindErrorCount) {
		this.hotStyleCount = hotStyleCount;
		this.businessCircleFlag = businessCircleFlag;
		this.buyHelpCount = buyHelpCount;
		this.bigJoinCount = bigJoinCount;
		this.businessFindErrorCount = businessFindErrorCount;
	}

	public void setItemClickListener(AdapterViewClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Description:列表显示数量
	 */
	@Override
	public int getCount() {
		// The base 1 is the entry row; each non-empty banner or goods list adds one. Example:
		// banner, new and recommend present, ddmstyle and hotsell empty gives 1 + 1 + 1 + 1 = 4
		// rows.
		int count = 1;
		if (data.getBanner_img() != null && data.getBanner_img().size() != 0) {
			count++;
		}
		if (data.getDdmstyle_goods() != null && data.getDdmstyle_goods().size() != 0) {
			count++;
		}
		if (data.getNew_goods() != null && data.getNew_goods().size() != 0) {
			count++;
		}
		if (data.getRecommand_goods() != null && data.getRecommand_goods().size() != 0) {
			count++;
		}
		if (data.getHotsell_goods() != null && data.getHotsell_goods().size() != 0) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * Description:条目id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 uses the banner layout (type 0), position 1 the entry layout (type 2), and
		// every later position shares the goods-grid layout (type 1).
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 2;
		}
		return 1;
	}

	/** 条目类型总数 */
	@Override
	public int getViewTypeCount() {
		// Must be at least the number of distinct values getItemViewType returns (0, 1 and 2),
		// because ListView keeps one recycle pool per type.
		return 3;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		BannerHolder bannerHolder = null;
		NormalHolder normalHolder = null;
		Item2Holder item2Holder = null;
		// Fresh row: inflate the layout for this type, look up its views once, and store them in a
		// holder set as the view's tag.
		if (convertView == null) {
			if (viewType == 0) {
				convertView = View.inflate(context, R.layout.item_banner, null);
				bannerHolder = new BannerHolder();
				bannerHolder.banner = (Banner) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.banner);
				bannerHolder.timeText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_time);
				convertView.setTag(bannerHolder);
			} else if (viewType == 2) {
				convertView = View.inflate(context, R.layout.item_main_base_list_type_2, null);
				item2Holder = new Item2Holder();
				item2Holder.scrollView = (ObservableHorizontalScrollView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.hsv_imblt2);
				item2Holder.progressText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_progress);
				item2Holder.dailyNewText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_daily_new);
				item2Holder.goodsClassifyText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_goods_classify);
				item2Holder.buildingText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_building);
				item2Holder.signText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_sign);
				item2Holder.brandCenterText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_brand_center);
				item2Holder.designerText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_designer);
				item2Holder.joinBuyerText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_join_buyer);
				item2Holder.buyerShowText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_buyer_show);
				item2Holder.purchasingText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_purchasing);
				//第一行
				item2Holder.hxBusinessCircleText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_hx_business_circle);

				item2Holder.buyHelpFrame = (FrameLayout) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.fl_imblt2_buy_help);
				item2Holder.buyHelpText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_buy_help);
				item2Holder.buyHelpCountText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_buy_help_count);

				item2Holder.businessFindErrorFrame = (FrameLayout) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.fl_imblt2_business_find_error);
				item2Holder.businessFindErrorText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_business_find_error);
				item2Holder.businessFindErrorCountText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_business_find_error_count);
				//第二行
				item2Holder.hotStyleFrame = (FrameLayout) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.fl_imblt2_hot_style);
				item2Holder.hotStyleText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_hot_style);
				item2Holder.hotStyleCountText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_hot_style_count);

				item2Holder.bigJoinFrame = (FrameLayout) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.fl_imblt2_big_join);
				item2Holder.bigJoinText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_big_join);
				item2Holder.bigJoinCountText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_big_join_count);

				item2Holder.southBigDoorText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_south_big_door);
				item2Holder.southBigDoorFrame = (FrameLayout) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.fl_imblt2_south_big_door);
				item2Holder.huachatSelectText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imblt2_huachat_select);
				convertView.setTag(item2Holder);
			} else {
				convertView = View.inflate(context, R.layout.item_main_base_list, null);
				normalHolder = new NormalHolder();
				normalHolder.container = (LinearLayout) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.ll_imbl);
				normalHolder.titleText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imbl_title);
				normalHolder.titleDescText = (TextView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.tv_imbl_title_desc);
				normalHolder.moreIcon = (ImageView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.img_imbl_more);
				normalHolder.gridView = (HHAtMostGridView) com.albetia.hhbaseutils.ViewFinder.findView(convertView, R.id.gv_main_new);
				convertView.setTag(normalHolder);
			}
		} else {
			// ListView hands back only a view of the same type, so the tag is the holder class
			// created for that type above.
			if (viewType == 0) {
				bannerHolder = (BannerHolder) convertView.getTag();
			} else if (viewType == 2) {
				item2Holder = (Item2Holder) convertView.getTag();
			} else {
				normalHolder = (NormalHolder) convertView.getTag();
			}
		}
		if (viewType == 0) {
			loadBanners(bannerHolder);
		} else if (viewType == 2) {
			// Example: 150 shows "+99", 7 shows "7", and 0 or a negative count hides the badge.
			if (hotStyleCount > 0) {
				item2Holder.hotStyleCountText.setVisibility(View.VISIBLE);
				if (hotStyleCount > 99) {
					item2Holder.hotStyleCountText.setText("+99");
				} else {
					item2Holder.hotStyleCountText.setText(hotStyleCount + "");
				}
			} else {
				item2Holder.hotStyleCountText.setVisibility(View.GONE);
			}
			// Any positive flag switches the business-circle entry to its second top icon; zero or
			// less restores the first.
			if (businessCircleFlag > 0) {
				item2Holder.hxBusinessCircleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.msf_hx_business_circle_2, 0, 0);
			} else {
				item2Holder.hxBusinessCircleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.msf_hx_business_circle, 0, 0);
			}
			// These three badges only toggle visibility here; their text is left as the layout set
			// it.
			item2Holder.buyHelpCountText.setVisibility(buyHelpCount>0?View.VISIBLE:View.GONE);
			item2Holder.bigJoinCountText.setVisibility(bigJoinCount>0?View.VISIBLE:View.GONE);
			item2Holder.businessFindErrorCountText.setVisibility(businessFindErrorCount>0?View.VISIBLE:View.GONE);

			// 每个入口占屏幕宽度的五分之一
			int width = com.albetia.hhbaseutils.ScreenUtils.getScreenWidth(context)/5;

			// Each of the sixteen entries gets one fifth of the screen width and a 90 dp height,
			// so five fit across and the rest scroll. Example: a 1080 px screen gives 216 px per
			// entry. One params object is shared by all sixteen views.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, com.albetia.hhbaseutils.DensityUtils.dip2px(context, 90.0F));
			params.gravity = Gravity.CENTER;
			item2Holder.dailyNewText.setLayoutParams(params);
			item2Holder.goodsClassifyText.setLayoutParams(params);
			item2Holder.buildingText.setLayoutParams(params);
			item2Holder.signText.setLayoutParams(params);
			item2Holder.brandCenterText.setLayoutParams(params);
			item2Holder.designerText.setLayoutParams(params);
			item2Holder.joinBuyerText.setLayoutParams(params);
			item2Holder.buyerShowText.setLayoutParams(params);
			item2Holder.purchasingText.setLayoutParams(params);
			item2Holder.hxBusinessCircleText.setLayoutParams(params);
			item2Holder.buyHelpFrame.setLayoutParams(params);
			item2Holder.businessFindErrorFrame.setLayoutParams(params);
			item2Holder.hotStyleFrame.setLayoutParams(params);
			item2Holder.bigJoinFrame.setLayoutParams(params);
			item2Holder.southBigDoorFrame.setLayoutParams(params);
			item2Holder.huachatSelectText.setLayoutParams(params);
			// Final copy so the anonymous scroll listener can reach the indicator view.
			final Item2Holder holder = item2Holder;
			// 滚动时按滚动距离移动进度指示条
			item2Holder.scrollView.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
					int indicatorRange = com.albetia.hhbaseutils.DensityUtils.dip2px(context, 15.0F);
					Log.i("jdoe", "x==" + x);
					// Scrolling one entry width moves the indicator 15 dp. Example: density 3,
					// 1080 px screen, x = 216 gives 45 * 216 / 216 = 45 px of left margin. The int
					// product is divided by a float, then truncated.
					int marginLeft = (int) (indicatorRange * x / (com.albetia.hhbaseutils.ScreenUtils.getScreenWidth(context) / 5 * 1.0F));
					FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(com.albetia.hhbaseutils.DensityUtils.dip2px(context,
							25.0F), com.albetia.hhbaseutils.DensityUtils.dip2px(context, 2.0F));
					progressParams.setMargins(marginLeft, 0, 0, 0);
					holder.progressText.setLayoutParams(progressParams);
				}
			});
		} else {
			// Maps a grid position onto the section switch. With ddmstyle present, positions 2, 3,
			// 4, 5 become types 1, 2, 3, 4; without it, position 2 is type 2 (recommend), so case
			// 1 is never reached and the lists line up with getCount.
			int type = position;
			if (data.getDdmstyle_goods() != null
					&& data.getDdmstyle_goods().size() != 0) {// 包含大家风格采购的情况
				type--;// 如果包含大家风格采购则type-1
			}
			List<MainBaseDataListModel> goodsList;
			switch (type) {
				case 1:// 大家风格采购
					setTabTitleContent(normalHolder.titleText, normalHolder.titleDescText, R.string.main_self_brand, R.string.main_self_brand_desc);
					normalHolder.moreIcon.setVisibility(View.VISIBLE);
					goodsList = data.getDdmstyle_goods();
					if (goodsList != null && goodsList.size() > 0) {
						normalHolder.container.setVisibility(View.VISIBLE);
						// A new grid adapter and click listener are set on each bind with a
						// non-empty list, so a recycled row never keeps the previous section's
						// goods.
						normalHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
						normalHolder.gridView.setOnItemClickListener(new GoodsClickListener(position, data));
					} else {
						// An empty or null list hides the whole section, title included.
						normalHolder.container.setVisibility(View.GONE);
					}
					break;
				case 2:// 推荐
					setTabTitleContent(normalHolder.titleText, normalHolder.titleDescText, R.string.main_type_recommand, R.string.main_type_recommand_desc);
					normalHolder.moreIcon.setVisibility(View.VISIBLE);
					goodsList = data.getRecommand_goods();
					if (goodsList != null && goodsList.size() > 0) {
						normalHolder.container.setVisibility(View.VISIBLE);
						normalHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
						normalHolder.gridView.setOnItemClickListener(new GoodsClickListener(position, data));
					} else {
						normalHolder.container.setVisibility(View.GONE);
					}
					break;
				case 3:// 新品
					setTabTitleContent(normalHolder.titleText, normalHolder.titleDescText, R.string.main_type_new, R.string.main_type_new_desc);
					normalHolder.moreIcon.setVisibility(View.VISIBLE);
					goodsList = data.getNew_goods();
					if (goodsList != null && goodsList.size() > 0) {
						normalHolder.container.setVisibility(View.VISIBLE);
						normalHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
						normalHolder.gridView.setOnItemClickListener(new GoodsClickListener(position, data));
					} else {
						normalHolder.container.setVisibility(View.GONE);
					}
					break;
				case 4:// 热销
					setTabTitleContent(normalHolder.titleText, normalHolder.titleDescText, R.string.main_type_hot, R.string.main_type_hot_desc);
					goodsList = data.getHotsell_goods();
					if (goodsList != null && goodsList.size() > 0) {
						normalHolder.container.setVisibility(View.VISIBLE);
						normalHolder.gridView.setAdapter(new MainGoodsListAdapter(context, goodsList));
						normalHolder.gridView.setOnItemClickListener(new GoodsClickListener(position, data));
					} else {
						normalHolder.container.setVisibility(View.GONE);
					}
					break;
			}
		}
		// Listeners are attached after the content is bound and carry the row position, which the
		// listener needs to tell rows apart.
		if (viewType == 1) {
			normalHolder.moreIcon.setOnClickListener(new ButtonClickListener(position));
		} else if (viewType == 2) {
			item2Holder.buyHelpText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.businessFindErrorText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.hotStyleText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.bigJoinText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.dailyNewText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.brandCenterText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.huachatSelectText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.joinBuyerText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.signText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.hxBusinessCircleText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.purchasingText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.goodsClassifyText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.buildingText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.buyerShowText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.designerText.setOnClickListener(new ButtonClickListener(position));
			item2Holder.southBigDoorText.setOnClickListener(new ButtonClickListener(position));
		}
		return convertView;

	}

	/**
	 * Description:商品条目点击事件
	 */
	private class GoodsClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Row position in the home list, not the grid cell; onItemClick converts it to a section
		 * with the same offset as getView.
		 */
		private int position;
		private MainDataModel data;

		public GoodsClickListener(int position, MainDataModel data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int id, long arg3) {
			// The offset is checked against the adapter's current model, while the lists below
			// come from the model captured at construction; getView passes the adapter's own
			// model, so both are the same object.
			int index = position;
			if (HomeListAdapter.this.data.getDdmstyle_goods() != null
					&& HomeListAdapter.this.data.getDdmstyle_goods().size() != 0) {// 包含大家风格采购的情况
				index--;// 如果包含大家风格采购则type-1
			}
			List<MainBaseDataListModel> goodsList = null;
			boolean isExclusive = false;
			switch (index) {
				case 1:// 大家风格采购
					goodsList = data.getDdmstyle_goods();
					isExclusive = true;
					break;
				case 2:// 推荐
					goodsList = data.getRecommand_goods();
					break;
				case 3:// 新品
					goodsList = data.getNew_goods();
					break;
				case 4:// 热销
					goodsList = data.getHotsell_goods();
					break;
			}
			Intent intent = new Intent(context, WJHGoodsDetailsActivity.class);
			// The third callback argument is the tapped grid cell index, used to look up the goods
			// item; list elements are cast to GoodsListClazz to read the ids.
			intent.putExtra("id", ((GoodsListClazz) goodsList.get(id)).getGoodsID());// 商品id
			intent.putExtra("dbIndex", ((GoodsListClazz) goodsList.get(id)).getDbIndex());// 商品的动态id
			// True only for the ddmstyle section (case 1); the other sections open details with
			// false.
			intent.putExtra("is_exclusive", isExclusive);// 判断是否独家代理
			context.startActivity(intent);
		}

	}

	private class ButtonClickListener implements View.OnClickListener{

		private int position;
		public ButtonClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The same listener class serves the entry buttons and the "more" icon, so the view id
			// chooses the action.
			switch (v.getId()) {
				case R.id.tv_imblt2_daily_new://日新上市
				case R.id.tv_imblt2_building://建设
				case R.id.tv_imblt2_goods_classify://商品分类
				case R.id.tv_imblt2_sign://签到
				case R.id.tv_imblt2_brand_center://品牌中心
				case R.id.tv_imblt2_designer://设计师
				case R.id.tv_imblt2_join_buyer://加盟采购
				case R.id.tv_imblt2_buyer_show://采购出单
				case R.id.tv_imblt2_purchasing://采购
				case R.id.tv_imblt2_buy_help://采购求助
				case R.id.tv_imblt2_big_join://大联盟
				case R.id.tv_imblt2_business_find_error://找错
				case R.id.tv_imblt2_hx_business_circle://商圈
				case R.id.tv_imblt2_hot_style://热门款式
				case R.id.tv_imblt2_huachat_select://精选
				case R.id.tv_imblt2_south_big_door://南大门
					if (itemClickListener != null){
						// Passes the row position and the clicked view; the receiver tells the
						// entries apart by the view's id.
						itemClickListener.adapterViewClick(position,v);
					}
					break;
				case R.id.img_imbl_more:
					// Same position-to-section offset as in getView, so "more" opens the list
					// matching the row's title.
					int type = position;
					if (data.getDdmstyle_goods() != null&& data.getDdmstyle_goods().size() != 0) {// 包含大家风格采购的情况
						type--;// 如果包含大家风格采购则type-1
					}
					Intent intent = null;
					switch (type) {
						case 1:// 大家风格采购
							intent = new Intent(context, MainGoodsListActivity.class);
							intent.putExtra("mark", 12);
							intent.putExtra("title", context.getString(R.string.main_self_brand));
							break;
						case 2:// 推荐
							intent = new Intent(context, MainGoodsListActivity.class);
							intent.putExtra("mark", 14);
							intent.putExtra("title", context.getString(R.string.main_type_recommand));
							break;
						case 3:// 新品
							intent = new Intent(context, MainGoodsListActivity.class);
							intent.putExtra("mark", 16);
							intent.putExtra("title", context.getString(R.string.main_type_new));
							break;
						case 4:// 热销
							intent = new Intent(context, MainGoodsListActivity.class);
							intent.putExtra("id", "80");
							intent.putExtra("mark", 2);
							intent.putExtra("title", context.getString(R.string.main_type_hot));
							break;
					}
					// The intent stays null for any type outside 1 to 4, and then nothing is
					// started.
					if (intent != null) {
						context.startActivity(intent);
					}
					break;

			}
		}
	}

	/**
	 * Holder for the banner row: the banner pager and the countdown label that shows seconds left
	 * on the current page.
	 */
	private class BannerHolder {
		TextView timeText;
		Banner banner;
	}

	private class NormalHolder {
		LinearLayout container;
		TextView titleText;// 标题
		TextView titleDescText;// 标题描述信息
		ImageView moreIcon;// 右上角更多条目
		HHAtMostGridView gridView;// 展示商品条目
	}

	/**
	 * Holder for the entry row. Each badged entry has a frame (sized in getView), a clickable
	 * label and a count badge.
	 */
	private class Item2Holder {
		ObservableHorizontalScrollView scrollView;//滚动视图
		TextView progressText;//滚动进度指示条
		TextView dailyNewText;//日新上市
		TextView goodsClassifyText;//商品分类
		TextView buildingText;//建设

		TextView signText;//签到
		TextView brandCenterText;//品牌中心
		TextView designerText;//设计师
		TextView joinBuyerText;//加盟采购
		TextView buyerShowText;//采购出单
		TextView purchasingText;//采购

		TextView hxBusinessCircleText;//商圈

		FrameLayout buyHelpFrame;//采购求助布局
		TextView buyHelpText;//采购求助
		TextView buyHelpCountText;//采购求助数量

		FrameLayout businessFindErrorFrame;//找错布局
		TextView businessFindErrorText;//找错
		TextView businessFindErrorCountText;//找错数量

		FrameLayout hotStyleFrame;//热门款式布局
		TextView hotStyleText;//热门款式
		TextView hotStyleCountText;//热门款式数量

		FrameLayout bigJoinFrame;//大联盟布局
		TextView bigJoinText;//大联盟
		TextView bigJoinCountText;//大联盟数量

		FrameLayout southBigDoorFrame;//南大门布局
		TextView southBigDoorText;//南大门

		TextView huachatSelectText;//精选
	}

	/**
	 * Description:条目标题名称及描述赋值
	 * 
	 * @param titleText
	 * @param titleDescText
	 * @param resId
	 * @param resIdDesc
	 */
	private void setTabTitleContent(TextView titleText, TextView titleDescText,int resId, int resIdDesc) {
		titleText.setText(resId);
		titleDescText.setText(resIdDesc);
	}

	/**
	 * Prefers the ready-made HomeBannerInfo list from the model; only when that is null or empty
	 * does it build pages from the plain banner image list. If both are empty, nothing is bound.
	 */
	private void loadBanners(BannerHolder holder){
		List<MainAdListModel> beanList = data.getBanner_img();
		List<HomeBannerInfo> list = data.getBannerList();
		if (list != null && list.size() > 0){
			bindBannerList(holder,list);
		}else if (beanList != null && !beanList.isEmpty()){
			if(list == null){
				// Reached only when the preferred list is null; if it was non-null but empty, the
				// converted pages are added to that same list object.
				list = new ArrayList<>();
			}
			for (int i = 0;i < beanList.size();i++){
				MainAdListModel bean = beanList.get(i);
				// Null entries in the source list are skipped, so the page count can be smaller
				// than the source count.
				if (bean == null){
					continue;
				}
				HomeBannerInfo info = new HomeBannerInfo();
				info.setImgUrl(bean.getImg_url());
				// Converted pages carry no type, link or title, only the image URL and a 5000 ms
				// dwell time stored as a string.
				info.setDwellTime("5000");
				list.add(info);
			}
			bindBannerList(holder,list);
		}
	}

	private void bindBannerList(BannerHolder holder, List<HomeBannerInfo> list) {
		/**
		 * 设置banner停留时间
		 */
		long time = NumberUtils.toLong(list.get(0).getDwellTime(), 5000L);
		startBannerTimer(holder,time);
		//banner 所需要的adapter
		HomeBannerAdapter adapter = new HomeBannerAdapter(list,context);

		// A listener is added here on each bind of the banner row.
		holder.banner.addOnPageChangeListener(new OnPageChangeListener() {// banner 滚动回调，按当前页的停留时间重新计时
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}
			@Override
			public void onPageSelected(int i) {
				// The selected page index is used directly as an index into the page list, so the
				// banner's page count must match the list.
				HomeBannerInfo info = list.get(i);
				// Applies the new page's own dwell time both to the banner's loop interval and to
				// a fresh countdown, so the label counts down from that page's value.
				holder.banner.setLoopTime(NumberUtils.toLong(info.getDwellTime(), 5000L));
				long time = NumberUtils.toLong(info.getDwellTime(), 5000L);
				startBannerTimer(holder,time);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		//绘制广告条
		BannerHelper.getInstance().setup(context,holder.banner,adapter,position -> onBannerClick(list,position));
	}

	/**
	 * Chooses the target from the page's banner type: "1" opens the help page with the image URL,
	 * "2" opens it with the link URL and type 1, "3" opens one goods item by key id, and "4" opens
	 * a merchant goods list by key id. Any other type, a null page or an empty URL or id does
	 * nothing.
	 */
	private void onBannerClick(List<HomeBannerInfo> list, int position){
		HomeBannerInfo info = list.get(position);
		if (info == null){
			return;
		}
		switch (info.getBannerType()){
			case "1":{
				String url = info.getImgUrl();
				if (!TextUtils.isEmpty(url)){
					Intent intent = new Intent(context, UsingHelpActivity.class);
					intent.putExtra("title",info.getBannerTitle());
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
				break;
			}
			case "2":{
				String url = info.getLinkUrl();
				if (!TextUtils.isEmpty(url)){
					Intent intent = new Intent(context, UsingHelpActivity.class);
					intent.putExtra("title",info.getBannerTitle());
					intent.putExtra("url",url);
					intent.putExtra("type",1);
					context.startActivity(intent);
				}
				break;
			}
			//跳转单个商品
			case "3":{
				String productId = info.getKeyId();
				if (!TextUtils.isEmpty(productId)){
					Intent intent = new Intent(context, WJHGoodsDetailsActivity.class);
					intent.putExtra("id",productId);
					// Banner-opened goods are always sent as not exclusive, unlike grid clicks
					// from the ddmstyle section.
					intent.putExtra("is_exclusive", false);
					context.startActivity(intent);
				}
				break;
			}
			case "4":{
				String merchantId = info.getKeyId();
				if (!TextUtils.isEmpty(merchantId)){
					Intent intent = new Intent(context, MainGoodsListActivity.class);
					intent.putExtra("mark",7);
					intent.putExtra("title",info.getBannerTitle());
					intent.putExtra("merchant_id",merchantId);
					context.startActivity(intent);
				}
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Cancels the running countdown first so two timers never write to the same label, then starts
	 * a new one that ticks each second for the given length.
	 */
	private void startBannerTimer(BannerHolder holder,long time){
		if (bannerTimer != null){
			bannerTimer.cancel();
		}
		bannerTimer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds. Example: 4990 ms left shows 4 + 1 = "5s", and 900 ms
				// left shows "1s".
				holder.timeText.setText((millisUntilFinished / 1000 + 1) + "s");
			}
			@Override
			public void onFinish() {

			}
		}.start();
	}

}
