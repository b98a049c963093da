/*
 * Most public methods here are other names that forward to a few workers. Every image load reaches
 * load, which passes the url, size and shape to the Builder of util.image.ImageLoader. The
 * big-image browser opens through CommonUtils.lookBigImg, and the image/video browser opens
 * through an intent built in openImageBrowser. The path checks share one URL pattern, and the file
 * and asset helpers forward to CommonUtils. The decimal-input methods install DecimalInputFilter,
 * which judges the whole text a field would hold after each edit.
 */
package merry.koreashopbuyer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.brower.model.BrowsableImage;
import merry.koreashopbuyer.brower.ui.BrowerImageActivity;
import merry.koreashopbuyer.utils.CommonUtils;

/**
 * Static image helpers for lists and pages: Glide loads (through util.image.ImageLoader), opening
 * the image browsers, and the small path, number and text helpers the image screens share.
 * A placeholder of 0 means the default image; a width or height of 0 means no size override.
 */
public class ImageLoader {

	/**
	 * Index letters of the side bars, in display order; "#" collects names that start with no
	 * letter.
	 */
	public static final String[] INDEX_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	/**
	 * LETTERS and indexLetters point at the same array as INDEX_LETTERS, not at copies, so
	 * changing an element through any of the three names changes it for all of them.
	 */
	public static final String[] LETTERS = INDEX_LETTERS;
	public static final String[] indexLetters = INDEX_LETTERS;

	/**
	 * Matches http or https in any letter case, followed by a run of characters allowed in a URL;
	 * a space, or any character outside the class, ends the match.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)",
			Pattern.CASE_INSENSITIVE);

	/* ---------------- loading ---------------- */

	public static void loadImage(int placeholder, String url, ImageView imageView) {
		// A width and height of 0 load the image with no fixed size.
		loadImage(placeholder, url, imageView, 0, 0);
	}

	/**
	 * Square image: width and height are both size.
	 */
	public static void loadImage(int placeholder, String url, ImageView imageView, int size) {
		loadImage(placeholder, url, imageView, size, size);
	}

	public static void loadImage(int placeholder, String url, ImageView imageView, int width, int height) {
		load(placeholder, url, imageView, width, height,
				merry.koreashopbuyer.util.image.ImageLoader.ImageShape.RECTANGLE);
	}

	public static void loadImage(Context context, int placeholder, String url, ImageView imageView) {
		loadImage(placeholder, url, imageView);
	}

	public static void loadSizedImage(int placeholder, String url, ImageView imageView, int size) {
		loadImage(placeholder, url, imageView, size, size);
	}

	public static void display(int placeholder, String url, ImageView imageView) {
		loadImage(placeholder, url, imageView);
	}

	public static void display(int placeholder, String url, ImageView imageView, int width, int height) {
		loadImage(placeholder, url, imageView, width, height);
	}

	public static void display(Context context, int placeholder, String url, ImageView imageView) {
		loadImage(placeholder, url, imageView);
	}

	public static void displayImage(int placeholder, String url, ImageView imageView) {
		loadImage(placeholder, url, imageView);
	}

	public static void displayImage(int placeholder, String url, ImageView imageView, int width, int height) {
		loadImage(placeholder, url, imageView, width, height);
	}

	public static void displayImage(Context context, int placeholder, String url, ImageView imageView) {
		loadImage(placeholder, url, imageView);
	}

	/**
	 * Head images are drawn as circles.
	 */
	public static void loadHeadImage(int placeholder, String url, ImageView imageView) {
		load(placeholder, url, imageView, 0, 0, merry.koreashopbuyer.util.image.ImageLoader.ImageShape.CIRCLE);
	}

	public static void displayCircleImage(Context context, int placeholder, String url, ImageView imageView) {
		load(placeholder, url, imageView, 0, 0, merry.koreashopbuyer.util.image.ImageLoader.ImageShape.CIRCLE);
	}

	private static void load(int placeholder, String url, ImageView imageView, int width, int height,
			merry.koreashopbuyer.util.image.ImageLoader.ImageShape shape) {
		// A null view is skipped silently, so list binders can call this without checking. The url
		// is passed on unchanged, even when it is null or empty.
		if (imageView == null) {
			return;
		}
		merry.koreashopbuyer.util.image.ImageLoader.Builder.of(imageView, url)
				.setPlaceholder(placeholder)
				.setWidth(width)
				.setHeight(height)
				.setShape(shape)
				.start();
	}

