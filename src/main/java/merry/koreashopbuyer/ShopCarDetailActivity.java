/*
 * Lets the user edit one shopping-cart item and saves the edit to the server. The item arrives as
 * a serialized model in the launching intent. Its fixing_memo string is parsed into three
 * hyphen-joined id strings (color, part, other), held in fields, and three display labels. Tapping
 * a label opens a chooser whose result replaces that segment's ids and label, and the plus and
 * minus buttons change the quantity text. Confirming sends the memo, quantity, cart id and the
 * rejoined ids from a worker thread. The handler then reports the result code, and on success it
 * broadcasts a list refresh and closes.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.model.CommonChooseLevelModel;
import merry.koreashopbuyer.model.ShopCarListModel;
import merry.koreashopbuyer.utils.TurnsUtils;

/**
 * 商品详情页面
 * 
 */
public class ShopCarDetailActivity extends BaseInitActivity implements View.OnClickListener {

	/**
	 * UPDATE_CAR_INFO is the handler message type for the server reply, and the three CHOOSE
	 * values are request codes that onActivityResult uses to tell the choosers apart.
	 */
	private static final int UPDATE_CAR_INFO = 0;
	private static final int CHOOSE_COLOR = 1;
	private static final int CHOOSE_PART = 2;
	private static final int CHOOSE_OTHER = 3;
	
