/*
 * Lists buyer-show posts, each with the poster's avatar, name, time and a grid of photo
 * thumbnails. Every bind builds a fresh WjhLookGoodsBuyershowImageAdapter for the grid and a click
 * listener that opens ImageBrowerActivity. The listener passes the post's whole photo list and the
 * tapped index, so the browser can page through every photo of that post.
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
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.ImageBrowerActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.model.WjhGoodsBuyerShowModel;

/**
 * 说明：查看宝贝秀
 */

public class WjhLookGoodsBuyerShowAdapter extends BaseListAdapter<WjhGoodsBuyerShowModel> {
    public WjhLookGoodsBuyerShowAdapter(Context context, List<WjhGoodsBuyerShowModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_wjh_look_goods_buyer_show, null);
            holder = new ViewHolder();
            holder.imageView = ViewFinder.findView(convertView, R.id.img_wjh_ilgbs);
            holder.nameTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ilgbs_name);
            holder.timeTextView = ViewFinder.findView(convertView, R.id.tv_wjh_ilgbs_time);
            holder.gridView = ViewFinder.findView(convertView, R.id.gv_wjh_ilgbs_show);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhGoodsBuyerShowModel model = getList().get(position);
        // default_image is shown as the placeholder while the avatar loads.
        ImageLoader.loadImage(R.drawable.default_image, model.getUser_photo(), holder.imageView);
        holder.nameTextView.setText(model.getUser_name());
        holder.timeTextView.setText(model.getAdd_time());
        // A new child adapter is built on every bind, so a recycled row's grid always shows the
        // photos of the current post.
        holder.gridView.setAdapter(new WjhLookGoodsBuyershowImageAdapter(getContext(), model.getPhotolist()));


        // The listener is replaced on each bind and captures the row position, so a tap in a
        // recycled grid opens the right post's photos.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                Intent intent = new Intent(getContext(), ImageBrowerActivity.class);
                // The photo list is read from the adapter's list when the tap happens, not when
                // the row was bound.
                ArrayList<? extends HHSmallBigImageImp> models = getList().get(position).getPhotolist();
                intent.putExtra("flag_default_image_id", R.drawable.default_image);
                intent.putExtra("flag_image_list", models);
                // imagePosition is the index inside this post's grid, and it selects the first
                // photo the browser shows; "length" carries the photo count.
                intent.putExtra("flag_image_position", imagePosition);
                intent.putExtra("length", models.size());
                getContext().startActivity(intent);
            }
        });


        return convertView;
    }
    private class ViewHolder{
        CircleImageView imageView;
        TextView nameTextView;
        TextView timeTextView;
        GridView gridView;
    }
}
