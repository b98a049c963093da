/*
 * Binds buyer-show posts to list rows: each row shows the poster's avatar, name and time, plus a
 * nested grid of that post's photos. The grid gets a fresh GoodsBuyerShowPhotoAdapter on every
 * bind. Tapping a photo opens ImageBrowerActivity with the whole photo list of that post and the
 * index of the tapped photo.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.ImageBrowerActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.model.WjhGoodsBuyerShowModel;
import merry.koreashopbuyer.model.WjhGoodsBuyerShowPhotoListModel;

/**
 * 商品买家秀列表适配器
 *
 */
public class GoodsBuyerShowAdapter extends BaseListAdapter<WjhGoodsBuyerShowModel> {

    public GoodsBuyerShowAdapter(Context context, List<WjhGoodsBuyerShowModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_look_goods_buyer_show, null);
            holder = new ViewHolder();

            holder.avatarView = (CircleImageView) ViewFinder.findView(convertView, R.id.img_wjh_ilgbs);
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ilgbs_name);
            holder.timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_wjh_ilgbs_time);
            holder.photoGrid = (GridView) ViewFinder.findView(convertView, R.id.gv_wjh_ilgbs_show);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhGoodsBuyerShowModel model = getList().get(position);

        // default_image is the placeholder handed to ImageLoader for the avatar.
        ImageLoader.loadImage(R.drawable.default_image, model.getUser_photo(), holder.avatarView);
        holder.nameText.setText(model.getUser_name());
        holder.timeText.setText(model.getAdd_time());

        // A new photo adapter replaces whatever a recycled row held, so the grid always shows this
        // post's photos.
        holder.photoGrid.setAdapter(new GoodsBuyerShowPhotoAdapter(getContext(), model.getPhotolist()));
        // The listener is also replaced on each bind; it captures the outer row position, while
        // localPosition is the photo's index inside the grid.
        holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int localPosition, long id) {
                Intent intent = new Intent(getContext(), ImageBrowerActivity.class);
                // The photo list is read again at click time from the current data at the captured
                // row position, so it reflects any change to the list made since binding.
                ArrayList<WjhGoodsBuyerShowPhotoListModel> photoListModels = getList().get(position).getPhotolist();
                intent.putExtra("flag_default_image_id", R.drawable.default_image);
                intent.putExtra("flag_image_list", photoListModels);
                intent.putExtra("flag_image_position", localPosition);
                // The viewer receives the photo count separately as length, e.g. 3 for a post with
                // three photos, alongside a start index of 0 to 2.
                intent.putExtra("length", photoListModels.size());
                getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        CircleImageView avatarView;
        TextView nameText, timeText;
        GridView photoGrid;
    }
}
