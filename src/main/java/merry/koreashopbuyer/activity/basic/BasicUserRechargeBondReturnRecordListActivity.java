/*
 * Shows the current user's recharge bond return records as a paged list with 30 rows per page.
 * requestData fetches a page by user id and page number through RechargeApi, parseList turns the
 * reply into rows, and createAdapter builds the list adapter. parseList also keeps the statistics
 * text from page one, and initValues adds a header view showing that text to the top layout.
 */
package merry.koreashopbuyer.activity.basic;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.RechargeApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter2.UserRechargeBondReturnRecordAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.basic.BasicUserRechargeBondReturnRecordAllModel;
import merry.koreashopbuyer.model.basic.BasicUserRechargeBondReturnRecordModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 充值保证金返还记录列表界面
 */
public class BasicUserRechargeBondReturnRecordListActivity extends BaseListActivity<BasicUserRechargeBondReturnRecordModel>
	{
		/**
		 * Summary text that parseList takes from page one's reply; initValues copies whatever
		 * value it holds at that moment into the header label.
		 */
		private String statistics;
		private BasicUserRechargeBondReturnRecordAllModel allModel;

		@Override
		protected void initTitle()
			{
				setPageTitle(R.string.burbrrl_return_record);
			}

		@Override
		public void initValues()
			{
				super.initValues();
				View headView = View.inflate(getPageContext(), R.layout.basic_activity_user_recharge_bond_return_record_head, null);
				((TextView)getViewByID(headView, R.id.tv_burbrrh_hint)).setText(statistics);
				LinearLayout topLayout = getBaseTopLayout();
				topLayout.setOrientation(LinearLayout.VERTICAL);
				// Index 1 places the header right after the top layout's existing first child, and
				// the vertical orientation stacks them.
				topLayout.addView(headView, 1);
			}

		@Override
		protected void requestData(int page, Consumer<Call<String>> callback)
			{
				RechargeApi.getRechargeBondReturnRecordList(UserPrefs.getUserId(getPageContext()), page, callback);
			}

		@Override
		protected List<BasicUserRechargeBondReturnRecordModel> parseList(String json)
			{
				int code = ResponseParser.getResponseCode(json);
				// Only response code 100 is parsed; any other code returns null instead of a list.
				if (code == 100)
					{
						allModel = ModelParser.parseResultModel(BasicUserRechargeBondReturnRecordAllModel.class, json);
						// Statistics are taken only from the first page, so loading later pages
						// leaves the summary unchanged.
						if (getPageIndex() == 1)
							{
								statistics = allModel.getStatistics();
							}
						return allModel.getList();
					}
				return null;
			}

		@Override
		protected BaseAdapter createAdapter(List<BasicUserRechargeBondReturnRecordModel> list)
			{
				return new UserRechargeBondReturnRecordAdapter(getPageContext(), list);
			}

		@Override
		public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
			}

		@Override
		protected int getPageSize()
			{
				return 30;
			}
	}
