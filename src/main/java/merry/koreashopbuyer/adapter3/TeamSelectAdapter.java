/*
 * Lists teams to choose from, each with a round image, the team number, an HTML-formatted summary
 * of margin, order count and favorable rate, and the join time.
 */
package merry.koreashopbuyer.adapter3;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.model.index.TeamListInfo;

public class TeamSelectAdapter extends BaseQuickAdapter<TeamListInfo, BaseViewHolder> {

    public TeamSelectAdapter(List<TeamListInfo> data) {
        super(R.layout.item_order_team_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamListInfo item) {
        // 根据id查找控件，id值为item中的TextView
        ImageView ivIcon = helper.getView(R.id.iv_image);
        TextView tvName = helper.getView(R.id.tv_title);
        TextView tvInfo = helper.getView(R.id.tv_info);
        TextView tvJoinTime = helper.getView(R.id.tv_join_time);

        ImageLoader.displayCircleImage(getContext(), R.drawable.default_image_circle_1_1, item.getTeamImgUrl(), ivIcon);
        tvName.setText(item.getTeamNo());
        // Html.fromHtml renders any markup in the order_team_info format. The favorable rate is
        // parsed as a double (0.0 if parsing fails), multiplied by 100 and turned into text by
        // concatenation, so "0.5" becomes "50.0".
        tvInfo.setText(Html.fromHtml(String.format(getContext().getString(R.string.order_team_info),
                item.getMarginPaid(), "w", item.getOrderCount(), "" + NumberUtils.parseDouble(item.getFavorableRate(), 0.0) * 100.0)));
        tvJoinTime.setText(String.format(getContext().getString(R.string.join_team_time), item.getJoinTime()));
    }
}
