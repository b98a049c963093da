/*
 * Takes a keyword and a search type from a radio group, then opens either the goods search list or
 * the shop search page with that keyword. The search runs from the button or from the keyboard's
 * search action. Both paths share doSearch, which rejects a blank keyword with a toast. The radio
 * listener keeps searchType and the input hint in step, starting from goods to match the hint set
 * in initValues.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.activity.goods.GoodsSearchListActivity;

/**
 * 类功能说明：搜索物品的页面
 */
public class MainTopSearchActivity extends BaseInitActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * 搜索内容的输入框
     */
    private EditText searchInput;
    /**
     * 搜索按钮
     */
    private TextView searchButton;

    private RadioGroup typeGroup;
    /**
     * 搜索类型：1商品，2店铺
     */
    private String searchType = "1";

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_main_top_search, null);
        searchInput = (EditText) getViewByID(view, R.id.et_search_content);
        searchButton = (TextView) getViewByID(view, R.id.tv_search_sure);
        // A single line plus IME_ACTION_SEARCH makes the keyboard offer a search key, which
        // onEditorAction handles.
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        typeGroup = (RadioGroup) getViewByID(view, R.id.rg_mts);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.search);
        searchInput.setHint(R.string.hint_input_keywords);
    }

    @Override
    public void initListeners() {
        typeGroup.setOnCheckedChangeListener(this);
        searchButton.setOnClickListener(this::onSearchClick);
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    /**
     * 设置搜索
     */
    private void onSearchClick(View buttons) {
        doSearch();
    }
    /**
     * 设置回车键搜索
     */
    private boolean onEditorAction(TextView txv, int actionID, KeyEvent event) {
        // Other actions return false, so the default editor handling still runs.
        if (actionID != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        } else {
            doSearch();
            return true;
        }
    }

    /**
     * 完成搜索
     */
    private void doSearch() {
        String key_word = searchInput.getText().toString().trim();
        // The keyword is trimmed first, so input made only of spaces counts as empty and nothing
        // opens.
        if (TextUtils.isEmpty(key_word)) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_key_search);
            return;
        }
        if ("1".equals(searchType)) {
            Intent intent = new Intent(getPageContext(), GoodsSearchListActivity.class);
            intent.putExtra("keywords", key_word);
            startActivity(intent);
        } else {
            // The shop page is sent the keyword under keyWords, with a capital W, unlike the
            // keywords key used for the goods search.
            Intent intent = new Intent(getPageContext(), WjhSearchShopActivity.class);
            intent.putExtra("keyWords", key_word);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedID) {
        switch (checkedID) {
            case R.id.rb_mts_goods:
                searchType = "1";
                searchInput.setHint(R.string.hint_input_keywords);
                break;
            case R.id.rb_mts_shop:
                searchType = "2";
                searchInput.setHint(R.string.hint_input_keywords_search_shop);
                break;
            // Any other id leaves the current type and hint unchanged.
            default:
        }
    }
}
