/*
 * Binds each agent application record to a list row showing region, agent type, apply time and
 * audit status. getView inflates the row layout once, keeps its four text views in a holder stored
 * as the view tag, and refills all of them from the model at the given position on every call, so
 * a recycled row always shows its current item.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhAgentApplyModel;
import merry.koreashopbuyer.util.NumberUtils;

/**
 * 代理申请列表数据适配器
 */
public class AgentApplyAdapter extends BaseListAdapter<WjhAgentApplyModel> {

	public AgentApplyAdapter(Context context, List<WjhAgentApplyModel> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AgentApplyViewHolder holder;
		// A null convertView means no row can be reused, so the layout is inflated and its views
		// are looked up once; later calls take the holder from the tag and skip the lookups.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_wjh_agent_apply_list, null);
			holder = new AgentApplyViewHolder();
			holder.districtName = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_district_name);
			holder.agentType = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_agent_type);
			holder.applyTime = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_apply_time);
			holder.auditStatus = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_audit_status);
			convertView.setTag(holder);
		} else {
			holder = (AgentApplyViewHolder) convertView.getTag();
		}
		WjhAgentApplyModel agentApplyModel = getList().get(position);

		String districtName = String.format(getContext().getString(R.string.format_district_name), agentApplyModel.getRegion_name());
		holder.districtName.setText(districtName);

		// Only the exact string "1" selects the province label; any other value, including null,
		// falls to the city label.
		if ("1".equals(agentApplyModel.getAgent_type())) {
			holder.agentType.setText(R.string.agent_type_province);
		} else {
			holder.agentType.setText(R.string.agent_type_city);
		}

		String applyTime = String.format(getContext().getString(R.string.format_apply_time), agentApplyModel.getApply_time());
		holder.applyTime.setText(applyTime);

		int auditStatus = NumberUtils.parseInt(agentApplyModel.getAudit_status(), 0);
		// Starting from an empty string means a status outside 1 to 5 clears the text instead of
		// leaving the status of whatever item this recycled row showed before.
		String statusStr = "";
		switch (auditStatus) {
		case 1:
			statusStr = getContext().getString(R.string.not_audit);
			break;
		case 2:
			statusStr = getContext().getString(R.string.audit_pass);
			break;
		case 3:
			statusStr = getContext().getString(R.string.audit_not_pass);
			break;
		case 4:
			statusStr = getContext().getString(R.string.audit_apply_refund);
			break;
		case 5:
			statusStr = getContext().getString(R.string.audit_cancel_agent);
			break;
		}
		holder.auditStatus.setText(statusStr);
		return convertView;
	}

	/**
	 * 已经申请代理商ViewHolder
	 */
	private class AgentApplyViewHolder {
		TextView districtName; // 区域名字
		TextView agentType; // 代理类型
		TextView applyTime; // 申请时间
		TextView auditStatus; // 审核状态
	}

}
