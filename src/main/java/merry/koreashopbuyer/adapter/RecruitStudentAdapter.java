/*
 * Shows recruitment entries with master id, apprentice count, fees and requirements, and checks
 * the user's qualification on a background thread when the apprentice text of an entry is tapped.
 * A tap calls recruit, which shows a progress dialog, sets show and starts a thread. The thread
 * reads the stored user_id, sends the request, parses the response code and sends a CHECK message
 * to handler. handler runs on the looper of the thread that created the adapter. It dismisses the
 * dialog, clears show, and either shows a toast or opens ApprenticeActivity with the recruit id.
 * show is the shared state that lets only one check run at a time.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.ApprenticeActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.ApiRequestBuilder;
import merry.koreashopbuyer.model.RecruitListModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 师傅招收学徒adapter
 */
public class RecruitStudentAdapter extends BaseListAdapter<RecruitListModel> {
    private Context context;
    /**
     * Shared MessageHelper instance that both shows the progress dialog in recruit and dismisses
     * it and shows toasts in handler.
     */
    private MessageHelper tipUtils;
    //  多次点击限制
    private boolean show = false;
    //申请认证的常量
    private final int CHECK = 111;

    /**
     * The context is kept for string lookups, toasts and starting ApprenticeActivity from handler.
     */
    public RecruitStudentAdapter(Context context, List<RecruitListModel> list) {
        super(context, list);
        tipUtils = MessageHelper.getInstance();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row and ViewHolder are built only when no recycled view is passed in; otherwise
        // the holder is read back from the view's tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_recruit, null);
            viewHolder = new ViewHolder();
            viewHolder.numText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_id);
            viewHolder.countText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_count);
            viewHolder.apprenticeText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_apprentice);
            viewHolder.masterText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_master);
            viewHolder.studentText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_student);
            viewHolder.askText = (TextView) ViewFinder.findView(convertView, R.id.tv_recruit_ask);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // final so the click listener below captures this row's model and sends its recruit id.
        final RecruitListModel model = getList().get(position);
        // Each line is a label resource with the raw model value appended directly, so the label
        // text must carry its own separator.
        viewHolder.numText.setText(context.getString(R.string.master_number) + model.getMaster_id());
        viewHolder.countText.setText(context.getString(R.string.student_count) + model.getMaster_have_apprentice_num());
        viewHolder.masterText.setText(context.getString(R.string.master_fee) + model.getMaster_agency_fees());
        viewHolder.studentText.setText(context.getString(R.string.student_fee) + model.getMentor_self_agency_fees());
        viewHolder.askText.setText(context.getString(R.string.recruit_request) + model.getRecruit_apprentice_requirment());
        // The listener is replaced on every bind, so a recycled row always reports the id of the
        // entry it currently shows.
        viewHolder.apprenticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recruit(model.getRecruit_apprentice_id());
            }
        });
        return convertView;
    }

    /**
     * Handler built with no looper argument, so it binds to the looper of the creating thread and
     * runs these callbacks there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, before the code is examined.
            tipUtils.dismissDialog();
            switch (msg.what) {
                // 招收徒弟
                case CHECK:
                    // Cleared before any result branch, so the next tap can start a new check.
                    show = false;
                    switch (msg.arg1) {
                        // The response code arrives in arg1: -1 shows net_error, 100001
                        // service_error, 103 not_approved, and any other code except 100 shows
                        // check_fail.
                        case -1:
                            tipUtils.showToast(context, R.string.net_error);
                            break;
                        // Only code 100 opens ApprenticeActivity, passing the recruit id from
                        // msg.obj as the "id" extra.
                        case 100:
                            Intent intent = new Intent(context, ApprenticeActivity.class);
                            intent.putExtra("id", msg.obj.toString());
                            context.startActivity(intent);
                            break;
                        case 100001:
                            tipUtils.showToast(context, R.string.service_error);
                            break;
                        case 103:
                            tipUtils.showToast(context, R.string.not_approved);
                            break;
                        default:
                            tipUtils.showToast(context, R.string.check_fail);
                            break;
                    }
                    break;
            }
        }
    };

    private class ViewHolder {
        TextView numText, countText, masterText, studentText, askText, apprenticeText;
    }

    // 检查资格，通过后进入招收学徒页面
    private void recruit(final String id) {
        // The dialog is shown before the show check, so a second tap during a running check shows
        // the dialog but starts no thread; the running check's message dismisses it.
        tipUtils.showDialog(context, context.getString(R.string.qualification));
        if (!show) {
            show = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread because buildRequest() does a blocking request; it
                    // posts only a Message, never touching views itself.
                    String userId = UserInfoUtils.getUserInfo(context, "user_id");
                    String result = ApiRequestBuilder.buildRequest(userId);
                    // The parsed code goes into arg1, and obj carries the recruit id captured when
                    // the row was tapped.
                    int code = JsonParse.getResponceCode(result);
                    Message msg = new Message();
                    msg.what = CHECK;
                    msg.arg1 = code;
                    msg.obj = id;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }
}
