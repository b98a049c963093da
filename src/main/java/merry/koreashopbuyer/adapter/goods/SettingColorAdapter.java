/*
 * Binds a three-column grid of images for colour settings, where an entry whose image is
 * "addImage" or "addVideo" is an upload slot rather than a picture. Upload slots show a
 * placeholder drawable, hide the delete icon and colour label, and drop their listeners. Real
 * images load from their path, show the delete icon and a label, and both forward taps with the
 * row position to the listener given at construction. The label shows the entry's colour name, or
 * a default string when that is empty.
 */
package merry.koreashopbuyer.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.goods.GoodsSelfHelpHighLevelSettingColorGalleryModel;
import merry.koreashopbuyer.util.ImageLoader;

public class SettingColorAdapter extends
        BaseListAdapter<GoodsSelfHelpHighLevelSettingColorGalleryModel> {

    /**
     * Called without a null check by ColorClickListener, so a non-null listener is expected
     * whenever real images are shown.
     */
    private AdapterViewClickListener itemClickListener = null;

    public SettingColorAdapter(Context context,
                               List<GoodsSelfHelpHighLevelSettingColorGalleryModel> list,AdapterViewClickListener itemClickListener) {
        super(context, list);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.goods_item_self_help_high_level_setting_color,
                    null);
            holder = new ViewHolder();
            holder.galleryImage = convertView
                    .findViewById(R.id.img_gishhlsc_gallery);
            holder.deleteImage = convertView.findViewById(R.id.img_gishhlsc_delete);
            holder.colorNameText = convertView.findViewById(R.id.tv_gishhlsc_setting_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置尺寸和比例
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int padding = DensityUtils.dip2px(getContext(), 30f);
        // The row's usable width is the screen minus 30 dp. Width is a third of it and height a
        // half, which gives a 2:3 shape. For example, 1080 - 90 = 990 px gives 330 by 495.
        int picture = screenWidth - padding;
        int itemWidth = picture / 3;
        int itemHeight = picture / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                itemWidth, itemHeight);

        // 设置参数和显示图片
        GoodsSelfHelpHighLevelSettingColorGalleryModel galleryModel = getList()
                .get(position);
        holder.galleryImage.setLayoutParams(params);
        // Comparing from the literal keeps a null image path in the real-image branch.
        if ("addImage".equals(galleryModel.getImg())) {
            holder.galleryImage.setImageResource(R.drawable.default_upload_image_2_3);
            holder.deleteImage.setVisibility(View.GONE);
            holder.colorNameText.setVisibility(View.INVISIBLE);
            // Listeners are cleared so a recycled slot does not keep a tap target from a real
            // image.
            holder.colorNameText.setOnClickListener(null);
            holder.deleteImage.setOnClickListener(null);
        } else if ("addVideo".equals(galleryModel.getImg())) {
            holder.galleryImage.setImageResource(R.drawable.default_upload_video_2_3);
            holder.deleteImage.setVisibility(View.GONE);
            holder.colorNameText.setVisibility(View.INVISIBLE);
            holder.colorNameText.setOnClickListener(null);
            holder.deleteImage.setOnClickListener(null);
        } else {
            // The last entry hides its label but keeps the space, because INVISIBLE still takes
            // part in layout.
            if (position == getList().size() - 1) {
                holder.colorNameText.setVisibility(View.INVISIBLE);
            } else {
                holder.colorNameText.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(R.drawable.default_image, galleryModel.getImg(), holder.galleryImage, itemWidth, itemHeight);
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.colorNameText.setOnClickListener(new ColorClickListener(position));
            // Both views report the same position; the receiver tells them apart by the View it
            // gets.
            holder.deleteImage.setOnClickListener(new ColorClickListener(position));
        }
        //设置颜色显示的内容
        if (!TextUtils.isEmpty(galleryModel.getColorName())) {
            holder.colorNameText.setText(galleryModel.getColorName());
        } else {
            holder.colorNameText.setText(R.string.setting_color);
        }
        return convertView;
    }

    private class ColorClickListener implements View.OnClickListener {

        private int position;

        public ColorClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the position captured at bind time together with the tapped view.
            itemClickListener.adapterViewClick(this.position,v);
        }
    }

    private class ViewHolder {
        ImageView galleryImage;
        ImageView deleteImage;
        TextView colorNameText;
    }
}
