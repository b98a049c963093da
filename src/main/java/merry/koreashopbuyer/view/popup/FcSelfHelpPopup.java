/*
 * Shows the given photo list in a grid and keeps the choice in each model's select flag, so the
 * caller's own list objects change. Taps clear every flag but the tapped one and redraw the grid;
 * the sure button passes that same list on, where the picked photo is the one flagged. The close
 * button and taps above the inner layout only dismiss.
 */
package merry.koreashopbuyer.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.view.HHAtMostGridView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.circle.BusinessCirclePhotoAdapter;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.hxconnect.HxConnectHxBusinessCirclePhotoModel;

//商圈动态里的商品：选择一张图片的弹窗
public class FcSelfHelpPopup extends PopupWindow {

    /**
     * The caller's list itself, not a copy.
     */
    private List<HxConnectHxBusinessCirclePhotoModel> gallery;
    private BusinessCirclePhotoAdapter adapter;

    /**
     * 图片单选，默认选中第一张。确定时关闭弹窗，并把整个图片列表回调出去，选中的图片 isSelect() 为 true。
     */
    public FcSelfHelpPopup(Context context, List<HxConnectHxBusinessCirclePhotoModel> gallery, final HHCallBack callBack) {
        super(context);
        this.gallery = gallery;
        final View contentView = View.inflate(context, R.layout.moment_window_fc_self_help, null);
        ImageView closeButton = (ImageView) ViewFinder.findView(contentView, R.id.iv_moment_fc_close);
        HHAtMostGridView photoGridView = (HHAtMostGridView) ViewFinder.findView(contentView, R.id.gv_moment_fc_photo);
        TextView sureButton = (TextView) ViewFinder.findView(contentView, R.id.tv_moment_fc_sure);

        // With a null or empty list the grid gets no adapter and sure returns that list unchanged.
        if (gallery != null && gallery.size() > 0) {
            boolean hasSelect = false;
            for (HxConnectHxBusinessCirclePhotoModel photoModel : gallery) {
                if (photoModel.isSelect()) {
                    hasSelect = true;
                    break;
                }
            }
            // Only when nothing is flagged, so a list that already carries a choice keeps it.
            if (!hasSelect) {
                gallery.get(0).setSelect(true);
            }
            adapter = new BusinessCirclePhotoAdapter(context, gallery);
            photoGridView.setAdapter(adapter);
            photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 单选：只有点击的图片保持选中
                    for (int i = 0; i < FcSelfHelpPopup.this.gallery.size(); i++) {
                        // Setting every flag keeps exactly one photo selected after any tap.
                        FcSelfHelpPopup.this.gallery.get(i).setSelect(i == position);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the popup is already closed when the
                // caller gets the list.
                dismiss();
                if (callBack != null) {
                    callBack.onCallBack(FcSelfHelpPopup.this.gallery);
                }
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
        //点击弹窗内容上方的空白处时关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The inner layout's top is in content-view coordinates, as is event.getY(), so a
                // release above it counts as a tap on the blank area.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
                    dismiss();
                }
                // Returning true consumes every touch that reaches the content view itself, so it
                // also receives the later ACTION_UP.
                return true;
            }
        });
    }

}
