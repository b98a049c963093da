/*
 * Shows a paged article list through BaseListActivity's hooks: requestData fetches a page for
 * categoryId, parseList turns the JSON into models, and createAdapter wraps them, at 30 items per
 * page. The top bar's more button opens UserArticleClassListActivity for a result. A returned
 * class becomes the category and the title, and the list refreshes. Tapping an article opens
 * UsingHelpActivity with that article's page URL.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.ArticleApi;

import java.util.List;

import merry.koreashopbuyer.adapter.ArticleListAdapter;
import merry.koreashopbuyer.model.UserArticleListModel;

import retrofit2.Call;

/**
 * 文章列表
 */
public class UserArticleListActivity extends BaseListActivity<UserArticleListModel> implements View.OnClickListener {
    /**
     * The category starts as "0" and is replaced once a class is picked.
     */
    private String categoryId = "0";

    @Override
    protected void initTitle() {
        setPageTitle(R.string.article_msg);
        TextView moreView = ((DefaultTopView) getTopManager().getTopViewManager()).getMoreView();
        moreView.setBackgroundResource(R.drawable.main_top_class);
        moreView.setOnClickListener(this);
    }

    @Override
    protected void requestData(int page, Consumer<Call<String>> callback) {
        ArticleApi.getArticleList(categoryId, page, callback);
    }

    @Override
    protected List<UserArticleListModel> parseList(String json) {
        return ModelParser.parseModelListIfCode("code", "result", UserArticleListModel.class, json, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<UserArticleListModel> displayList) {
        return new ArticleListAdapter(getPageContext(), displayList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. With 1 header and 10 articles, positions 1 to 10 are
        // valid and map to indexes 0 to 9. Any other tap only ends the refresh.
        if (position < getListView().getHeaderViewsCount() || position > getDataList().size() - 1 +
            getListView().getHeaderViewsCount()) {
            getListView().onRefreshComplete();
            return;
        }
        position -= getListView().getHeaderViewsCount();
        UserArticleListModel model = getDataList().get(position);
        Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
        intent.putExtra("title", model.getArticle_title());
        intent.putExtra("url", "https://article.shop.example/article/" + model.getArticle_id() + ".html");
        // UsingHelpActivity receives mark 1 along with the title and URL.
        intent.putExtra("mark", 1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 0, the class picker, changes the category.
        if (resultCode == RESULT_OK && requestCode == 0) {
            categoryId = data.getStringExtra("article_class_id");
            setPageTitle(data.getStringExtra("article_class_name"));
            // Reloads the list for the newly chosen category.
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // 更多
        if (v.getId() == R.id.hh_tv_top_more) {
            Intent intent = new Intent(getPageContext(), UserArticleClassListActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

}