	/* ---------------- image browsers ---------------- */

	/**
	 * Opens the big-image browser (ImageBrowerActivity) at position.
	 */
	public static void showImages(Context context, List<? extends HHSmallBigImageImp> list, int position) {
		// The list is copied into an ArrayList of HHSmallBigImageImp because lookBigImg takes that
		// exact type; a list of a subtype can't be passed to it directly.
		CommonUtils.lookBigImg(context, new ArrayList<HHSmallBigImageImp>(list), position);
	}

	public static void showImageGallery(Context context, List<? extends HHSmallBigImageImp> list, int position) {
		showImages(context, list, position);
	}

	public static void showGallery(Context context, List<? extends HHSmallBigImageImp> list, int position) {
		showImages(context, list, position);
	}

	public static void previewImages(Context context, List<? extends HHSmallBigImageImp> list, int position) {
		showImages(context, list, position);
	}

	/**
	 * Opens BrowerImageActivity (images and videos) at position; a tap closes the page.
	 */
	public static void browseImages(Context context, List<? extends BrowsableImage> list, int position) {
		// Mode 0 is the plain browsing mode, without the Save checks of mode 1.
		openImageBrowser(context, list, position, 0);
	}

	public static void showImageBrowser(Context context, List<? extends BrowsableImage> list, int position) {
		openImageBrowser(context, list, position, 0);
	}

	/**
	 * mode 1 sends Save through the login and membership checks of BrowerImageActivity.
	 */
	public static void openImageBrowser(Context context, List<? extends BrowsableImage> list, int position, int mode) {
		Intent intent = new Intent(context, BrowerImageActivity.class);
		// The list is copied into a new ArrayList before it goes into the intent, and its size is
		// also sent on its own as flag_image_length.
		intent.putExtra("flag_image_list", new ArrayList<BrowsableImage>(list));
		intent.putExtra("flag_image_position", position);
		intent.putExtra("flag_image_length", list.size());
		intent.putExtra("flag_mark", mode);
		context.startActivity(intent);
	}

	/* ---------------- paths ---------------- */

	public static boolean isRemoteUrl(String path) {
		// Any path that starts with "http" in any letter case counts, so both http and https
		// addresses are remote and a local file path is not.
		return !TextUtils.isEmpty(path) && path.toLowerCase(Locale.ROOT).startsWith("http");
	}

	public static boolean isRemotePath(String path) {
		return isRemoteUrl(path);
	}

	public static boolean isNetworkPath(String path) {
		return isRemoteUrl(path);
	}

	public static boolean isNetworkImage(String path) {
		return isRemoteUrl(path);
	}

	/**
	 * True for a whole http or https address.
	 */
	public static boolean isUrl(String text) {
		return !TextUtils.isEmpty(text) && URL_PATTERN.matcher(text.trim()).matches();
	}

	/**
	 * The first http or https address inside a pasted text, or the text itself when it holds none.
	 */
	public static String extractUrl(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		Matcher matcher = URL_PATTERN.matcher(text);
		return matcher.find() ? matcher.group(1) : text;
	}

