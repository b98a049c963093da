/*
 * Binds buyer rows with a photo, real name, a highlighted code line and a follow button. Taps on
 * the follow button go to an AdapterViewClickListener together with the row position. That
 * listener is either passed in or taken from the context when the context implements it. Whether
 * the code line and the follow button appear depends on the huachat value, while the code text is
 * formatted from msg_no. Every branch of getView resets visibility, text and listener, so recycled
 * rows carry nothing over.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhBuyerModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.SpanUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 采购员列表
 */
public class BuyerAdapter extends CommonChooseAdapter<WjhBuyerModel> {


    /**
     * Receives follow taps. It stays null when the first constructor's context does not implement
     * the interface, and taps are then dropped.
     */
    private AdapterViewClickListener clickListener;

    public BuyerAdapter(Context context, List<WjhBuyerModel> list) {
        super(context, list);
        if (context instanceof AdapterViewClickListener) {
            clickListener = (AdapterViewClickListener) context;
        }
    }

    public BuyerAdapter(Context context, List<WjhBuyerModel> list, AdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_designer_list, null);
            holder = new ViewHolder();
            holder.photoView = ViewFinder.findView(convertView, R.id.img_idl_designer);
            holder.nameView = ViewFinder.findView(convertView, R.id.tv_idl_designer_name);
            holder.hxCodeView = ViewFinder.findView(convertView, R.id.tv_idl_hx_code);
            holder.attentionView = ViewFinder.findView(convertView, R.id.tv_idl_attention_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        WjhBuyerModel model = getItems().get(position);

        // The default head drawable is passed as the placeholder for the buyer's photo.
        ImageLoader.display(getContext(), R.drawable.default_head, model.getUser_photo(), holder.photoView);
        holder.nameView.setText(model.getReal_name());
        if (!TextUtils.isEmpty(model.getHuachat())) {
            holder.hxCodeView.setVisibility(View.VISIBLE);
            // The formatted code text is passed with the range 0 to 4 and the main base color for
            // highlighting.
            SpannableString code = SpanUtils.highlightText(String.format(getContext().getString(R.string.formate_hx_code),
                    model.getMsg_no()), ContextCompat.getColor(getContext(), R.color.main_base_color), 0, 4);
            holder.hxCodeView.setText(code);
        } else {
            // The text is cleared as well as hidden, so a recycled row keeps no earlier buyer's
            // code.
            holder.hxCodeView.setVisibility(View.GONE);
            holder.hxCodeView.setText("");
        }

        if (TextUtils.isEmpty(model.getHuachat())) {
            // INVISIBLE keeps the button's space in the layout. The listener is removed so a
            // recycled row cannot report a tap for a buyer without huachat.
            holder.attentionView.setVisibility(View.INVISIBLE);
            holder.attentionView.setOnClickListener(null);
        } else {
            holder.attentionView.setVisibility(View.VISIBLE);
            // Only the string "1" counts as followed, and null or any other value shows the add
            // button. Followed rows get gray text, no background and no listener.
            if ("1".equals(model.getIs_follow())) {
                holder.attentionView.setText(R.string.attention_yes);
                holder.attentionView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                holder.attentionView.setBackgroundResource(0);

                holder.attentionView.setOnClickListener(null);
            } else {
                holder.attentionView.setText(R.string.add_attention);
                holder.attentionView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.attentionView.setBackgroundResource(R.drawable.shape_frame_red);
                // A new listener on each bind captures the current position. A recycled view
                // therefore reports the row it now shows, not the row it was first built for.
                holder.attentionView.setOnClickListener(new AttentionClickListener(position));
            }
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView photoView;
        TextView nameView;
        TextView hxCodeView;
        TextView attentionView;
    }

    /**
     * Passes the captured position and the clicked view to the adapter's listener, and does
     * nothing when no listener was set.
     */
    private class AttentionClickListener implements View.OnClickListener {

        private int position;

        public AttentionClickListener(int position) {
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
