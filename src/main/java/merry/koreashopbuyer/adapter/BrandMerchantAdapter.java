/*
 * Binds merchant rows where items sharing a first-spell value form groups, and only the first row
 * of each group shows that spell as a header above the name. The constructor records the position
 * where each spell first occurs, so a caller can jump to a group through getIndexOfSpell. getView
 * decides whether to show the header by comparing each row with the one above it. Rows of one
 * spell therefore show a single header only when they sit next to each other in the list.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WjhBrandMerchantListModel;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 品牌-商户列表
 */
public class BrandMerchantAdapter extends CommonChooseAdapter<WjhBrandMerchantListModel> {

    /**
     * Maps each first-spell value to the index of its first row. It is filled once from the list
     * passed to the constructor, and its keys match exactly, case included.
     */
    private HashMap<String,Integer> spellIndexMap = new HashMap<>();

    public BrandMerchantAdapter(Context context, List<WjhBrandMerchantListModel> list) {
        super(context, list);
        // Only the first index per spell is kept. For spells A, A, B the map holds A→0 and B→2.
        for (int i = 0; i < list.size(); i++){
            WjhBrandMerchantListModel model = list.get(i);
            if(!spellIndexMap.containsKey(model.getMerchant_name_firstspell())){
                spellIndexMap .put(model.getMerchant_name_firstspell(),i);
            }
        }
    }

    /**
     * 是否该姓名拼音是首个
     * @param position 列表位置
     */
    private  boolean isFirstInSpellGroup(int position){
        // Position 0 always starts a group. A later row starts one only when its spell differs
        // from the previous row's spell, compared without regard to case.
        if(position>0){
            WjhBrandMerchantListModel model = getItems().get(position);
            WjhBrandMerchantListModel lastItem = getItems().get(position-1);
            if(model.getMerchant_name_firstspell().equalsIgnoreCase(lastItem.getMerchant_name_firstspell())){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取姓名拼音的数组下标
     * @param spell
     * 首个姓名字母
     * @return 下标，不存在时返回-1
     */
    public  int getIndexOfSpell(String spell){
        // Returns -1 for any spell not recorded from the constructor's list.
        if(spellIndexMap.containsKey(spell))
            return spellIndexMap.get(spell);
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_brand_center_brand, null);
            holder = new ViewHolder();
            holder.firstSpellView = ViewFinder.findView(convertView, R.id.tv_bcb_first_spell);
            holder.nameView = ViewFinder.findView(convertView, R.id.tv_bcb_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        WjhBrandMerchantListModel model = getItems().get(position);
        // The header is hidden with GONE, so non-first rows reserve no space for it. Both branches
        // set visibility, so a recycled row never keeps a stale header.
        if(isFirstInSpellGroup(position)){
            holder.firstSpellView.setVisibility(View.VISIBLE);
            holder.firstSpellView.setText(model.getMerchant_name_firstspell());
        }else{
            holder.firstSpellView.setVisibility(View.GONE);
        }

        holder.nameView.setText(model.getMerchant_name());

        return convertView;
    }

    private class ViewHolder {
        TextView firstSpellView;
        TextView nameView;
    }
}
