/*
 * Lets the user choose between a province agent and a city agent, and returns the choice to the
 * caller. A tap on the province row first reads the stored user group id and refuses with a toast
 * when it is below 11; the city row has no such check. An accepted choice returns an OK result
 * carrying the display name and a type id of "1" or "2", then closes the page.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 选择申请代理分类
 */

public class WjhChooseAgentTypeActivity extends BaseInitActivity implements View.OnClickListener {
    /**
     * Handler messages are ignored; nothing in this page sends requests.
     */
    @Override
    public void processHandlerMsg(Message message) {

    }

    private TextView provinceView;
    private TextView cityView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_type, null);
        provinceView = (TextView) getViewByID(view, R.id.tv_wjh_ct_province);
        cityView = (TextView) getViewByID(view, R.id.tv_wjh_ct_city);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wjh_ct_province://省代理
                // The group id is stored as a string and parsed here. For example, "12" passes the
                // check, while "5" shows the refusal toast and leaves the page open.
                int userType = NumberUtils.parseInt(
                        UserPrefs.getValue(getPageContext(), "user_group_id"), 0);
                if (userType < 11)// 不能申请此省代理
                {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.not_can_apply_province_agent);
                    return;
                } else {
                    Intent provinceIntent = new Intent();
                    provinceIntent.putExtra("agentTypeName", getString(R.string.province_agent));
                    provinceIntent.putExtra("agentTypeId", "1");
                    setResult(RESULT_OK, provinceIntent);
                    finish();
                }
                break;
            case R.id.tv_wjh_ct_city://市代理
                // No group check applies on this path, so any user gets the city result.
                Intent cityIntent = new Intent();
                cityIntent.putExtra("agentTypeName", getString(R.string.city_agent));
                cityIntent.putExtra("agentTypeId", "2");
                setResult(RESULT_OK, cityIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
