/*
 * Fills the rows of the article list page's category bar. Each row is inflated from
 * item_article_list and shows the name of one category from the adapter's list. A holder kept in
 * the view tag lets recycled rows skip the view lookup.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserArticleClassListModel;

/**
 * 文章列表页面的分类栏的ListView的适配器
 */
public class ArticleClassAdapter extends BaseListAdapter<UserArticleClassListModel> {
    public ArticleClassAdapter(Context context, List<UserArticleClassListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleClassHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_article_list, null);
            holder = new ArticleClassHolder();
            holder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_al_name);
            // The holder is stored as the tag so that the else branch can get it back when the
            // ListView hands in a recycled row. The cast there assumes every row was built by this
            // method.
            convertView.setTag(holder);
        } else {
            holder = (ArticleClassHolder) convertView.getTag();
        }

        UserArticleClassListModel model = getList().get(position);
        holder.nameView.setText(model.getArticle_class_name());
        return convertView;
    }

    private class ArticleClassHolder {
        TextView nameView;
    }
}
