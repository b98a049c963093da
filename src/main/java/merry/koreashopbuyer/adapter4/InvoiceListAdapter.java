/*
 * Lays out invoice thumbnails as squares whose side is half the screen width less 30dp. Rows are
 * reused through an InvoiceHolder in the view tag, and each row's thumbnail URL goes to the image
 * loader with a square placeholder.
 */
package merry.koreashopbuyer.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.order.OrderBillInvoiceListModel;
import merry.koreashopbuyer.util.image.ImageLoader;
import merry.koreashopbuyer.util.image.ImageRequest;

/**
 * @类名: InvoiceListAdapter
 * @描述: (订单详情-发票列表)
 */
public class InvoiceListAdapter extends BaseListAdapter<OrderBillInvoiceListModel> {
    public InvoiceListAdapter(Context context, List<OrderBillInvoiceListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceHolder holder = null;
        if (convertView == null){
            holder = new InvoiceHolder();
            convertView = View.inflate(getContext(), R.layout.order_bill_item_invoice_list, null);
            holder.invoice_img = ViewFinder.findView(convertView, R.id.iv_order_bill_invoice_img);
            convertView.setTag(holder);
        }else {
            holder = (InvoiceHolder) convertView.getTag();
        }
        OrderBillInvoiceListModel model = getList().get(position);
        // Example: a 1080px screen at density 3 loses 90px, leaving 990px, so each image is
        // 495x495; an odd pixel left by the halving is dropped.
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30);
        int imageWidth = screenWidth/2;
        // The params are rebuilt on every bind, so the size follows the current screen width even
        // for recycled rows.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        holder.invoice_img.setLayoutParams(lp);
        ImageRequest request = new ImageRequest();
        request.placeholderRes = R.drawable.default_image_1_1;
        request.width = imageWidth;
        request.height = imageWidth;
        request.url = model.getThumb_img();
        request.view = holder.invoice_img;
        // The thumbnail is loaded at the same square size as the view.
        ImageLoader.getInstance().loadRectangle(getContext(), request);
        return convertView;
    }
    private class InvoiceHolder{
        ImageView invoice_img;
    }
}
