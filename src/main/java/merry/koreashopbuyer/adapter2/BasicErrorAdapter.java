package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.b_2;
import com.albetia.hhbaseutils.w;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicErrorModel;

/**
 * 描 述 ：纠错列表的适配器
 */
public class BasicErrorAdapter extends b_2<BasicErrorModel> {
    /**
     * Lists correction requests with their reply and whether a reply has been made.
     */
    public BasicErrorAdapter(Context context, List<BasicErrorModel>  list) {
        super(context, list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ErrorHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(a(), R.layout.basic_item_error_list, null);
            holder = new ErrorHolder();
            holder.questionView =(TextView)w.a(convertView, R.id.tv_biel_question);
            holder.answerView=(TextView)w.a(convertView, R.id.tv_biel_answer);
            holder.correctTimeView=(TextView)w.a(convertView, R.id.tv_biel_correct_time);
            holder.replyStateView=(TextView)w.a(convertView, R.id.tv_biel_reply_state);
            holder.lineView=(View)w.a(convertView, R.id.view_biel_line);

            convertView.setTag(holder);
        } else {
            holder = (ErrorHolder) convertView.getTag();

        }
        // the line is shown only under the last item
       if(position==b().size() - 1){
           // Both branches set visibility because a recycled row may come from a different
           // position.
           holder.lineView.setVisibility(View.VISIBLE);
       }
        else{
           holder.lineView.setVisibility(View.GONE);

       }

        BasicErrorModel model = b().get(position);
        holder.questionView.setText(model.getCorrectContent());
        holder.answerView.setText(model.getReplyContent());
        holder.correctTimeView.setText(model.getCorrectTime());
        // Only the exact string "1" counts as replied; null or any other value shows the
        // not-replied text.
        if("1".equals(model.getIsReply())){
            holder.replyStateView.setText(R.string.buql_reply_yes);
        }else {
            holder.replyStateView.setText(R.string.buql_reply_no);
        }

        return convertView;
    }


    private class ErrorHolder {
        TextView questionView, answerView, correctTimeView, replyStateView;
        View lineView;
    }
}
