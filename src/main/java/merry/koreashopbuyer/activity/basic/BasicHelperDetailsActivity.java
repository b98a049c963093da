/*
 * Shows one help article: the "helper_id" intent extra, sent through ArticleApi together with the
 * stored user id, chooses what is fetched, and the "helper_content" field of the result is
 * rendered as HTML in a single TextView. Only id "35" sets a page title here. The network
 * callbacks and processHandlerMsg both map code 100 to SUCCESS and any other code to FAILED.
 */
package merry.koreashopbuyer.activity.basic;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.ArticleApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 指南详情页面
 */
public class BasicHelperDetailsActivity extends BaseLoadActivity {

	private TextView contentView;

	@Override
	public boolean initOnCreate() {
		String type = getIntent().getStringExtra("helper_id");
		// A switch on a null String throws NullPointerException, so callers must always pass the
		// "helper_id" extra.
		switch (type) {
		case "35":
			setPageTitle(R.string.bhd_withdraw_explain);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		loadDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.basic_activity_helper_details, null);
		contentView = (TextView) getViewByID(view, R.id.basic_tv_hd_content);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}

	private void loadDetails() {
		// The same extra that initOnCreate read is sent again here, so the title and the fetched
		// article agree.
		ArticleApi.getHelperDetail(UserPrefs.getUserId(getPageContext()),
				getIntent().getStringExtra("helper_id"), this::onCallStarted, this::onDetailsLoaded, this::onDetailsFailed);
	}

	private void onCallStarted(Call call) throws Exception {
		addRequestCallToMap("getHelperDetails", call);
	}

	private void onDetailsLoaded(Call call, String json) throws Exception {
		ApiResult apiResult = new ApiResult<>(json);
		if (100 == apiResult.code) {
			changeLoadState(HHLoadState.SUCCESS);
			String content = ResponseParser.getJsonString(apiResult.result, "helper_content");
			contentView.setText(Html.fromHtml(content));
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void onDetailsFailed(Call call, Throwable error) throws Exception {
		// A canceled or null call leaves the load state untouched, so only live failures show
		// FAILED.
		if (call != null && !call.isCanceled()) {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		if (msg.what == 0) {
			int code = msg.arg1;
			switch (code) {
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// Here the HTML comes from msg.obj rather than from a parsed response.
				contentView.setText(Html.fromHtml(msg.obj.toString()));
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
		}
	}

}
