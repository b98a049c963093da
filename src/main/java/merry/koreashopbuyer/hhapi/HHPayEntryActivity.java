/*
 * Receives results that a payment library hands back through intents, turns payment outcomes into
 * app broadcasts, and then closes itself. onCreate builds the API object and passes it the
 * starting intent. onNewIntent does the same for later intents, and the API reports back through
 * onResponse.
 */
package merry.koreashopbuyer.hhapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.albetia.hxhk.api.ApiFactory;
import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.api.callback.ResponseListener;
import com.albetia.hxhk.model.Responses.LoginResponse;
import com.albetia.hxhk.model.Responses.PayResponse;
import com.albetia.hxhk.model.base.BaseResponse;
import com.albetia.hxhk.util.Logger;

public class HHPayEntryActivity extends Activity implements ResponseListener {

    /**
     * Created in onCreate and reused by onNewIntent, which depends on onCreate having run first.
     */
    private HxApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("", "onCreate==");
        api = ApiFactory.createApi(this, "");
        api.handleResponseIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("", "onNewIntent==");
        // setIntent keeps getIntent in step with the latest intent.
        setIntent(intent);
        api.handleResponseIntent(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse instanceof PayResponse) {
            Intent in = new Intent();
            // errCode 100 broadcasts success and -2 broadcasts cancel. Any other code, for example
            // 5, broadcasts ddm_pay_state_failed.
            switch (baseResponse.errCode) {
                case 100:
                    //成功
                    in.setAction("ddm_pay_state_success");
                    break;
                case -2:
                    in.setAction("ddm_pay_state_cancel");
                    //取消支付
                    break;
                default:
                    //失败
                    in.setAction("ddm_pay_state_failed");
                    break;
            }
            sendBroadcast(in);
        } else if (baseResponse instanceof LoginResponse) {

        }
        // Runs for every response type, including login responses and responses that match neither
        // branch, so the activity never stays open.
        finish();
    }
}
