/*
 * Shows the customer-service home page with two image buttons: one opens the consultation list,
 * and the other sends the user id with type "5" through UserApi2 and then opens the error-report
 * list.
 */
package com.zenvirix.module.index.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.api.UserApi2;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.activity.basic.BasicErrorListActivity;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 在线客服首页
 */
public class CustomerServiceIndexActivity extends BaseInitActivity {

	private ImageView consultImage,errorImage;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.index_activity_customer_service_index,
				null);
		
		// Both views are kept in fields because initListeners attaches their click handlers after
		// initView has returned.
		consultImage=getViewByID(view, R.id.iv_cs_consult);
		errorImage=getViewByID(view, R.id.iv_cs_error);
		
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.msf_customer_service);
	}

	@Override
	public void initListeners() {
		consultImage.setOnClickListener(v -> onConsultClick(v));

		errorImage.setOnClickListener(v -> onErrorClick(v));
	}

	/**
	 * 点击咨询的点击事件
	 */
	private void onConsultClick(View v) {
		startActivity(new Intent(getPageContext(), CustomerServiceListActivity.class));
	}

	/**
	 * 点击报错的点击事件
	 */
	private void onErrorClick(View v) {
		// The type is sent before the error list opens, and the call's result is not used here.
		sendErrorType("5");
		startActivity(new Intent(getPageContext(), BasicErrorListActivity.class));
	}

	/**
	 * 发送错误类型
	 */
	private void sendErrorType(String type){
		UserApi2.updateUserTime(UserPrefs.getUserId(getPageContext()), type);
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

}
