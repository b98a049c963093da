/*
 * Backs a ListView of folders with plain TextViews built in code. setData, and updateData, which
 * does the same, replace the list and redraw. Each row shows the folder's name and count in pink
 * when checked. Tapping a row makes that folder the only checked one, redraws, and passes its name
 * and images to the listener.
 */
package com.zenvirix.hhsoftsdkkit.picture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureFolder;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The selector's folder list: one row per folder, "name (count)"; tapping a row checks it and
 * hands its name and files to the listener.
 */
public class PictureFolderAdapter extends BaseAdapter {

    public interface OnFolderClickListener {
        void onFolderClick(String folderName, List<PictureInfo> images);
    }

    private final Context context;
    /**
     * Never null, because setData swaps null for an empty list; getCount and the click loop rely
     * on that.
     */
    private List<PictureFolder> folders = new ArrayList<>();
    private OnFolderClickListener listener;

    public PictureFolderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PictureFolder> folders) {
        this.folders = folders == null ? new ArrayList<PictureFolder>() : folders;
        notifyDataSetChanged();
    }

    public void updateData(List<PictureFolder> folders) {
        setData(folders);
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public PictureFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always a TextView, because this adapter creates no other kind of view.
        TextView rowView = (TextView) convertView;
        if (rowView == null) {
            rowView = new TextView(context);
            rowView.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp converted to pixels for the screen's density.
            int padding = DensityUtils.dip2px(context, 12);
            rowView.setPadding(padding, padding, padding, padding);
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final PictureFolder folder = getItem(position);
        rowView.setText(folder.getFolderName() + " (" + folder.getImageCount() + ")");
        rowView.setTextColor(folder.isChecked() ? Color.parseColor("#ff4081") : Color.BLACK);
        // The click listener is set on every bind, so a tap refers to the folder the row shows
        // now, not the one it showed before it was recycled.
        rowView.setOnClickListener(v -> {
            for (PictureFolder each : folders) {
                // Compares by identity: only the tapped folder stays checked and every other is
                // cleared, so one folder stays checked even if several were checked before.
                each.setChecked(each == folder);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFolderClick(folder.getFolderName(), folder.getImages());
            }
        });
        return rowView;
    }
}
