/*
 * Displays thumbnails for one question's attached images inside a grid cell. Each cell is sized
 * from the screen width so that three fit across at a 3:2 ratio. The image is then loaded into the
 * cell through ImageLoader.
 */
package merry.koreashopbuyer.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.basic.BasicUserQuestionGalleryModel;
import merry.koreashopbuyer.util.ImageLoader;

/**
 * 用户问题相册adapter
 * 
 *
 */
public class UserQuestionGalleryAdapter extends BaseListAdapter<BasicUserQuestionGalleryModel> {

	/**
	 * adapter构造
	 * 
	 * @param context
	 * @param list
	 */
	public UserQuestionGalleryAdapter(Context context, List<BasicUserQuestionGalleryModel> list) {
		super(context, list);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.basic_item_user_question_list_gallery, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.img_biuqlg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BasicUserQuestionGalleryModel model = getList().get(position);
		// The width is a third of the screen width less 60dp. For example, on a 1080px screen
		// where 60dp converts to 180px, the width is (1080 − 180) / 3 = 300px.
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 60.0F)) / 3;
		// The height is two-thirds of the width by integer division, so 300px gives 200px. This
		// keeps the 3:2 shape named by the default image resource.
		holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 2 / 3));
		// The 3:2 default drawable is passed together with the thumbnail URL for this cell.
		ImageLoader.loadImage(R.drawable.default_image_3_2,
				model.getQuestion_thumb_img(), holder.imageView);
		return convertView;
	}

	/******** 内部类 **********/
	private class ViewHolder {
		ImageView imageView;
	}
}
