/*
 * Feeds a RecyclerView grid whose cells are built in code: a square FrameLayout sized from the
 * screen width that holds either a camera label or a Glide-loaded picture with a check badge. When
 * the camera cell is shown, adapter positions are one ahead of data indexes, so binding converts
 * the position first. The selection list is held by reference from setSelectedList and changed in
 * place by toggleSelection, which then redraws and reports it. A badge shows the file's 1-based
 * place in that list.
 */
package com.zenvirix.hhsoftsdkkit.picture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;
import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.picture.config.LongImageChecker;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureConfig;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The selector's grid: an optional camera cell first, then one square cell per file with a check
 * mark in its corner. Tapping the mark selects or unselects the file (one file in single mode, up
 * to maxSelectCount of one media type otherwise); tapping the picture reports an item click.
 */
public class PictureMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PictureMediaAdapterListener {
        void onCameraClick();

        void onSelectionChanged(List<PictureInfo> selectedList);

        void onItemClick(PictureInfo item, int position);
    }

    /**
     * View types: only position 0 can be the camera cell, and every other position is a file.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final PictureConfig config;
    /**
     * Starts from config.showCamera. setShowCamera doesn't redraw, so the grid changes only at the
     * next notify, such as the one in setData.
     */
    private boolean showCamera;
    /**
     * Never null, because setData swaps null for an empty list.
     */
    private List<PictureInfo> data = new ArrayList<>();
    private List<PictureInfo> selectedList = new ArrayList<>();
    private PictureMediaAdapterListener listener;

    public PictureMediaAdapter(Context context, PictureConfig config) {
        this.context = context;
        this.config = config;
        this.showCamera = config.showCamera;
    }

    public void setListener(PictureMediaAdapterListener listener) {
        this.listener = listener;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setData(List<PictureInfo> data) {
        this.data = data == null ? new ArrayList<PictureInfo>() : data;
        notifyDataSetChanged();
    }

    public List<PictureInfo> getData() {
        return data;
    }

    public void setSelectedList(List<PictureInfo> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public List<PictureInfo> getSelectedList() {
        return selectedList;
    }

    /**
     * Drops the listed files and the selection.
     */
    public void reset() {
        // data gets a new list, so a list handed in through setData is left intact. The selection
        // is cleared in place, which also empties a list passed to setSelectedList.
        data = new ArrayList<>();
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        // For example, 10 files with the camera shown give 11 positions.
        return data.size() + (showCamera ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A cell's height is the screen width divided by spanCount; for example, 1080 px over 4
        // columns gives 270 px. spanCount must not be 0.
        int size = context.getResources().getDisplayMetrics().widthPixels / config.spanCount;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_CAMERA) {
            TextView cameraView = new TextView(context);
            cameraView.setGravity(Gravity.CENTER);
            cameraView.setBackgroundColor(Color.DKGRAY);
            cameraView.setTextColor(Color.WHITE);
            cameraView.setText(R.string.hhsoft_picture_photograph);
            cell.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The camera cell keeps no child views, so a plain ViewHolder does; its click is wired
            // in onBindViewHolder.
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        return new MediaHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCameraClick();
                }
            });
            return;
        }
        // For example, with the camera shown, position 5 binds data index 4.
        final int index = showCamera ? position - 1 : position;
        final PictureInfo item = data.get(index);
        MediaHolder mediaHolder = (MediaHolder) holder;
        Glide.with(context).load(item.getPath()).centerCrop().into(mediaHolder.imageView);
        // indexOf, which uses equals, gives the badge number: the second selected file shows 2,
        // and -1 means unselected.
        int selectedIndex = selectedList.indexOf(item);
        mediaHolder.checkView.setSelected(selectedIndex >= 0);
        mediaHolder.checkView.setText(selectedIndex >= 0 ? String.valueOf(selectedIndex + 1) : "");
        // Pink for a selected file, translucent black otherwise.
        mediaHolder.checkView.setBackgroundColor(selectedIndex >= 0 ? Color.parseColor("#ff4081") : Color.parseColor("#80000000"));
        mediaHolder.checkView.setOnClickListener(v -> toggleSelection(item));
        mediaHolder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                // Reports the data index, not the adapter position.
                listener.onItemClick(item, index);
            }
        });
    }

    private void toggleSelection(PictureInfo item) {
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else if (config.selectionMode == 1) {
            selectedList.clear();
            selectedList.add(item);
        } else {
            // A full selection ignores the tap, with no redraw and no callback.
            if (selectedList.size() >= config.maxSelectCount) {
                return;
            }
            // A file joins only if it has the first selected file's media type; for example, with
            // an image selected, a tap on a video is ignored.
            if (selectedList.size() > 0 && !LongImageChecker.isSameMediaType(selectedList.get(0).getMimeType(), item.getMimeType())) {
                return;
            }
            selectedList.add(item);
        }
        // Redraws everything, because removing one file renumbers the badges of others.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(selectedList);
        }
    }

    /**
     * The picture fills the cell. The 24 dp badge is added after it, so it is drawn on top in the
     * top end corner.
     */
    private class MediaHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView checkView;

        MediaHolder(FrameLayout cell) {
            super(cell);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            checkView = new TextView(context);
            checkView.setGravity(Gravity.CENTER);
            checkView.setTextColor(Color.WHITE);
            int checkSize = DensityUtils.dip2px(context, 24);
            cell.addView(checkView, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
        }
    }
}
