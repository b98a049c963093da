/*
 * Binds agent application records to rows showing region, agent type, apply time and audit status.
 * Region and time are filled through format string resources. The agent type and audit status are
 * turned from codes into string resources. Views are inflated once per row and reused through a
 * ViewHolder kept in the tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhAgentApplyModel;
import merry.koreashopbuyer.utils.TurnsUtils;

/**
 * @des        代理申请记录Adapter
 */
public class WjhAgentApplyListAdapter extends BaseListAdapter<WjhAgentApplyModel> {

    public WjhAgentApplyListAdapter(Context context, List<WjhAgentApplyModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_wjh_agent_apply_list, null);
            holder = new ViewHolder();
            holder.districtTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_district_name);
            holder.agentTypeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_agent_type);
            holder.applyTimeTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_apply_time);
            holder.auditStatusTextView = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iaal_audit_status);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 获取model
        WjhAgentApplyModel model = getList().get(position);

        String districtName = String.format(getContext().getString(R.string.format_district_name), model.getRegion_name());
        holder.districtTextView.setText(districtName);

        // Calling equals on the "1" literal keeps a null agent type from throwing. Only "1" shows
        // the province label; any other value, null included, shows the city label.
        if ("1".equals(model.getAgent_type())) {
            holder.agentTypeTextView.setText(R.string.agent_type_province);
        } else {
            holder.agentTypeTextView.setText(R.string.agent_type_city);
        }

        String applyTime = String.format(getContext().getString(R.string.format_apply_time), model.getApply_time());
        holder.applyTimeTextView.setText(applyTime);

        // Starts empty so that an unknown status clears text left by a recycled row. The status
        // string is converted with TurnsUtils.getInt, using 0 as the fallback. For example, "3"
        // becomes audit_not_pass, while any value that does not convert to 1–5 falls to default
        // and leaves the label blank.
        String auditStatusStr = "";
        switch (TurnsUtils.getInt(model.getAudit_status(), 0)) {
            case 1:

                auditStatusStr = getContext().getString(R.string.not_audit);
                break;
            case 2:
                auditStatusStr = getContext().getString(R.string.audit_pass);
                break;
            case 3:
                auditStatusStr = getContext().getString(R.string.audit_not_pass);
                break;
            case 4:
                auditStatusStr = getContext().getString(R.string.audit_apply_refund);
                break;
            case 5:
                auditStatusStr = getContext().getString(R.string.audit_cancel_agent);
                break;
            default:
                break;
        }
        // The status label is set on every bind, including to the empty string, so no old status
        // carries over.
        holder.auditStatusTextView.setText(auditStatusStr);

        return convertView;
    }

    private class ViewHolder {
        TextView districtTextView;
        TextView agentTypeTextView; //代理级别
        TextView applyTimeTextView; //申请时间
        TextView auditStatusTextView; //审核状态
    }



}
