/*
 * Builds a main screen with a bottom RadioGroup used as a tab bar and an upper FrameLayout that
 * holds one Fragment per tab. initView creates both containers. initValues fills the bar with one
 * button per icon and opens tab 0, and initListeners needs the buttons it made. Every switch goes
 * through setCurrentTab, which finds fragments by tag prefix plus index, creates a tab's fragment
 * only on its first visit, and afterwards hides or shows the existing ones.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 主页面基类：底部一排RadioButton做标签栏，点击标签切换对应的Fragment
 * 子类提供每个标签的图标、文字、按钮样式和Fragment
 */
public abstract class BaseMainActivity extends BaseInitActivity {
    //Fragment的tag前缀
    private static final String TAG_PREFIX = "main_tab_";
    //放置Fragment的容器
    private FrameLayout fragmentContainer;
    //底部标签栏
    private RadioGroup tabGroup;
    //每个标签对应的按钮
    private RadioButton[] tabButtons;
    //当前显示的标签
    private int currentIndex = -1;

    /**
     * 标签的图标（可以是selector），个数就是标签的个数
     */
    protected abstract int[] provideTabIcons();

    /**
     * 标签的文字，和图标一一对应
     */
    protected abstract String[] provideTabTitles();

    /**
     * 创建第i个标签的按钮，设置好样式（文字大小、颜色、内边距、背景）
     */
    protected abstract RadioButton provideTabButton(int i);

    /**
     * 创建第i个标签对应的Fragment，第一次显示时才调用
     */
    protected abstract Fragment provideTabFragment(int i);

    /**
     * 点击了第index个标签
     *
     * @return true：切换到这个标签；false：保持当前标签
     */
    protected abstract boolean onTabClick(int index);

    /**
     * 标签栏的背景
     */
    protected abstract Drawable provideTabBackground();

    @Override
    public View initView() {
        // The container has height 0 and weight 1, so it fills whatever height the wrap-content
        // tab bar leaves. It gets a generated id because setCurrentTab adds fragments to that id.
        LinearLayout rootView = new LinearLayout(getPageContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        fragmentContainer = new FrameLayout(getPageContext());
        fragmentContainer.setId(View.generateViewId());
        rootView.addView(fragmentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabGroup = new RadioGroup(getPageContext());
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        rootView.addView(tabGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    @Override
    public void initValues() {
        tabGroup.setBackground(provideTabBackground());
        // The icon array sets the tab count, so titles must have at least as many entries or
        // titles[i] throws. Width 0 with weight 1 gives every tab an equal share of the bar.
        int[] icons = provideTabIcons();
        String[] titles = provideTabTitles();
        tabButtons = new RadioButton[icons.length];
        for (int i = 0; i < icons.length; i++) {
            RadioButton button = provideTabButton(i);
            button.setId(View.generateViewId());
            // No radio circle: the icon above the text shows the checked state.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            button.setText(titles[i]);
            tabGroup.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            tabButtons[i] = button;
        }
        // Runs after every button exists, because setCurrentTab reads tabButtons; currentIndex is
        // still -1, so tab 0 is always shown here.
        setCurrentTab(0);
    }

    @Override
    public void initListeners() {
        for (int i = 0; i < tabButtons.length; i++) {
            final int index = i;
            tabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the tab already shown is ignored. When onTabClick returns false,
                    // currentIndex is unchanged, so the else branch can put the check back on the
                    // shown tab.
                    if (index == currentIndex) {
                        return;
                    }
                    if (onTabClick(index)) {
                        setCurrentTab(index);
                    } else {
                        // The click already checked this button; the current tab is checked again.
                        tabGroup.check(tabButtons[currentIndex].getId());
                    }
                }
            });
        }
    }

    /**
     * 切换到第index个标签，显示它的Fragment（第一次时创建）并隐藏其他的
     */
    protected void setCurrentTab(int index) {
        // Out-of-range indexes are ignored; with four tabs, setCurrentTab(5) does nothing.
        if (index < 0 || index >= tabButtons.length) {
            return;
        }
        // The check happens even when index equals currentIndex, which keeps the RadioGroup in
        // step when code switches tabs.
        tabGroup.check(tabButtons[index].getId());
        if (index == currentIndex) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other tab's fragment that already exists; tabs never visited have no tagged
        // fragment and are skipped.
        for (int i = 0; i < tabButtons.length; i++) {
            Fragment other = manager.findFragmentByTag(TAG_PREFIX + i);
            if (i != index && other != null) {
                transaction.hide(other);
            }
        }
        // Because the lookup is by tag, a fragment the manager already holds is shown again rather
        // than created twice. Going from tab 0 to tab 2 for the first time hides main_tab_0 and
        // adds provideTabFragment(2) as main_tab_2.
        Fragment fragment = manager.findFragmentByTag(TAG_PREFIX + index);
        if (fragment == null) {
            fragment = provideTabFragment(index);
            transaction.add(fragmentContainer.getId(), fragment, TAG_PREFIX + index);
        } else {
            transaction.show(fragment);
        }
        // Commits without throwing even after the state is saved; a switch made then can be lost
        // on restore.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }
}
