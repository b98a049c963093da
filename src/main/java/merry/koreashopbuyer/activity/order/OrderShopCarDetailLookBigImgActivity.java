/*
 * Full-screen viewer for a cart item's image that can hand off to the image editor. It shows the
 * "path" extra with the default image as placeholder and removes the base top bar, since the
 * layout has its own back and edit controls. Edit passes the path and "cart_id" on to the editor
 * with request code 0, and a successful edit's result Intent is passed unchanged to this page's
 * caller before it closes.
 */
package merry.koreashopbuyer.activity.order;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.ImageLoader;

public class OrderShopCarDetailLookBigImgActivity extends BaseInitActivity implements View.OnClickListener {

	//返回TextView
	private TextView backText;
	//编辑TextView
	private TextView editText;
	//大图 ScaleImageView
	private  ScaleImageView bigImage;


	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.order_activity_order_shop_car_detail_look_big_img, null);
		//返回TextView
		backText = (TextView) getViewByID(view, R.id.tv_ooscdlbi_back);
		//编辑TextView
		editText = (TextView) getViewByID(view, R.id.tv_ooscdlbi_edit);
		//大图 ScaleImageView
		bigImage = (ScaleImageView) getViewByID(view, R.id.img_ooscdlbi_big_img);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		ImageLoader.display(R.drawable.default_image,getIntent().getStringExtra("path"),bigImage);
	}


	@Override
	public void initListeners() {
		backText.setOnClickListener(this);
		editText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			//修改成功
			if (requestCode == 0) {
				// The editor's "edit_path" extra reaches the cart detail page unchanged; a plain
				// back press returns no OK result, so the caller keeps its image.
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回TextView
			case R.id.tv_ooscdlbi_back:
				finish();
				break;
		//编辑TextView
			case R.id.tv_ooscdlbi_edit:
				Intent intent = new Intent(getPageContext(),OrderShopCarDetailEditImgActivity.class);
				intent.putExtra("path", getIntent().getStringExtra("path"));
				intent.putExtra("cart_id", getIntent().getStringExtra("cart_id"));
				startActivityForResult(intent, 0);
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
