/*
 * Forwards a goods id and database index from its own launch intent to WJHGoodsDetailsActivity,
 * then closes itself, so it acts only as a pass-through launcher.
 */
package merry.koreashopbuyer.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;

public class AgentActivity extends BaseInitActivity {
    @Override
    public View initView() {
        return View.inflate(getPageContext(), R.layout.activity_open, null);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void initValues() {
        String id = getIntent().getStringExtra("id");
        String dbIndex = getIntent().getStringExtra("dbIndex");
        // An empty or absent dbIndex falls back to "0", so the details page always receives a
        // value.
        if (TextUtils.isEmpty(dbIndex)) {
            dbIndex = "0";
        }

        Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("dbIndex", dbIndex);

        //加了这个才能关闭之前开启的没有finish的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing right after the launch keeps this screen off the back stack.
        finish();
    }
}
