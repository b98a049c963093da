/*
 * Lists article categories by name. Each row reuses the article list layout but fills only its
 * name view. The ViewHolder kept in the row's tag lets a recycled row skip the view lookup, and
 * every call rewrites the name from the item at the given position.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserArticleClassListModel;

/**
 * 文章分类列表适配器
 * 
 */
public class UserArticleClassListAdapter extends
        BaseListAdapter<UserArticleClassListModel> {


    public UserArticleClassListAdapter(Context context,
                                       List<UserArticleClassListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_article_list,
                    null);
            holder = new ViewHolder();
            holder.nameTextView = ViewFinder.findView(convertView,
                    R.id.tv_al_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every call, recycled or not, so a reused row never keeps a previous
        // item's category.
        UserArticleClassListModel model = getList().get(position);
        holder.nameTextView.setText(model.getArticle_class_name());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }

}
