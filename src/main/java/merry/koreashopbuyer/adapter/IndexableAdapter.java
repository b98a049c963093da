/*
 * Shows Indexables items in rows with a group letter header, a name and a city code, and maps each
 * index string to the position where it first appears so callers can jump to a group. The
 * constructor resolves the layout and view ids by name and builds that map once from the item
 * list. getView and isFirstInGroup read the list directly. Both the map and the header logic
 * assume that items sharing an index sit next to each other.
 */
package merry.koreashopbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.Indexables;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ViewFinder;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;

/**
 * 索引列表适配器，数据需实现Indexables接口，布局为item_index
 * 
 */
public class IndexableAdapter extends CommonChooseAdapter<Indexables> {

	// item布局id
	private int itemLayoutRes = 0;
	// 主要名称textView的id
	private int nameId = 0;
	// 首位字母分组textView的id
	private int letterId = 0;
	// 其它部分信息id
	private int otherId = 0;

	// 所有需要显示的字母在列表中的位置对应表
	private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

	public IndexableAdapter(Context context, List<Indexables> items) {
		super(context, items);
		initIds();
	}

	/**
	 * Runs only from the constructor, so indexMap reflects the items present at construction time.
	 * For indexes A, A, B the map becomes A→0 and B→2, because a later A is skipped by the
	 * containsKey check.
	 */
	private void initIds() {
		// 布局
		itemLayoutRes = SystemUtils.getResourceId(getContext(), "item_index", "layout");
		// 主要名称textView的id
		nameId = SystemUtils.getResourceId(getContext(), "tv_index_name", "id");
		// 首位字母分组textView的id
		letterId = SystemUtils.getResourceId(getContext(), "tv_index_letter", "id");
		// 其它部分信息id
		otherId = SystemUtils.getResourceId(getContext(), "tv_index_other", "id");

		// 设置索引
		for (int i = 0; i < getItems().size(); i++) {
			Indexables indexable = getItems().get(i);
			if (!indexMap.containsKey(indexable.getIndex())) {
				// 对应表中还没有该索引时，纪录它首次出现的位置
				indexMap.put(indexable.getIndex(), i);
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so the holder stored in the tag
		// is never read back here.
		IndexableViewHolder holder = new IndexableViewHolder();

		convertView = View.inflate(getContext(), itemLayoutRes, null);
		holder.nameText = (TextView) convertView.findViewById(nameId);
		holder.letterText = (TextView) convertView.findViewById(letterId);
		holder.otherText = (TextView) convertView.findViewById(otherId);
		holder.lineView = (View) ViewFinder.findView(convertView, R.id.tv_line);
		convertView.setTag(holder);
		holder.letterText.setText(getItems().get(position).getIndex());

		// Only the first row of a group shows the letter header and divider; the others hide them
		// with GONE so no blank space remains. With indexes A, A, B, positions 0 and 2 show the
		// header and position 1 hides it.
		if (isFirstInGroup(position)) {
			holder.letterText.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.letterText.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
		}
		holder.nameText.setText(getItems().get(position).getIndexName());
		holder.otherText.setText(getItems().get(position).getCityCode());

		return convertView;
	}

	/**
	 * 取得指定索引在索引列表中的位置，没有时返回-1
	 */
	public int getIndexPosition(String index) {
		// Looks up the first position recorded for the index; an index never seen at construction
		// yields -1.
		if (indexMap.containsKey(index)) {
			int position = indexMap.get(index);
			if (position >= 0 && position <= getItems().size()) {
				return position;
			}
		}
		return -1;
	}

	/**
	 * 判断是否是首位元素
	 */
	protected boolean isFirstInGroup(int position) {
		// Position 0 has no predecessor and always starts a group; any later row starts one when
		// its index differs from the previous row's, compared with equals.
		if (position == 0) {
			return true;
		} else {
			String index = getItems().get(position).getIndex();
			String preIndex = getItems().get(position - 1).getIndex();
			return !index.equals(preIndex);
		}
	}

	private class IndexableViewHolder {
		// 名字
		TextView nameText;
		// 索引分组
		TextView letterText;
		// 其它信息
		TextView otherText;
		// 分割线
		View lineView;
	}

}
