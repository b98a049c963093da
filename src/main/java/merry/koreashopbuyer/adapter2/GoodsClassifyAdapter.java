/*
 * Builds the three-level goods category screen. Each row is a top-level category with a title, a
 * more button, a horizontal grid of its second-level children (SecondClassAdapter) and, when a
 * child is chosen, a grid of that child's third-level children (ThirdClassAdapter). Each model
 * stores its chosen child as choosePosi, with -1 meaning collapsed. Tapping a second-level cell
 * resets every row to -1, then either expands that child and redraws or, if it has no children,
 * opens its goods list. Every listener ends in openGoodsList, which picks the target screen from
 * the category type and the tap source.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.module.goods.activity.GoodsOfficialListActivity;

import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListModel;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListSecondModel;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListThirdModel;

/**
 * 商品分类适配器
 */
public class GoodsClassifyAdapter extends BaseListAdapter<BasicGoodsClassifyListModel> {

    public GoodsClassifyAdapter(Context context, List<BasicGoodsClassifyListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodsClassHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.basic_item_goods_classify_list, null);
            holder = new GoodsClassHolder();
            holder.titleView = (TextView) ViewFinder.findView(convertView, R.id.tv_imgcl_title);
            holder.moreView = (ImageView) ViewFinder.findView(convertView, R.id.img_imgcl_more);
            holder.secondGrid = (GridView) ViewFinder.findView(convertView, R.id.gv_imgcl_second);
            holder.thirdGrid = (HHAtMostGridView) convertView.findViewById(R.id.gv_imgcl_third);
            convertView.setTag(holder);
        } else {
            holder = (GoodsClassHolder) convertView.getTag();
        }

        final BasicGoodsClassifyListModel model = getList().get(position);
        holder.titleView.setText(model.getGoodsClassName());
        holder.moreView.setOnClickListener(new MoreClickListener(position));
        List<BasicGoodsClassifyListSecondModel> secondClassList = model.getGoodsChildClass();
//        二级分类
        int columnWidth = 2 * ScreenUtils.getScreenWidth(getContext()) / 9;
        // Each second-level column is two ninths of the screen width. The grid gets the width of
        // all columns together with no stretching, so a row with many children becomes wider than
        // the screen instead of squeezed. For example, on a 1080 px screen each column is 2*1080/9
        // = 240 px, and 6 children make a 1440 px grid.
        int totalWidth = secondClassList.size() * columnWidth;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.secondGrid.setLayoutParams(param);
        // The column count equals the child count so all children sit on one line. An empty child
        // list gives zero columns and a zero-width grid.
        holder.secondGrid.setNumColumns(secondClassList.size());
        holder.secondGrid.setColumnWidth(columnWidth);
        holder.secondGrid.setStretchMode(GridView.NO_STRETCH);
        // choosePosi is passed to SecondClassAdapter so it can mark the expanded child with its
        // arrow.
        SecondClassAdapter secondClassAdapter = new SecondClassAdapter(getContext(), model.getGoodsChildClass(), model.getChoosePosi());
        holder.secondGrid.setAdapter(secondClassAdapter);

