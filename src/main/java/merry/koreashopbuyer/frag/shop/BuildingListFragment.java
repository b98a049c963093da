/*
 * Loads the buildings of one type, passed in as the "type" argument, and shows them in an indexed
 * list with a letter index. The letter index lists, in the order of ImageLoader.indexLetters, only
 * those letters that match some building's spell value. Tapping a row returns that building's
 * name, id and the type to the host activity as an OK result and closes the activity.
 */
package merry.koreashopbuyer.frag.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseLoadingFragment;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter3.BuildingIndexAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.WjhMainBuildingListModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

public class BuildingListFragment extends BaseLoadingFragment {

	private BuildingIndexAdapter buildingAdapter;
	/**
	 * Every entry comes from the parsed building list, which is why the click handler can cast
	 * entries back to the building model.
	 */
	private List<IndexItem> buildings = new ArrayList<>();
	/**
	 * Distinct spell values in the order they first appear; only used to decide which index
	 * letters to show.
	 */
	private List<String> spells = new ArrayList<>();
	private HHIndexListView indexListView;
	private String buildingType;

	public static BuildingListFragment newInstance(String type) {
		BuildingListFragment fragment = new BuildingListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView() {
		getTitleBar().getContainer().removeAllViews();
		getBodyFrame().addView(createListView());
		// The type is read here and sent with each request made in loadData.
		buildingType = getArguments().getString("type");
		getLoadingView().setState(LoadState.LOADING);
	}

	private View createListView() {
		View view = View.inflate(getHostContext(), R.layout.fragment_index_brand, null);
		indexListView = (HHIndexListView) findView(view, R.id.listview);
		indexListView.setDividerHeight(1);
		indexListView.setDivider(new ColorDrawable(androidx.core.content.ContextCompat.getColor(getHostContext(), R.color.background)));
		return view;
	}

	@Override
	protected void loadData() {
		// Both lists are cleared before each request so a reload does not add duplicate spells or
		// rows.
		spells.clear();
		buildings.clear();
		HttpApi.getBuildingList(buildingType, this::loadBuildings, this::onBuildingsLoaded, this::onBuildingsError);
	}

	private void loadBuildings(Call call) throws Exception {
		putCall("ddmbuildinglist", call);
	}

	private void onBuildingsLoaded(Call hhCall, String result) throws Exception {
		ApiResult apiResult = new ApiResult(result);
		if (100 == apiResult.code) {
			List<WjhMainBuildingListModel> buildingData = ModelParser.parseModelListIfCode("code", "result", WjhMainBuildingListModel.class, result, true);
			for (int i = 0; i < buildingData.size(); i++) {
				WjhMainBuildingListModel building = buildingData.get(i);
				String spell = building.getSpell();
				if (!spells.contains(spell)) {
					spells.add(spell);
				}
			}
			String[] indexLetters = ImageLoader.indexLetters;
			List<String> indexs = new ArrayList<String>();
			// The outer loop over indexLetters fixes the order. With spells ["C", "A"] and letters
			// starting "A", "B", "C", the index becomes ["A", "C"]. A spell that is not among the
			// letters gets no index entry.
			for (int j = 0; j < indexLetters.length; j++) {
				for (int k = 0; k < spells.size(); k++) {
					String brandSpell = spells.get(k);
					if (indexLetters[j].equals(brandSpell)) {
						indexs.add(indexLetters[j]);
						break;
					}
				}
			}
			indexListView.setIndex(indexs);
			// Rows are ordered by the model's own compareTo before the adapter is built, so list
			// positions match the sorted buildings list.
			Collections.sort(buildingData);
			buildings.addAll(buildingData);
			buildingAdapter = new BuildingIndexAdapter(getHostContext(), buildings);
			indexListView.setAdapter(buildingAdapter);
			getLoadingView().setState(LoadState.SUCCESS);
			indexListView.setOnItemClickListener(this::onBuildingClicked);
		} else if (-1 == apiResult.code) {
			getLoadingView().setState(LoadState.FAILED);
		} else {
			getLoadingView().setState(LoadState.NODATA);
		}
	}

	private void onBuildingClicked(AdapterView<?> parent, View view, int position, long id) {
		WjhMainBuildingListModel building = (WjhMainBuildingListModel) buildings.get(position);
		if (building == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("buildName", building.getBuilding_name());
		intent.putExtra("buildId", building.getBuilding_id());
		intent.putExtra("buildType", buildingType);
		// The extras "buildName", "buildId" and "buildType" form the result the calling activity
		// reads once this one finishes.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	private void onBuildingsError(Call hhCall, Throwable t) throws Exception {
		getLoadingView().setState(LoadState.FAILED);
	}
}