	public static boolean isGifUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String lower = url.toLowerCase(Locale.ROOT);
		// The query is cut off first, so "x.GIF?w=100" still counts: lowercased and cut, it
		// becomes "x.gif".
		int query = lower.indexOf('?');
		if (query >= 0) {
			lower = lower.substring(0, query);
		}
		return lower.endsWith(".gif");
	}

	/**
	 * GIF addresses are handed to Glide as they are, so they keep their animation.
	 */
	public static boolean needsDirectLoad(String url) {
		return isGifUrl(url);
	}

	/**
	 * A local GIF is uploaded as it is: compressing it would drop the animation.
	 */
	public static boolean shouldKeepOriginal(String path) {
		return CommonUtils.isGif(path);
	}

	public static boolean isCompressed(String path) {
		return shouldKeepOriginal(path);
	}

	/* ---------------- files ---------------- */

	/**
	 * Saves the bitmap as a JPEG; false when it could not be written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality) {
		if (bitmap == null || TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);
		// Missing parent folders are created first so that FileOutputStream can open the file; if
		// the open still fails, it throws and the method returns false.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false when encoding fails, and that becomes the result; quality is
			// the JPEG quality, from 0 to 100.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static void saveToFile(String imageUrl, String path) throws Exception {
		CommonUtils.savePhoto(imageUrl, path);
	}

	public static void downloadImage(String imageUrl, String path) throws Exception {
		CommonUtils.savePhoto(imageUrl, path);
	}

	/**
	 * Text of a file in assets, or null when it can't be read.
	 */
	public static String readText(Context context, String fileName) {
		return CommonUtils.getStringFromFile(context, fileName);
	}

	/* ---------------- user ---------------- */

	public static String getUserId(Context context) {
		return UserPrefs.getUserId(context);
	}

	/* ---------------- text ---------------- */

	/**
	 * "color size" from the two names; an empty name is left out, so both empty gives "".
	 */
	public static String formatColorSize(String colorName, String sizeName) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(colorName)) {
			builder.append(colorName);
		}
		if (!TextUtils.isEmpty(sizeName)) {
			// The space is added only after a color has been written, so there is never a leading
			// or doubled space. For example, ("Red", "M") gives "Red M" and ("", "M") gives "M".
			if (builder.length() > 0) {
				builder.append(" ");
			}
			builder.append(sizeName);
		}
		return builder.toString();
	}

	/**
	 * The value rounded half up to exactly digits decimal places, e.g. 3.1 with 2 gives "3.10".
	 */
	public static String formatDecimal(double value, int digits) {
		// Going through Double.toString rounds the decimal text rather than the binary value. So
		// 2.675 with 2 digits gives "2.68", where the exact binary value of 2.675 would round to
		// 2.67. toPlainString keeps large values out of exponent form.
		return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Lets the field take at most decimalDigits digits after the point.
	 */
	public static void limitDecimalDigits(EditText editText, int decimalDigits) {
		// setFilters replaces any filters already on the field, such as a length filter; -1 turns
		// off the limit on integer digits.
		editText.setFilters(new InputFilter[]{new DecimalInputFilter(decimalDigits, -1)});
	}

	/**
	 * At most decimalDigits digits after the point and integerDigits before it.
	 */
	public static void limitDecimalInput(EditText editText, int decimalDigits, int integerDigits) {
		editText.setFilters(new InputFilter[]{new DecimalInputFilter(decimalDigits, integerDigits)});
	}

	public static void setDecimalInputFilter(EditText editText, int decimalDigits, int integerDigits) {
		limitDecimalInput(editText, decimalDigits, integerDigits);
	}

	/**
	 * Rejects an edit whose result is not a plain decimal within the digit limits; an integer
	 * limit below 0 means no limit.
	 */
	private static class DecimalInputFilter implements InputFilter {
		private final int decimalDigits;
		private final int integerDigits;

		DecimalInputFilter(int decimalDigits, int integerDigits) {
			this.decimalDigits = decimalDigits;
			this.integerDigits = integerDigits;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Builds the text the field would hold after the edit: the part of dest before the
			// replaced range, then the new characters, then the part of dest after that range.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			// Returning null keeps the edit, and returning "" rejects it by replacing the inserted
			// characters with nothing. An empty result is kept so that the field can be cleared.
			if (result.isEmpty()) {
				return null;
			}
			String intPart = result;
			String decPart = "";
			int point = result.indexOf('.');
			if (point >= 0) {
				// A second decimal point rejects the edit.
				if (result.indexOf('.', point + 1) >= 0) {
					return "";
				}
				intPart = result.substring(0, point);
				decPart = result.substring(point + 1);
			}
			// Each side may hold only digits, so signs, spaces and exponents are rejected. An
			// empty integer part passes, so ".5" is accepted.
			if (!intPart.matches("\\d*") || !decPart.matches("\\d*")) {
				return "";
			}
			// With decimalDigits 2, "12.34" passes, but typing one more digit to make "12.345" is
			// rejected. With decimalDigits 0 the length test alone would let "5." through, because
			// its decimal part is empty, so the second test rejects any point at all.
			if (decPart.length() > decimalDigits || (decimalDigits == 0 && point >= 0)) {
				return "";
			}
			// With integerDigits 4, "1234.5" passes and "12345" is rejected.
			if (integerDigits >= 0 && intPart.length() > integerDigits) {
				return "";
			}
			return null;
		}
	}
}
