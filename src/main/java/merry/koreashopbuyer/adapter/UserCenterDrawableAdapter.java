/*
 * Binds user center menu entries to fixed-height cells, each a text label with the entry's icon
 * drawn above it, an optional dot and a second icon shown for one particular entry. Views are
 * cached in a holder held by the row tag, and every bind resets sizes, text, icon and both
 * visibilities from the model.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhUserCenterDrawableModel;

/**
 * 描述: 用户中心图标列表适配器
 **/
public class UserCenterDrawableAdapter extends BaseListAdapter<WjhUserCenterDrawableModel> {

    public UserCenterDrawableAdapter(Context context, List<WjhUserCenterDrawableModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCenterDrawableHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_user_center_drawable, null);
            holder = new UserCenterDrawableHolder();
            holder.container = (FrameLayout) ViewFinder.findView(convertView, R.id.fl_wjh_iucd);
            holder.drawableText = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_iucd);
            holder.pointIcon = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_iucd_point);
            holder.returnIcon = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_hx_return);
            convertView.setTag(holder);
        } else {
            holder = (UserCenterDrawableHolder) convertView.getTag();
        }
        WjhUserCenterDrawableModel model = getList().get(position);
        // Container and text both get full width and a height of 70dp converted to pixels, so
        // every cell is the same height whatever its text.
        AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 70.0F));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 70.0F));
        holder.container.setLayoutParams(listParams);
        holder.drawableText.setLayoutParams(params);
        holder.drawableText.setText(model.getDrawabStr());
        // The model's drawable id goes in the top slot, placing the icon above the label; the
        // other three slots are 0, meaning none.
        holder.drawableText.setCompoundDrawablesWithIntrinsicBounds(0, model.getDrawableId(), 0, 0);
        if (model.isShowPoint()) {
            holder.pointIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift
            // between entries with and without it.
            holder.pointIcon.setVisibility(View.INVISIBLE);
        }
        // The entry is picked by comparing its drawable id to ucf_bind_hx, so the extra icon shows
        // only on the entry with that drawable.
        if (model.getDrawableId() == R.drawable.ucf_bind_hx) {
            holder.returnIcon.setVisibility(View.VISIBLE);
        } else {
            holder.returnIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class UserCenterDrawableHolder {
        FrameLayout container;
        TextView drawableText;
        ImageView pointIcon;
        ImageView returnIcon;
    }
}
