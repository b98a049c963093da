/*
 * Lists RecruitListModel recruitment offers. When the apprentice button of a row is tapped, the
 * user's qualification is checked before ApprenticeActivity opens. The check runs on a background
 * thread that builds a request from the stored user_id, parses a result code and posts it with the
 * offer id to a Handler. The Handler dismisses the loading dialog, clears the requesting flag and
 * then either opens the activity or shows a toast chosen by the code. Meanwhile the requesting
 * flag keeps a second tap from starting another thread.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.ApprenticeActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ApiRequestBuilder;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.RecruitListModel;
import merry.koreashopbuyer.util.UserPrefs;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 招徒信息适配器
 * 
 */
public class RecruitAdapter extends CommonChooseAdapter<RecruitListModel> {

	private MessageHelper loadingDialog;
	/**
	 * Used for strings, the dialog, toasts and starting ApprenticeActivity, both in getView and in
	 * the handler.
	 */
	private Context context;
	// 是否正在请求
	private boolean requesting = false;

	/**
	 * Marks the qualification result message; the handler acts only on messages carrying this what
	 * value.
	 */
	private final int requestWhat = 111;

	public RecruitAdapter(Context context, List<RecruitListModel> items) {
		super(context, items);
		loadingDialog = MessageHelper.getInstance();
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecruitViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_recruit, null);
			holder = new RecruitViewHolder();
			holder.idText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_id);
			holder.countText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_count);
			holder.apprenticeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_apprentice);
			holder.masterFeeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_master);
			holder.studentFeeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_student);
			holder.requestText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_ask);
			convertView.setTag(holder);
		} else {
			holder = (RecruitViewHolder) convertView.getTag();
		}

		final RecruitListModel model = getItems().get(position);

		holder.idText.setText(context.getString(R.string.master_number) + model.getMaster_id());
		holder.countText.setText(context.getString(R.string.student_count) + model.getMaster_have_apprentice_num());
		holder.masterFeeText.setText(context.getString(R.string.master_fee) + model.getMaster_agency_fees());
		holder.studentFeeText.setText(context.getString(R.string.student_fee) + model.getMentor_self_agency_fees());
		holder.requestText.setText(context.getString(R.string.recruit_request) + model.getRecruit_apprentice_requirment());
		// The listener captures this bind's model, so a tap uses the offer id that the row
		// currently shows.
		holder.apprenticeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestQualification(model.getRecruit_apprentice_id());
			}
		});
		return convertView;
	}

	/**
	 * 请求资质，通过后打开拜师页面
	 * 
	 * @param id 招徒信息id
	 */
	private void requestQualification(final String id) {
		// The dialog is shown before the requesting check, so a repeat tap during a request shows
		// it again but starts no new thread.
		loadingDialog.showDialog(context, context.getString(R.string.qualification));
		if (requesting) {
			return;
		}
		requesting = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; the code and the offer id travel to the handler in
				// arg1 and obj instead of touching views here.
				String value = ApiRequestBuilder.buildRequest(UserPrefs.getValue(context, "user_id"));
				int code = ResponseParser.parseCode(value);

				Message msg = new Message();
				msg.what = requestWhat;
				msg.arg1 = code;
				msg.obj = id;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that created the adapter, and handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, before the what check.
			loadingDialog.dismissDialog();
			if (msg.what == requestWhat) {
				requesting = false;
				// Code 100 opens ApprenticeActivity with the offer id as "id". Codes -1, 103 and
				// 100001 each show their own toast, and any other code shows the generic
				// check-failure toast.
				switch (msg.arg1) {
				case -1:
					loadingDialog.showToast(context, R.string.net_error);
					break;
				case 100:
					Intent intent = new Intent(context, ApprenticeActivity.class);
					intent.putExtra("id", msg.obj.toString());
					context.startActivity(intent);
					break;
				case 103:
					loadingDialog.showToast(context, R.string.not_approved);
					break;
				case 100001:
					loadingDialog.showToast(context, R.string.service_error);
					break;
				default:
					loadingDialog.showToast(context, R.string.check_fail);
					break;
				}
			}
		}
	};

	private class RecruitViewHolder {
		// 师傅编号
		TextView idText;
		// 带徒弟数
		TextView countText;
		// 申请拜师按钮
		TextView apprenticeText;
		// 师傅费用
		TextView masterFeeText;
		// 徒弟费用
		TextView studentFeeText;
		// 收徒要求
		TextView requestText;
	}
}
