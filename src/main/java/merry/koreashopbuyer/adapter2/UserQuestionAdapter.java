/*
 * Renders a user's support questions as rows with a date, a reply state, a question type, the
 * question and answer text, an optional image grid and a follow-up area. The mode given at
 * construction decides whether the follow-up controls are shown and clickable. Their taps pass the
 * row position to the supplied listener. A row with images gets its own
 * UserQuestionGalleryAdapter, and tapping an image opens that question's gallery through
 * ImageLoader at the tapped index.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.view.HHAtMostGridView;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.basic.BasicUserQuestionModel;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 用户问题列表adapter
 * 
 * 
 */
public class UserQuestionAdapter extends BaseListAdapter<BasicUserQuestionModel> {

	/** 提问点击监听 */
	private AdapterViewClickListener clickListener;

	/**
	 * "0" shows the follow-up controls on every row. Any other value, including null, hides them.
	 */
	private String mode;

	/**
	 * adapter构造
	 * 
	 * @param context
	 * @param list
	 */
	public UserQuestionAdapter(Context context, List<BasicUserQuestionModel> list, String mode,
			AdapterViewClickListener clickListener) {
		super(context, list);
		this.mode = mode;
		this.clickListener = clickListener;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.basic_item_user_question_list, null);
			holder = new ViewHolder();
			holder.galleryView = (HHAtMostGridView) ViewFinder.findView(convertView, R.id.gv_biuql_gallery);
			holder.dateText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_date);
			holder.replyStateText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_reply_state);
			holder.questionTypeText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_question_type);
			holder.questionText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_question);
			holder.answerText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_answer);
			holder.questionDoLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.ll_biuql_question_do);
			holder.continueQuestionInfoText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_continue_question_info);
			holder.continueQuestionText = (TextView) ViewFinder.findView(convertView, R.id.tv_biuql_continue_question);
			holder.lineView = (View) ViewFinder.findView(convertView, R.id.view_biuql_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The model is final so the gallery lambda below can capture the model of this particular
		// bind.
		final BasicUserQuestionModel model = getList().get(position);
		if (position == getList().size()) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.GONE);
		}

		// The other branch clears both listeners as well as hiding the area, so a recycled row
		// cannot keep listeners from an earlier bind.
		if("0".equals(mode)) {
			holder.questionDoLayout.setVisibility(View.VISIBLE);
			holder.continueQuestionText.setOnClickListener(new ContinueClickListener(position));
			holder.continueQuestionInfoText.setOnClickListener(new ContinueClickListener(position));
		} else {
			holder.questionDoLayout.setVisibility(View.GONE);
			holder.continueQuestionText.setOnClickListener(null);
			holder.continueQuestionInfoText.setOnClickListener(null);
		}

		// A null or empty gallery hides the grid and removes its item listener, for the same reuse
		// reason.
		if (model.getQuestion_gallery() == null || model.getQuestion_gallery().size() == 0) {
			holder.galleryView.setVisibility(View.GONE);
			holder.galleryView.setOnItemClickListener(null);
		} else {
			holder.galleryView.setVisibility(View.VISIBLE);
			// Every bind of a row that has images builds a fresh grid adapter over that model's
			// gallery list.
			holder.galleryView.setAdapter(new UserQuestionGalleryAdapter(getContext(),model.getQuestion_gallery()));
			// The lambda captures this bind's model. A tap therefore opens the gallery of the
			// question now shown, even on a recycled row.
			holder.galleryView.setOnItemClickListener((galleryParent, view, galleryPosition, id) -> {
				showGalleryImage(model,galleryParent,view,galleryPosition,id);
			});
		}

		holder.dateText.setText(model.getQuestion_time());
		// Only "1" counts as answered and is shown in blue. Any other value shows the
		// not-yet-replied text in orange.
		if ("1".equals(model.getIs_answer())) {
			holder.replyStateText.setText(R.string.buql_reply_yes);
			holder.replyStateText.setTextColor(Color.parseColor("#2A81EF"));
		} else {
			holder.replyStateText.setText(R.string.buql_reply_no);
			holder.replyStateText.setTextColor(Color.parseColor("#EF8145"));
		}
		int resId;
		// Codes "1" to "5" select their own labels, and any unknown code falls back to the "other"
		// label. A switch on a null String throws NullPointerException, so a missing type fails
		// here.
		switch (model.getQuestion_type()) {
		case "1":
			resId = R.string.buql_question_type_purchase;
			break;
		case "2":
			resId = R.string.buql_question_type_schedule;
			break;
		case "3":
			resId = R.string.buql_question_type_package;
			break;
		case "4":
			resId = R.string.buql_question_type_adverse;
			break;
		case "5":
			resId = R.string.buql_question_type_other;
			break;
		default:
			resId = R.string.buql_question_type_other;
			break;
		}
		holder.questionTypeText.setText(resId);
		holder.questionText.setText(model.getQuestion_content());
		holder.answerText.setText(model.getAnswer_content());
		return convertView;
	}

	/**
	 * Opens the question's full image gallery starting at the grid position that was tapped.
	 */
	private void showGalleryImage(BasicUserQuestionModel questionModel, AdapterView<?> parent, View view, int position, long id) {
		ImageLoader.showImageGallery(getContext(), questionModel.getQuestion_gallery(), position);
	}

	/******** 内部类 **********/
	private class ViewHolder {
		HHAtMostGridView galleryView;
		TextView dateText, replyStateText, questionTypeText, questionText, answerText, continueQuestionInfoText,
				continueQuestionText;
		LinearLayout questionDoLayout;
		View lineView;
	}

	/**
	 * Forwards the position captured at bind time, together with the tapped view, to clickListener
	 * when one exists. It serves both follow-up views.
	 */
	private class ContinueClickListener implements View.OnClickListener {

		private int position;

		public ContinueClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.adapterViewClick(position, v);
			}
		}
	}
}
