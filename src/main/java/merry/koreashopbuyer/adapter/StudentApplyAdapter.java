package merry.koreashopbuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ApiRequestBuilder;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.StudentApplyModel;
import merry.koreashopbuyer.util.UserPrefs;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * Rows of student applications, or of current students in expel mode; each action calls the server
 * on a worker thread and the row is removed on success.
 */
public class StudentApplyAdapter extends CommonChooseAdapter<StudentApplyModel> {
	private boolean loading = false;
	private MessageHelper dialogHelper;
	/**
	 * Message codes sent from the worker threads; they must stay distinct so the handler knows
	 * which action answered.
	 */
	private final int agreeCode = 111, refuseCode = 112, expelCode = 113;
	private Context context;
	private boolean expelMode;

	public StudentApplyAdapter(Context context,
							   List<StudentApplyModel> list, boolean expelMode) {
		super(context, list);
		this.context = context;
		dialogHelper = MessageHelper.getInstance();
		this.expelMode = expelMode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_student_apply, null);
			holder = new ViewHolder();
			holder.numText = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_num);
			holder.qq = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_qq);
			holder.total = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_total);
			holder.state = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_state);
			holder.name = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_name);
			holder.before = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_before);
			holder.consume = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_consume);
			holder.agree = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_agree);
			holder.refuse = (TextView) ViewFinder.findView(convertView,
					R.id.tv_stu_app_refuse);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentApplyModel model = getItems().get(position);
		holder.numText.setText(context.getString(R.string.student_num) + " "
				+ model.getApprentice_id());
		holder.name.setText(context.getString(R.string.name) + ": "
				+ model.getApprentice_name());
		holder.qq.setText(context.getString(R.string.qq) + ": "
				+ model.getQq());
		holder.before.setText(context.getString(R.string.purchase_fee) + ": "
				+ model.getBefore_puchasing_fees());
		holder.total.setText(context.getString(R.string.total_recharge) + ": "
				+ model.getTotal_income_fees());
		holder.consume.setText(context.getString(R.string.total_pay) + ": "
				+ model.getTotal_payment());
		final String shoutuId = model.getShoutu_id();
		// Expel mode reuses the refuse button as the expel button and hides the state and agree
		// views.
		if (expelMode) {
			holder.state.setVisibility(View.GONE);
			holder.agree.setVisibility(View.GONE);
			holder.refuse.setText(context.getString(R.string.expel_student));
			holder.refuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					expelStudent(shoutuId, position);
				}
			});
		} else {
			holder.state.setText(context.getString(R.string.audit_status) + ": "
					+ model.getAgree_status());
			holder.agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					agreeStudent(shoutuId, position);
				}
			});
			holder.refuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					refuseStudent(shoutuId, position);
				}
			});
		}
		return convertView;
	}

	private void agreeStudent(final String sId, final int position) {
		// The dialog is shown before the loading check, so a second tap during a request still
		// shows it; the handler's dismiss closes it.
		dialogHelper.showDialog(context, context.getString(R.string.execute_action));
		// Only one request runs at a time across agree, refuse and expel; the flag is cleared only
		// in the handler.
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread; its result code and the row position
				// go back to the handler.
				int code = ResponseParser.getResponseCode(ApiRequestBuilder.agreeApply(
						UserPrefs.getValue(context, "user_id"), sId));
				Message msg = new Message();
				msg.what = agreeCode;
				msg.arg1 = code;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void refuseStudent(final String sId, final int position) {
		dialogHelper.showDialog(context, context.getString(R.string.execute_action));
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int code = ResponseParser.getResponseCode(ApiRequestBuilder.refuseApply(
						UserPrefs.getValue(context, "user_id"), sId));
				Message msg = new Message();
				msg.what = refuseCode;
				msg.arg1 = code;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void expelStudent(final String sId, final int position) {
		dialogHelper.showDialog(context, context.getString(R.string.execute_action));
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int code = ResponseParser.getResponseCode(ApiRequestBuilder.expelStudent(
						UserPrefs.getValue(context, "user_id"), sId));
				Message msg = new Message();
				msg.what = expelCode;
				msg.arg1 = code;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Created on the constructing thread, normally the main thread, so replies update views and
	 * the list there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialogHelper.dismissDialog();
			switch (msg.what) {
				case agreeCode:
					// The flag is cleared for every reply so the next action can start.
					loading = false;
					switch (msg.arg1) {
						// 100 is success; the row at the stored position is removed, which assumes
						// the list did not shift while the request ran.
						case 100:
							dialogHelper.showToast(context, R.string.making_suc);
							getItems().remove(msg.arg2);
							notifyDataSetChanged();
							break;
						case 100001:
							dialogHelper.showToast(context, R.string.service_error);
							break;
						case 103:
							dialogHelper.showToast(context, R.string.reach_the_ceiling);
							break;
						// -1 is shown as a network error; other unlisted codes fall to the generic
						// failure message.
						case -1:
							dialogHelper.showToast(context, R.string.net_error);
							break;
						default:
							dialogHelper.showToast(context, R.string.making_fail);
							break;
					}
					break;
				case refuseCode:
					loading = false;
					switch (msg.arg1) {
						case 100:
							dialogHelper.showToast(context, R.string.refuse_suc);
							getItems().remove(msg.arg2);
							notifyDataSetChanged();
							break;
						case 100001:
							dialogHelper.showToast(context, R.string.service_error);
							break;
						case -1:
							dialogHelper.showToast(context, R.string.net_error);
							break;
						default:
							dialogHelper.showToast(context, R.string.refuse_fail);
							break;
					}
					break;
				case expelCode:
					loading = false;
					switch (msg.arg1) {
						case 100:
							dialogHelper.showToast(context, R.string.expel_suc);
							getItems().remove(msg.arg2);
							notifyDataSetChanged();
							break;
						case 100001:
							dialogHelper.showToast(context, R.string.service_error);
							break;
						case 103:
							dialogHelper.showToast(context, R.string.integral_less_charge);
							break;
						case -1:
							dialogHelper.showToast(context, R.string.net_error);
							break;
						default:
							dialogHelper.showToast(context, R.string.expel_fail);
							break;
					}
					break;
			}
		}

	};

	private class ViewHolder {
		TextView numText;
		TextView qq;
		TextView total;
		TextView state;
		TextView name;
		TextView before;
		TextView consume;
		TextView agree;
		TextView refuse;
	}

}
