/*
 * Uploads one chosen image for the agent id given in the Intent's "agentId" extra and closes the
 * page once the server answers with code 100. Tapping the image opens a one-photo picker, whose
 * result is only previewed. The confirm button starts the upload, or opens the picker again if no
 * photo has been chosen yet. The progress dialog opened before the upload is closed in the
 * response handler.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.util.UserPrefs;

import java.util.ArrayList;

import retrofit2.Call;

public class WjhApplyAgentPayActivity extends BaseSelectActivity implements View.OnClickListener {
    private ImageView uploadImageView;
    private TextView sureView;
    /**
     * The path stays empty until a photo is picked, and the confirm button checks for that.
     */
    private String imagePath = "";

    @Override
    public boolean initOnCreate() {
        changeLoadState(HHLoadState.SUCCESS);
        setPageTitle(R.string.pay_moeny);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),R.layout.activity_wjh_apply_agent_pay,null);
        uploadImageView = (ImageView) getViewByID(view, R.id.img_wjh_aap_upload);
        sureView = (TextView) getViewByID(view, R.id.tv_wjh_aap_sure);
        return view;
    }

    @Override
    public void initValues() {
        //动态设置上传图片的宽高
        int width = ScreenUtils.getScreenWidth(getPageContext());
        // This uses the same 3:2 sizing as the application form, with height at two-thirds of the
        // screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 3);
        uploadImageView.setLayoutParams(params);
    }

    @Override
    public void initListeners() {
        uploadImageView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Only the first selected path is kept, and picking again replaces it; nothing is sent
        // until confirm is tapped.
        imagePath = photos.get(0);
        ImageLoader.loadImage(R.drawable.default_upload_image_3_2, imagePath, uploadImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wjh_aap_upload:
                startSelectPhoto(1);
                break;
            case R.id.tv_wjh_aap_sure:
                //上传信息
                if (TextUtils.isEmpty(imagePath)) {
                    startSelectPhoto(1);
                    break;
                }
                uploadImage(imagePath);
                break;
        }
    }

    @Override
    public void onPageLoad() {

    }

    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
        String userId = UserPrefs.getUserId(getPageContext());
        // The agent id comes from a string extra, so the launching screen must supply "agentId".
        String agentId = getIntent().getStringExtra("agentId");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating);
        UserApi.uploadSingleImage(agentId, "", "7", userId, imagePath,
                (call) -> registerUploadCall(call),
                (call, response) -> handleUploadResponse(call, response),
                (call, throwable) -> handleUploadFailure(call, throwable)
        );
    }

    private void registerUploadCall(Call call) throws Exception{
        addRequestCallToMap("uploadSingleImage", call);
    }

    private void handleUploadResponse(Call call, String responseInfo) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult<>(responseInfo);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        // The server message is always toasted; any code other than 100 keeps the page open so the
        // upload can be retried.
        if (100 == result.code) {
            this.finish();
        }
    }

    private void handleUploadFailure(Call call, Throwable throwable) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only what 8 is handled: 100 closes the page, -1 shows a network error, and any other
        // code shows the upload failure toast.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 8://上传图片
                switch (msg.arg1) {
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(),
                                R.string.net_error);
                        break;

                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(),
                                R.string.up_su);
                        this.finish();
                        break;

                    default:
                        MessageHelper.getInstance().showToast(getPageContext(),
                                R.string.up_fa);
                        break;
                }
                break;
        }
    }
}
