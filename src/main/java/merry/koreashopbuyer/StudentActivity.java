/*
 * Menu screen for apprentice features with three text entries, each opening its own screen:
 * recruiting students, master details and discounts. onClick builds a fresh Intent per tap and
 * sets its target class in the matching case. processHandlerMsg does nothing because no request is
 * sent from here.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

/**
 * 学徒
 *
 */
public class StudentActivity extends BaseInitActivity implements
		View.OnClickListener {

	private TextView checkText;
	private TextView masterText;
	private TextView discountText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_student,
				null);
		checkText = (TextView) ViewFinder.findView(view, R.id.tv_student_check);
		masterText = (TextView) ViewFinder.findView(view, R.id.tv_student_master);
		discountText = (TextView) ViewFinder.findView(view, R.id.tv_student_discount);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getString(R.string.pupil_msg));
	}

	@Override
	public void initListeners() {
		checkText.setOnClickListener(this);
		masterText.setOnClickListener(this);
		discountText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_student_check:
			intent.setClass(getPageContext(), RecruitStudentActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_student_master:
			intent.setClass(getPageContext(), MasterDetailActivity.class);
			startActivity(intent);
			break;
		// This case falls through into default, which only breaks, so the result matches the other
		// cases.
		case R.id.tv_student_discount:
			intent.setClass(getPageContext(), DiscountActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
