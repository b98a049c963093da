/*
 * Shows the error-correction list. Each BasicErrorModel row gives the submitted correction, the
 * reply, the correction time and a replied or not-replied label. Rows reuse their looked-up views
 * through a holder in the view tag.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicErrorModel;

/**
 * 描 述 ：纠错列表的适配器
 */
public class BasicErrorAdapter extends BaseListAdapter<BasicErrorModel> {
    public BasicErrorAdapter(Context context, List<BasicErrorModel>  list) {
        super(context, list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ErrorHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.basic_item_error_list, null);
            holder = new ErrorHolder();
            holder.questionView =(TextView)ViewFinder.findView(convertView, R.id.tv_biel_question);
            holder.answerView=(TextView)ViewFinder.findView(convertView, R.id.tv_biel_answer);
            holder.correctTimeView=(TextView)ViewFinder.findView(convertView, R.id.tv_biel_correct_time);
            holder.replyStateView=(TextView)ViewFinder.findView(convertView, R.id.tv_biel_reply_state);
            holder.lineView=(View)ViewFinder.findView(convertView, R.id.view_biel_line);

            convertView.setTag(holder);
        } else {
            holder = (ErrorHolder) convertView.getTag();

        }
        // the line is shown only under the last item
       if(position==getList().size() - 1){
           holder.lineView.setVisibility(View.VISIBLE);
       }
        else{
           // This reset is needed: a row recycled from the last position would otherwise keep its
           // visible line.
           holder.lineView.setVisibility(View.GONE);

       }

        // All four texts are rebound on every call, so a recycled row never keeps the previous
        // item's content.
        BasicErrorModel model = getList().get(position);
        holder.questionView.setText(model.getCorrectContent());
        holder.answerView.setText(model.getReplyContent());
        holder.correctTimeView.setText(model.getCorrectTime());
        // Only the exact string "1" counts as replied; null, empty or any other value gets the
        // not-replied label. The literal is the receiver of equals, so a null flag does not throw.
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