//        三级分类
        if (model.getChoosePosi() == -1) {
            // Any value other than -1 is used as an index into getGoodsChildClass(), and that
            // child's own children fill the third grid. A value outside the child list would throw
            // an IndexOutOfBoundsException here.
            holder.thirdGrid.setVisibility(View.GONE);
        } else {
            holder.thirdGrid.setVisibility(View.VISIBLE);
            ThirdClassAdapter thirdClassAdapter = new ThirdClassAdapter(getContext(), model.getGoodsChildClass().get(model.getChoosePosi()).getGoodsChildClass());
            holder.thirdGrid.setAdapter(thirdClassAdapter);
        }
        // Listeners are rebuilt with the row position on every bind, so a recycled row acts on the
        // category it now shows. The third grid gets its listener even while it is hidden.
        holder.secondGrid.setOnItemClickListener(new SecondClassClickListener(position));
        holder.thirdGrid.setOnItemClickListener(new ThirdClassClickListener(position));
        return convertView;
    }

    /**
     * 跳转到商品列表页面
     *
     * @param where     哪里进入的。1是点击更多进入，2是点击二级分类进入，3是点击三级分类进入
     * @param lModel    一级分类model
     * @param selectPos 选中项
     */
    private void openGoodsList(int where, BasicGoodsClassifyListModel lModel, int selectPos) {
//        官方自营
        if ("1".equals(lModel.getGoodsClassType())) {
            // Type "1" ignores where and selectPos and opens GoodsOfficialListActivity with no
            // extras.
            Intent intent = new Intent(getContext(), GoodsOfficialListActivity.class);
            getContext().startActivity(intent);
            return;
        }
        if ("2".equals(lModel.getGoodsClassType())) {
            // Type "2" also ignores the tap source and always opens the top-level category with
            // mark 15. All other types use mark 2 with the title and id of the level that was
            // tapped.
            Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
            intent.putExtra("title", lModel.getGoodsClassName());
            intent.putExtra("id", lModel.getGoodsClassId());
            intent.putExtra("mark", 15);
            getContext().startActivity(intent);
            return;
        }
        // selectPos is -1 for the more button and is read only in cases 2 and 3, as an index into
        // the second- or third-level list. A where value other than 1 to 3 starts nothing.
        switch (where){
            case 1:
                Intent intent = new Intent(getContext(), MainGoodsListActivity.class);
                intent.putExtra("title", lModel.getGoodsClassName());
                intent.putExtra("id", lModel.getGoodsClassId());
                intent.putExtra("mark", 2);
                getContext().startActivity(intent);
                return;
            case 2:
                intent = new Intent(getContext(), MainGoodsListActivity.class);
                intent.putExtra("title", lModel.getGoodsChildClass().get(selectPos).getGoodsClassName());
                intent.putExtra("id", lModel.getGoodsChildClass().get(selectPos).getGoodsClassId());
                intent.putExtra("mark", 2);
                getContext().startActivity(intent);
                return;
            case 3:
                // Case 3 finds the third-level list through the row's current choosePosi. The
                // third grid is visible only while choosePosi is not -1, so a tap there meets an
                // expanded row.
                List<BasicGoodsClassifyListThirdModel> thirdList = lModel.getGoodsChildClass().get(lModel.getChoosePosi()).getGoodsChildClass();
                intent = new Intent(getContext(), MainGoodsListActivity.class);
                intent.putExtra("title", thirdList.get(selectPos).getGoodsClassName());
                intent.putExtra("id", thirdList.get(selectPos).getGoodsClassId());
                intent.putExtra("mark", 2);
                getContext().startActivity(intent);

        }

    }

    /**
     * Holds the row position captured at bind time. The switch on the view id means only the more
     * image opens the list.
     */
    private class MoreClickListener implements View.OnClickListener {
        int position;

        public MoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_imgcl_more:
                    BasicGoodsClassifyListModel oneModel = getList().get(position);
                    openGoodsList(1, oneModel, -1);
                    break;
            }
        }
    }

    private class SecondClassClickListener implements AdapterView.OnItemClickListener {
        private int position;

        public SecondClassClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
//            全部设为折叠状态
            for (int j = 0; j < getList().size(); j++) {
                getList().get(j).setChoosePosi(-1);
            }
//            选中点击的页面
            BasicGoodsClassifyListModel oneModel = getList().get(position);
            // A null third list and an empty one are handled the same way: the row stays collapsed
            // and the second-level category opens directly.
            List<BasicGoodsClassifyListThirdModel> thirdList = oneModel.getGoodsChildClass().get(i).getGoodsChildClass();
            if (thirdList != null && thirdList.size() != 0) {
//                    当有孩子节点是展开,设置的之是为了展开三级列表。
                oneModel.setChoosePosi(i);
                // notifyDataSetChanged rebinds every row, so both the newly expanded row and any
                // row that was expanded before are redrawn.
                notifyDataSetChanged();
            } else {
//                  点击二级(无三级列表)
                oneModel.setChoosePosi(-1);
                // The redraw comes before the new screen starts, so the row already shows as
                // collapsed when the user comes back.
                notifyDataSetChanged();
                openGoodsList(2, oneModel, i);
            }
        }
    }

    /**
     * Index i is the tapped third-level child. openGoodsList looks it up through the row's current
     * choosePosi.
     */
    private class ThirdClassClickListener implements AdapterView.OnItemClickListener {
        private int position;

        public ThirdClassClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            BasicGoodsClassifyListModel oneModel = getList().get(position);
            openGoodsList(3, oneModel, i);
        }
    }

    private class GoodsClassHolder {
        TextView titleView;
        ImageView moreView;
        GridView secondGrid;
        HHAtMostGridView thirdGrid;
    }
}
