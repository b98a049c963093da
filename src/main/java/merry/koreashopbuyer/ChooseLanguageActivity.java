/*
 * Lets the user choose the app language: follow the system, Simplified Chinese, Korean or English.
 * The current choice is marked with a tick. A tap saves the choice through MultiLanguages, copies
 * the resulting locale into the shared request parameters, then clears the task and restarts at
 * the home page so every screen is rebuilt in the new language.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.hjq.language.MultiLanguages;

import java.util.Locale;

import merry.koreashopbuyer.network.RequestParams;

/**
 * 切换语言
 * <p>
 * 可以选择跟随系统、简体中文、韩语、英语。选择后保存应用语言，并重新打开首页让所有页面使用新的语言。
 */
public class ChooseLanguageActivity extends BaseInitActivity implements View.OnClickListener {

    private TextView systemTextView;
    private TextView chineseTextView;
    private TextView koreanTextView;
    private TextView englishTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_choose_language, null);
        systemTextView = (TextView) getViewByID(view, R.id.tv_cl_system);
        chineseTextView = (TextView) getViewByID(view, R.id.tv_cl_chinese);
        koreanTextView = (TextView) getViewByID(view, R.id.tv_cl_korean);
        englishTextView = (TextView) getViewByID(view, R.id.tv_cl_english);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.choose_language);
        // 当前使用的语言后面显示对勾
        TextView currentTextView;
        // Following the system is checked first, because in that mode the stored app language does
        // not say what the user picked.
        if (MultiLanguages.isSystemLanguage(getPageContext())) {
            currentTextView = systemTextView;
        } else {
            String language = MultiLanguages.getAppLanguage(getPageContext()).getLanguage();
            // Only the language code is compared, so Locale.KOREA, saved with country KR, still
            // matches Korean ("ko").
            if (Locale.KOREAN.getLanguage().equals(language)) {
                currentTextView = koreanTextView;
            } else if (Locale.ENGLISH.getLanguage().equals(language)) {
                currentTextView = englishTextView;
            } else {
                // Any language other than Korean or English ticks the Chinese row.
                currentTextView = chineseTextView;
            }
        }
        currentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mgl_choose_yes, 0);
    }

    @Override
    public void initListeners() {
        systemTextView.setOnClickListener(this);
        chineseTextView.setOnClickListener(this);
        koreanTextView.setOnClickListener(this);
        englishTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cl_system:
                MultiLanguages.clearAppLanguage(getPageContext());
                break;
            case R.id.tv_cl_chinese:
                MultiLanguages.setAppLanguage(getPageContext(), Locale.SIMPLIFIED_CHINESE);
                break;
            case R.id.tv_cl_korean:
                MultiLanguages.setAppLanguage(getPageContext(), Locale.KOREA);
                break;
            case R.id.tv_cl_english:
                MultiLanguages.setAppLanguage(getPageContext(), Locale.ENGLISH);
                break;
            default:
                // An unknown view id returns before the restart, so nothing is saved and the app
                // keeps running.
                return;
        }
        // 请求参数里的语言和界面语言保持一致
        RequestParams.getInstance().setLocale(MultiLanguages.getAppLanguage(getPageContext()));
        restartApp();
    }

    /**
     * 关闭所有页面重新打开首页，页面重新创建时使用新的语言
     */
    private void restartApp() {
        Intent intent = new Intent(getPageContext(), com.zenvirix.ddm.base.MainActivity.class);
        // CLEAR_TASK with NEW_TASK removes every page in the task, so no old page stays in the
        // previous language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
