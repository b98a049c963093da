/*
 * Fills the article rows of the article list page, one UserArticleListModel per row, using the
 * item_article_list layout. Each row always shows the title. The publish time and visit count
 * appear together only when the model has a publish time. Views are looked up once per inflated
 * row and reached again through the holder in the row's tag.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserArticleListModel;

/**
 * 文章列表页面的文章ListView的适配器
 */
public class ArticleListAdapter extends BaseListAdapter<UserArticleListModel> {

    public ArticleListAdapter(Context context, List<UserArticleListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleListHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_article_list, null);
            holder = new ArticleListHolder();
            holder.titleView = (TextView) ViewFinder.findView(convertView, R.id.tv_al_name);
            holder.publishTimeView = (TextView) ViewFinder.findView(convertView, R.id.tv_al_publish_time);
            holder.visitCountView = (TextView) ViewFinder.findView(convertView, R.id.tv_al_visit_count);
            holder.timeVisitLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_al_time_visit_count);
            convertView.setTag(holder);
        } else {
            holder = (ArticleListHolder) convertView.getTag();
        }
        UserArticleListModel model = getList().get(position);
        holder.titleView.setText(model.getArticle_title());
        // An empty or null publish time hides the whole time and visit line, so the visit count is
        // hidden even when it has a value.
        if (TextUtils.isEmpty(model.getPublish_time())) {
            holder.timeVisitLayout.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier item.
            holder.timeVisitLayout.setVisibility(View.VISIBLE);
            // Both texts come from resource format strings filled with the model value as
            // returned, so any label text lives in the string resource.
            String time = String.format(getContext().getString(R.string.al_format_publish_time), model.getPublish_time());
            holder.publishTimeView.setText(time);
            String count = String.format(getContext().getString(R.string.al_format_visit_count), model.getVisit_count());
            holder.visitCountView.setText(count);
        }
        return convertView;
    }

    private class ArticleListHolder {
        TextView titleView, publishTimeView, visitCountView;
        LinearLayout timeVisitLayout;
    }
}
