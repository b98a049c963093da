/*
 * Shows uploaded display photos, loading each thumbnail with an add-image drawable as placeholder
 * and, when enabled, a delete button per row. A thumbnail address of -1 marks the add-photo item,
 * which never gets a delete button. Delete taps are passed with the row position to the hosting
 * Context, which must implement AdapterViewClickListener; the adapter itself does not change the
 * list.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 描述: 晒图列表适配器
 **/
public class ShowImageAdapter extends BaseListAdapter<WjhShowImagePhotoListModel> {

    /**
     * Defaults to false, so the two-argument constructor gives rows without delete buttons.
     */
    private boolean showDeleteButton = false;

    public ShowImageAdapter(Context context, List<WjhShowImagePhotoListModel> list) {
        super(context, list);
    }

    public ShowImageAdapter(Context context, List<WjhShowImagePhotoListModel> list,boolean showDeleteButton) {
        super(context, list);
        this.showDeleteButton = showDeleteButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowImageHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_show_image, null);
            holder = new ShowImageHolder();
            holder.showImage = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_isi_show);
            holder.deleteButton = (ImageView) ViewFinder.findView(convertView, R.id.img_wjh_isi_del);
            convertView.setTag(holder);
        } else {
            holder = (ShowImageHolder) convertView.getTag();
        }

        WjhShowImagePhotoListModel model = getList().get(position);
        ImageLoader.loadImage(getContext(), R.drawable.self_help_add, model.getThumb_img(), holder.showImage);

        // "-1" 为添加图片的加号项，不显示删除按钮
        if (showDeleteButton && !model.getThumb_img().equals("-1")) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new ShowImageDeleteListener(position));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(null);
        }
        return convertView;
    }

    private class ShowImageDeleteListener implements View.OnClickListener {
        int position;

        public ShowImageDeleteListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_wjh_isi_del:
                    // The cast throws ClassCastException if the Context does not implement
                    // AdapterViewClickListener, so the adapter must be built with such a Context
                    // whenever delete buttons are shown.
                    AdapterViewClickListener listener = (AdapterViewClickListener) getContext();
                    listener.adapterViewClick(position,v);
                    break;
                default:
                    break;
            }
        }
    }

    private class ShowImageHolder {
        ImageView showImage;
        ImageView deleteButton;
    }
}
