/*
 * Shows student comments, one StudentCommentModel per row in item_student_comment: the student
 * number after a label, the evaluation time and the comment text. Rows are recycled through a
 * holder kept in the view tag, so the three text views are looked up only when a row is first
 * inflated.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.StudentCommentModel;

public class StudentCommentAdapter extends BaseListAdapter<StudentCommentModel> {
    public StudentCommentAdapter(Context context, List<StudentCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentCommentHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_student_comment, null);
            holder = new StudentCommentHolder();
            holder.timeView = (TextView) ViewFinder.findView(convertView, R.id.tv_stu_com_time);
            holder.idView = (TextView) ViewFinder.findView(convertView, R.id.tv_stu_com_id);
            holder.contentView = (TextView) ViewFinder.findView(convertView, R.id.tv_stu_com_content);
            convertView.setTag(holder);
        } else {
            holder = (StudentCommentHolder) convertView.getTag();
        }

        // Only the ID gets a label. Because of string concatenation, a null ID shows as "null"
        // after the label, while time and content are set exactly as returned.
        holder.idView.setText(getContext().getString(R.string.student_num) + getList().get(position).getTuDiID());
        holder.timeView.setText(getList().get(position).getEvaluteTime());
        holder.contentView.setText(getList().get(position).getEvaluteContent());
        return convertView;
    }

    private class StudentCommentHolder {
        TextView timeView, contentView, idView;
    }
}
