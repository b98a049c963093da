/*
 * Lists the user's goods clip folders. Each row shows the folder name with its item count as HTML,
 * the add time, and a grid of its images fed by GoodsClipImageAdapter. Tapping any image opens
 * UserGoodsCollectListActivity with that folder's catalog_id. The edit text passes the row
 * position and catalog id to the OnCatalogClickListener set through setListener. If no listener is
 * set, edit clicks do nothing.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserGoodsCollectListActivity;
import merry.koreashopbuyer.model.UserGoodsClipModel;

public class UserGoodsClipAdapter extends BaseListAdapter<UserGoodsClipModel> {
    /**
     * Read when an edit click happens, not when the row is bound, so a listener set after the rows
     * are shown still receives clicks.
     */
    private OnCatalogClickListener listener;

    public UserGoodsClipAdapter(Context context, List<UserGoodsClipModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        UserGoodsClipHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_goods_clip, null);
            holder = new UserGoodsClipHolder();
            holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugc_name);
            holder.dateView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugc_date);
            holder.editView = (TextView) ViewFinder.findView(convertView, R.id.tv_ugc_edit);
            holder.imageGrid = (HHAtMostGridView) ViewFinder.findView(convertView, R.id.aml_ugc_image);
            convertView.setTag(holder);
        } else {
            holder = (UserGoodsClipHolder) convertView.getTag();
        }

        final UserGoodsClipModel clip = getList().get(i);
        // The formatted text goes through Html.fromHtml, so the format string may carry markup,
        // and the name and count are inserted into it unescaped.
        String name = String.format(getContext().getString(R.string.ugc_format_name_count), clip.getCatalog_name(), clip.getCollect_count());
        holder.nameView.setText(Html.fromHtml(name));
        holder.dateView.setText(clip.getAdd_time());
        // A new image adapter and new click handlers are attached on every bind, because a
        // recycled row must point at the folder now at this position.
        holder.imageGrid.setAdapter(new GoodsClipImageAdapter(getContext(), clip.getImg_list()));
        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(getContext(), UserGoodsCollectListActivity.class);
                intent.putExtra("catalog_id", clip.getCatalog_id());
                getContext().startActivity(intent);
            }
        });

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(i, clip.getCatalog_id());
                }
            }
        });
        return convertView;
    }

    private class UserGoodsClipHolder {
        TextView nameView, dateView, editView;
        HHAtMostGridView imageGrid;
    }

    public void setListener(OnCatalogClickListener listener) {
        this.listener = listener;
    }

    public interface OnCatalogClickListener {
        void onItemClick(int i, String catalog_id);
    }
}
