/*
 * Shows articles as rows with a title and, when a publish time exists, a line holding the
 * formatted publish time and visit count. getView inflates a row once per new view, keeps the four
 * child views in a ViewHolder tagged onto the row, and refills them on every call from the item at
 * the given position. The visibility of the time-and-count line depends on each item, so it is set
 * in both branches.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.UserArticleListModel;

/**
 * 文章列表适配器
 * 
 */
public class UserArticleListAdapter extends
        BaseListAdapter<UserArticleListModel> {

    /**
     * 类的构造方法
     * @param context 上下文
     * @param list 列表
     */
    public UserArticleListAdapter(Context context,
                                  List<UserArticleListModel> list) {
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
            holder.publishTimeTextView = ViewFinder.findView(convertView,
                    R.id.tv_al_publish_time);
            holder.visitCountTextView = ViewFinder.findView(convertView,
                    R.id.tv_al_visit_count);
            holder.timeCountLayout = ViewFinder.findView(convertView,
                    R.id.ll_al_time_visit_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserArticleListModel model = getList().get(position);
        holder.nameTextView.setText(model.getArticle_title());
        // 判断发布时间是否有值
        if (TextUtils.isEmpty(model.getPublish_time())) {
            holder.timeCountLayout.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled row may come from an item whose
            // line was hidden.
            holder.timeCountLayout.setVisibility(View.VISIBLE);
            // The localized pattern supplies the surrounding text, and the raw publish time is
            // inserted unchanged.
            String publishTime = String.format(
                    getContext().getString(R.string.al_format_publish_time),
                    model.getPublish_time());
            holder.publishTimeTextView.setText(publishTime);
            String visitCount = String.format(
                    getContext().getString(R.string.al_format_visit_count),
                    model.getVisit_count());
            holder.visitCountTextView.setText(visitCount);
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout timeCountLayout;
        TextView nameTextView, publishTimeTextView, visitCountTextView;
    }



}
