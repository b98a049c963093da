/*
 * Static order-tip page: it inflates activity_shop_order_tip and sets the title, registers no
 * listeners, and ignores every handler message.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;

import com.albetia.hhbaseutils.ui.BaseInitActivity;

/**
 * 订单提示
 * 
 */
public class ShopOrderTipActivity extends BaseInitActivity {

	@Override
	public View initView() {
		return View.inflate(getPageContext(),
				R.layout.activity_shop_order_tip, null);
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_tip);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