	private ImageView imageView,reduceImageView,addImageView;
	private TextView colorTextView,partTextView,otherTextView,numTextView,sureTextView;
	private CheckBox memoTurnCheckBox;
	private EditText memoEditText;
	private ShopCarListModel model;
	/**
	 * Id strings for each segment. They start null, are built in setGoodsInfo, are replaced by
	 * chooser results, and are joined with "|" in updateCarInfo.
	 */
	private String colorMemo,partMemo,otherMemo;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_shop_car_info, null);
		imageView = (ImageView) getViewByID(view, R.id.img_sci);
		colorTextView = (TextView) getViewByID(view, R.id.tv_sci_color);
		partTextView = (TextView) getViewByID(view, R.id.tv_sci_part);
		otherTextView = (TextView) getViewByID(view, R.id.tv_sci_other);
		reduceImageView = (ImageView) getViewByID(view, R.id.img_sci_reduce);
		addImageView = (ImageView) getViewByID(view, R.id.img_sci_add);
		numTextView = (TextView) getViewByID(view, R.id.tv_sci_num);
		memoTurnCheckBox = (CheckBox) getViewByID(view, R.id.cb_sci_turn);
		memoEditText = (EditText) getViewByID(view, R.id.et_sci_memo);
		sureTextView = (TextView) getViewByID(view, R.id.tv_sci_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.goods_detail);
		// The model must be present, because setGoodsInfo dereferences it at once; the log line
		// only records whether it was null.
		model = (ShopCarListModel) getIntent().getSerializableExtra("model");
		Log.i("wu", "model=="+(model==null));
		setGoodsInfo();
	}

	@Override
	public void initListeners() {
		colorTextView.setOnClickListener(this);
		partTextView.setOnClickListener(this);
		otherTextView.setOnClickListener(this);
		reduceImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		memoTurnCheckBox.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	private void setGoodsInfo() {
		ImageLoader.loadImage(R.drawable.default_image, model.getGoods_thumb_img(), imageView);
		// fixing_memo: "颜色|部位|其他", 每段内用"-"分隔, 每项为 "id<名称"
		String str=model.getFixing_memo();  
		// split takes a regex, so the pipe is escaped. The string must yield at least three
		// segments, since indexes 0 to 2 are read next.
		String[]first_level=str.split("\\|");  
		String[]second_one=first_level[0].split("-");
		String[]second_two=first_level[1].split("-");
		String[]second_three=first_level[2].split("-");
		int len=second_one.length;
		String color_name="";
		// Example: the segment "5<红-0" gives colorMemo "5-0" and the label "红". Id 0 entries keep
		// their place in the memo but add no name.
		for(int i=0;i<len;i++){
			// The id is the text before "<". Any item whose id is not "0" must contain "<", or
			// reading index 1 fails.
			String temp=second_one[i].split("<")[0];
			if(TextUtils.isEmpty(colorMemo)){
				colorMemo=temp;
			}else{
				colorMemo+="-"+temp;
			}
			if(!"0".equals(temp)){
				String temp2=second_one[i].split("<")[1];
				if(TextUtils.isEmpty(color_name)){
					color_name=temp2;
				}else{
					color_name+="-"+temp2;
				}
			}
		}
		colorTextView.setText(color_name);
		len=second_two.length;
		String part_name="";
		for(int i=0;i<len;i++){
			String temp=second_two[i].split("<")[0];
			if(TextUtils.isEmpty(partMemo)){
				partMemo=temp;
			}else{
				partMemo+="-"+temp;
			}
			if(!"0".equals(temp)){
				String temp2=second_two[i].split("<")[1];
				if(TextUtils.isEmpty(part_name)){
					part_name=temp2;
				}else{
					part_name+="-"+temp2;
				}
			}
		}
		partTextView.setText(part_name);
		len=second_three.length;
		String other_name="";
		for(int i=0;i<len;i++){
			String temp=second_three[i].split("<")[0];
			if(TextUtils.isEmpty(otherMemo)){
				otherMemo=temp;
			}else{
				otherMemo+="-"+temp;
			}
			if(!"0".equals(temp)){
				String temp2=second_three[i].split("<")[1];
				if(TextUtils.isEmpty(other_name)){
					other_name=temp2;
				}else{
					other_name+="-"+temp2;
				}
			}else{
				// In the other segment an id of 0 appends the scd_other_no text with no hyphen, so
				// the segment "0" alone shows just that text.
				other_name+=getString(R.string.scd_other_no);
			}
		}
		otherTextView.setText(other_name);
		// The checkbox and the memo field's visibility follow whether a memo already exists.
		if (TextUtils.isEmpty(model.getMemo())) {
			memoTurnCheckBox.setChecked(false);
			memoEditText.setVisibility(View.GONE);
		} else {
			memoTurnCheckBox.setChecked(true);
			memoEditText.setVisibility(View.VISIBLE);
		}
		memoEditText.setText(model.getMemo());
		numTextView.setText(model.getBuy_num());
	}

	private void updateCarInfo() {
		// The memo is final so the anonymous thread can capture it. With the box unchecked an
		// empty memo is sent, even if text was typed.
		final String memo;
		if (memoTurnCheckBox.isChecked()) {
			memo = memoEditText.getText().toString().trim();
		} else {
			memo = "";
		}
		final String carId = model.getShopcar_id();
		// Rebuilds the same three-segment format that was parsed, e.g. "5-0|3-7-0|2-4".
		final String systemMemo = colorMemo+"|"+partMemo+"|"+otherMemo;
		// The dialog is dismissed in processHandlerMsg when the reply message arrives.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.updating);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String bugNum = numTextView.getText().toString().trim();
				// The server call runs off the main thread. Only the parsed response code travels
				// back, in arg1.
				String json = OrderDataManager.updateCarInfo(memo, bugNum, carId, systemMemo);
				int code = JsonParse.getResponceCode(json);
				Message msg = getHandler().obtainMessage();
				msg.what = UPDATE_CAR_INFO;
				msg.arg1 = code;
				getHandler().sendMessage(msg);
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser leaves the labels and ids as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_COLOR://颜色
				CommonChooseLevelModel colorModel = (CommonChooseLevelModel) data.getSerializableExtra("model");
				// Color has two levels, and a missing second level is stored as id 0. Example:
				// first level 5 with no second gives the label of level 5 alone and the memo
				// "5-0".
				if(TextUtils.isEmpty(colorModel.getSecond_level_name())){
					colorTextView.setText(colorModel.getFirst_level_name());
					colorMemo=colorModel.getFirst_level_id()+"-0";
				}else{
					colorTextView.setText(colorModel.getFirst_level_name()+"-"+colorModel.getSecond_level_name());
					colorMemo=colorModel.getFirst_level_id()+"-"+colorModel.getSecond_level_id();
				}
				break;
			case CHOOSE_PART://部位
				CommonChooseLevelModel partModel = (CommonChooseLevelModel) data.getSerializableExtra("model");
				// Part has three levels, and a missing third level is stored as "0" so the segment
				// always holds three ids.
				if(TextUtils.isEmpty(partModel.getThird_level_name())){
					partTextView.setText(partModel.getFirst_level_name()+"-"+ partModel.getSecond_level_name());
					partMemo=partModel.getFirst_level_id()+"-"+partModel.getSecond_level_id()+"-"+"0";
				}else{
					partTextView.setText(partModel.getFirst_level_name()+"-"+ partModel.getSecond_level_name()+"-"+partModel.getThird_level_name());
					partMemo=partModel.getFirst_level_id()+"-"+partModel.getSecond_level_id()+"-"+partModel.getThird_level_id();
				}
				break;
			case CHOOSE_OTHER://其他加工
				String id = data.getStringExtra("id");
				String name = data.getStringExtra("name");
				// This chooser returns comma-separated id and name lists. Commas become hyphens to
				// match the memo format, so "2,4" becomes "2-4".
				otherMemo=id.replace(",", "-");
				otherTextView.setText(name.replace(",", "-"));
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sci_color://颜色
			Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.scd_color));
			// The type extra selects the list to show, and a model at level 0 with pid "0" starts
			// the chooser at the top level.
			intent.putExtra("is_double_choose",false);
			intent.putExtra("type", 1);
			CommonChooseLevelModel levelModel = new CommonChooseLevelModel();
			levelModel.setLevel(0);
			levelModel.setPid("0");
			intent.putExtra("model", levelModel);
			startActivityForResult(intent, CHOOSE_COLOR);
			break;
		case R.id.tv_sci_part://部位加工
			Intent intent2 = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent2.putExtra("title", getString(R.string.scd_part));
			intent2.putExtra("is_double_choose",false);
			intent2.putExtra("type", 2);
			CommonChooseLevelModel levelModel2 = new CommonChooseLevelModel();
			levelModel2.setLevel(0);
			levelModel2.setPid("0");
			intent2.putExtra("model", levelModel2);
			startActivityForResult(intent2, CHOOSE_PART);
			break;
		case R.id.tv_sci_other://其他加工
			Intent intent3 = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent3.putExtra("title", getString(R.string.scd_other));
			// Other processing is multi-choice and sends no starting model, and its result comes
			// back as id and name extras instead of a model.
			intent3.putExtra("is_double_choose",true);
			intent3.putExtra("type", 3);
			startActivityForResult(intent3, CHOOSE_OTHER);
			break;
		case R.id.img_sci_reduce: //减少
			int num = TurnsUtils.getInt(numTextView.getText().toString().trim(), 0);
			// The decrement happens only above 1, so this button never takes the quantity below 1.
			if (num > 1) {
				numTextView.setText((num - 1) + "");
			}
			break;
		case R.id.img_sci_add://+加号
			int num2 = TurnsUtils.getInt(numTextView.getText().toString().trim(), 0);
			// There is no upper limit here; the server's 103 reply is what shows the goods_buy_num
			// message.
			numTextView.setText((num2 + 1) + "");
			break;
		case R.id.cb_sci_turn://是否使用备注
			if (memoTurnCheckBox.isChecked()) {
				memoEditText.setVisibility(View.VISIBLE);
			} else {
				memoEditText.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_sci_sure://确定修改
			updateCarInfo();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed before any branch, so every reply closes it.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case UPDATE_CAR_INFO:
			switch (msg.arg1) {
			// Code -1 shows net_error, 103 shows goods_buy_num, 100 counts as success, and any
			// other code shows update_fa.
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.goods_buy_num);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.update_su);
				Intent intent = new Intent();
				// Receivers registered for refresh_car_list can reload the cart before this screen
				// finishes.
				intent.setAction("refresh_car_list");
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
				this.finish();
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),R.string.update_fa);
				break;
			}
			break;
		}
	}
	
}
