/*
 * Binds each business-circle post into a ListView row: avatar, display name, ID line,
 * certification badge, time, text, an image gallery and, for reposts, a colored author-and-title
 * line. Inflated rows are reused through a ViewHolder kept as the view's tag, so each bind must
 * set or reset every view an earlier bind may have changed. Clicks on the operation text go, with
 * the row position, to the hosting context when that context implements AdapterViewClickListener.
 */
package merry.koreashopbuyer.adapter.circle;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCircleModel;
import merry.koreashopbuyer.view.fcview.HHMultiImageView;

public class BusinessCircleAdapter extends BaseListAdapter<HxConnectHxBusinessCircleModel> {
    /**
     * Set only when the constructing context implements AdapterViewClickListener; otherwise it
     * stays null and operation clicks are dropped.
     */
    private AdapterViewClickListener clickListener;
    private final int imageSize;

    public BusinessCircleAdapter(Context context, List<HxConnectHxBusinessCircleModel> list) {
        super(context, list);
        if (context instanceof AdapterViewClickListener) {
            clickListener = (AdapterViewClickListener) context;
        }
        // Gallery width in pixels, computed once: screen width minus 20dp converted by
        // DensityUtils.dip2px. For example, a 1080-pixel screen where 20dp is 60 pixels gives
        // 1020.
        imageSize = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 20);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no view to recycle, so the layout is inflated and its
        // children are looked up once and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.view_dyanmic_item, null);
            holder.fcView = (View) ViewFinder.findView(convertView, R.id.v_fc);
            holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_fc);
            holder.nameText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_name);
            holder.certifiedText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_v);
            holder.selfHelpText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_self_help);
            holder.operationText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_operation);
            holder.timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_time);
            holder.hxCodeText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_hx_code);
            holder.contentText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_content);
            holder.forwardText = (TextView) ViewFinder.findView(convertView, R.id.tv_fc_content_forward);
            holder.galleryView = (HHMultiImageView) ViewFinder.findView(convertView, R.id.ming_hxbcl_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still shows the previous post's avatar, so it is reset to the default
            // head before the new image loads.
            holder.imageView.setImageResource(R.drawable.default_head);
        }
        HxConnectHxBusinessCircleModel model = getList().get(position);
        //设置头像
        ImageLoader.loadSizedImage(R.drawable.default_head, model.getHead_img(),
                holder.imageView, DensityUtils.dip2px(getContext(), 60));

        //设置用户名称和华信号
        String userName = TextUtils.isEmpty(model.getRemarks()) ? model.getUser_name() : model.getRemarks();
        // A non-empty remark takes the place of the user name.
        holder.nameText.setText(userName);
        holder.hxCodeText.setText(String.format(getContext().getString(R.string.hxchxbcl_format_hx_code), model.getLogin_name()));

        // fcView is hidden for position 0 and shown for every later row. The else branch is needed
        // because a recycled view may come from position 0.
        if (position == 0) {
            holder.fcView.setVisibility(View.GONE);
        } else {
            holder.fcView.setVisibility(View.VISIBLE);
        }
        //设置是否认证
        if ("2".equals(model.getUser_certificate_state())) {//认证
            // The badge shows only for certificate state "2"; null or any other value hides it.
            // Calling equals on the literal keeps a null state from throwing.
            holder.certifiedText.setVisibility(View.VISIBLE);
        } else {
            holder.certifiedText.setVisibility(View.GONE);
        }
        //设置时间
        holder.timeText.setText(model.getPublish_time());
        holder.contentText.setText(model.getContent());
        holder.galleryView.setImages(model.getGallery(), imageSize);
        // Empty or null content collapses the text view so it takes no space.
        if (TextUtils.isEmpty(model.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
        }
        //是否为转发
        if ("0".equals(model.getShare_id())) {
            // Share id "0" marks an original post. The forward line is hidden and its text cleared
            // so a recycled row keeps no old repost span, and the gallery gets a white background.
            holder.forwardText.setVisibility(View.GONE);
            holder.forwardText.setText("");
            holder.galleryView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        } else {
            holder.forwardText.setVisibility(View.VISIBLE);
            holder.galleryView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
            // Builds two colored runs in one string: the author name plus a colon in the main
            // color, then the title in black text. Author "A" with title "T" gives "A:T", with the
            // first two characters in the main color.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString span1 = new SpannableString(model.getAuthor_name() + ":");
            span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_base_color)), 0,
                    span1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(span1);
            SpannableString span = new SpannableString(model.getType7Model().getTitle());
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black_text)), 0,
                    span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(span);
            holder.forwardText.setText(builder);
        }
        // A new listener is bound on every call so that a recycled view reports the position it
        // now shows, not the one it was inflated for.
        holder.operationText.setOnClickListener(new ItemClickListener(position));
        return convertView;

    }

    private class ViewHolder {
        View fcView;
        ImageView imageView;
        TextView nameText, certifiedText, selfHelpText, operationText, timeText, hxCodeText, contentText, forwardText;
        HHMultiImageView galleryView;
    }

    private class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.adapterViewClick(position, v);
            }
        }
    }
}
