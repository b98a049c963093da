/*
 * Builds square grid cells for an image-picking layout, sized so three fit across the screen after
 * 30dp is taken from its width. Views are created from wjh_common_add_img on first use and reuse a
 * holder when recycled.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.util.List;

import merry.koreashopbuyer.R;

public class CommonAddImgAdapter extends BaseAdapter {

    private Context context;

    public CommonAddImgAdapter(Context context,List<? extends HHSmallBigImageImp> list) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizing is done once, when the cell is inflated. Recycled views keep the layout params
        // they were given then.
        if(convertView==null){
            ViewHolder holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.wjh_common_add_img,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_friend);
            holder.layout = (FrameLayout) convertView.findViewById(R.id.fl_item);
            holder.delImageView = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
            // Worked example: a 1080px screen at density 3 loses 90px, giving width 990. Each cell
            // is then 330px, and the image is 330 minus 30 = 300px, centred inside it.
            int width = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context,30);
            int imgWidth = width/3-DensityUtils.dip2px(context,10);
            AbsListView.LayoutParams Gl = new AbsListView.LayoutParams(width/3,width/3);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(imgWidth,imgWidth);
            holder.layout.setLayoutParams(Gl);
            fl.gravity = Gravity.CENTER;
            holder.imageView.setLayoutParams(fl);
        }else{
            ViewHolder holder= (ViewHolder) convertView.getTag();
            // Recycled cells have their image reset to the default placeholder.
            holder.imageView.setImageResource(R.drawable.default_image_1_1);
        }
        return convertView;
    }
    private class ViewHolder{
        ImageView imageView;
        ImageView delImageView;
        FrameLayout layout;
    }
}
