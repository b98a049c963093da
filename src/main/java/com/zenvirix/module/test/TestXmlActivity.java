/*
 * Issues the same goods request and the same time1, time2 and time3 logs as TestAnkoActivity. Here
 * the ListView comes from the test_listview layout and its rows come from MainGoodsAdapter.
 * onCreate inflates the layout, finds the list and starts the request. The success callback parses
 * the reply and sets the adapter.
 */
package com.zenvirix.module.test;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class TestXmlActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("dana", "time1==" + System.currentTimeMillis());
		setContentView(R.layout.test_listview);
		// Must be found after setContentView; the success lambda captures this reference.
		ListView listView = (ListView) this.findViewById(R.id.listview);
		GoodsApi.getSpecialGoodsList("2019-08-16", UserPrefs.getUserId(this),
				"4", "0", 1, "3",
				call -> onRequestStart(call),
				(call, result) -> populateList(listView, call, result),
				(call, throwable) -> onRequestFailure(call, throwable));
	}

	private void populateList(ListView listView, Call call, String result) throws Exception {
		List<MainBaseDataListModel> modelList = ModelParser.parseModelListIfCode("code",
				"result", MainBaseDataListModel.class, result, true);
		MainGoodsAdapter adapter = new MainGoodsAdapter(this, modelList);
		listView.setAdapter(adapter);
		// Never removed, so time2 is logged on every layout pass of the list.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.i("dana", "time2==" + System.currentTimeMillis());
			}
		});
		Log.i("dana", "time3====" + System.currentTimeMillis());
	}

	private static void onRequestStart(Call call) throws Exception {

	}

	/**
	 * Empty, so a failed request leaves the list with no adapter and nothing shown.
	 */
	private static void onRequestFailure(Call call, Throwable throwable) throws Exception {

	}
}
