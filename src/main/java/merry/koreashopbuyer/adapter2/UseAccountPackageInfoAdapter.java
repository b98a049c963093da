/*
 * Shows account package options as list rows, each with a duration label, a fee, a tag and a
 * highlight for the chosen option. getView reuses rows through a ViewHolder stored in the view
 * tag. It picks one of two background drawables by the isChoose flag and maps the package type
 * code to a duration string.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicUserAccountPackageInfoModel;

/**
 * 账号使用套餐
 *
 */
public class UseAccountPackageInfoAdapter extends BaseListAdapter<BasicUserAccountPackageInfoModel> {

	/**
	 * adapter构造
	 * 
	 * @param context
	 * @param list
	 */
	public UseAccountPackageInfoAdapter(Context context, List<BasicUserAccountPackageInfoModel> list) {
		super(context, list);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.basci_item_use_account_package_info, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_biuapi);
			holder.typeText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuapi_type);
			holder.feesText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuapi_fees);
			holder.tagText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuapi_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BasicUserAccountPackageInfoModel model = getList()
				.get(position);
		// Only "1" gets the chosen background. Any other value, including null, gets the second
		// drawable, so a recycled row loses its earlier highlight.
		if ("1".equals(model.getIsChoose())) {
			holder.layout.setBackgroundResource(R.drawable.basic_shape_buapi_bg_1);
		} else {
			holder.layout.setBackgroundResource(R.drawable.basic_shape_buapi_bg_2);
		}
		// Type codes map as follows: "1" to one month, "2" to three months, "3" to six months and
		// "4" to one year. No branch matches any other code, so the type view keeps whatever text
		// it already held.
		if ("1".equals(model.getUserAccountPackageType())) {
			holder.typeText.setText(R.string.one_month);
		} else if ("2".equals(model.getUserAccountPackageType())) {
			holder.typeText.setText(R.string.three_month);
		} else if ("3".equals(model.getUserAccountPackageType())) {
			holder.typeText.setText(R.string.six_month);
		} else if ("4".equals(model.getUserAccountPackageType())) {
			holder.typeText.setText(R.string.one_year);
		}
		// Fee and tag strings are shown exactly as the model holds them, with no formatting.
		holder.feesText.setText(model.getUserAccountPackageFees());
		holder.tagText.setText(model.getUserAccountPackageTag());
		return convertView;
	}

	/******** 内部类 **********/
	private class ViewHolder {
		LinearLayout layout;
		TextView typeText, feesText, tagText;
	}
}
