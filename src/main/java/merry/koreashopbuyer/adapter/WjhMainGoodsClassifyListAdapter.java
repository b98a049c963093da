/*
 * Lists goods categories, each with a title, a "more" image and a grid of child categories. The
 * grid is filled by a WjhMainGoodsClassifyListChildAdapter built on every bind, and it receives
 * the category's type. That way the children follow the same routing rule as the "more" button.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.module.goods.activity.GoodsOfficialListActivity;

import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhMainGoodsClassifyListModel;

/**
 * 说明：楼层商品分类模块列表中展示的楼层分类
 */

public class WjhMainGoodsClassifyListAdapter extends BaseListAdapter<WjhMainGoodsClassifyListModel> {
    public WjhMainGoodsClassifyListAdapter(Context context, List<WjhMainGoodsClassifyListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(getContext(), R.layout.wjh_item_main_goods_classify_list, null);
            holder = new ViewHolder();

            holder.nameTextView = ViewFinder.findView(convertView, R.id.tv_imgcl_title);
            holder.moreImageView = ViewFinder.findView(convertView, R.id.img_imgcl_more);
            holder.gridView = ViewFinder.findView(convertView, R.id.gv_imgcl);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        WjhMainGoodsClassifyListModel model = getList().get(position);
        holder.nameTextView.setText(model.getGoods_class_name());
        // A new listener is attached on each bind with the current position, so a recycled row
        // opens the right category.
        holder.moreImageView.setOnClickListener(new MyClickListener(position));

        // The parent's goods_class_type is passed down, so a child tap opens the same screen a tap
        // on this category's "more" image would.
        WjhMainGoodsClassifyListChildAdapter adapter = new WjhMainGoodsClassifyListChildAdapter(getContext(), model.getGoods_child_class(), model.getGoods_class_type());
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    /**
     * Keeps the row position and reads the model only when the click happens. Only clicks on the
     * img_imgcl_more view are handled.
     */
    private class MyClickListener implements View.OnClickListener {
        int posi;
        public MyClickListener(int posi){
            this.posi = posi;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_imgcl_more:
                    Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
                    intent.putExtra("title", getList().get(posi).getGoods_class_name());
                    intent.putExtra("id", getList().get(posi).getGoods_class_id());
                    // Only the exact type "1" opens the official list; any other value,
                    // including null, uses mark 2.
                    if ("1".equals(getList().get(posi).getGoods_class_type())){
                        // Building a new intent drops the title and id extras put on the first
                        // one, so the official list starts with no extras.
                        intent = new Intent(getContext(), GoodsOfficialListActivity.class);
                    }else {
                        intent.putExtra("mark", 2);
                    }
                    getContext().startActivity(intent);
                    break;
            }
        }
    }

    private class ViewHolder{
        TextView nameTextView;
        ImageView moreImageView;
        HHAtMostGridView gridView;
    }
}
