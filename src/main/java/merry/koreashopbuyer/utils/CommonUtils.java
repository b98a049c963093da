/*
 * Static helpers for the shop app: user ids with a "0" fallback, asset text reading, decimal
 * formatting, launching the image browser, downloading a picture, detecting GIF files by their
 * first bytes, and loading images through ImageLoader.
 */
package merry.koreashopbuyer.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.ImageBrowerActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.image.ImageLoader;

public class CommonUtils {
	
	/**
	 * A missing or empty stored user_id yields "0", so callers always get a non-empty string.
	 */
	public static String getUserId(Context context){
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		return user_id;
	}
	
	public static String getUserGroupId(Context context){
		String user_id = UserInfoUtils.getUserInfo(context, "user_group_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		return user_id;
	}
	
	/**
	 * Sizes the buffer from available() and reads once, decoding with the platform default
	 * charset; any exception, such as a missing asset, returns null.
	 */
	public static String getStringFromFile(Context context, String fileName) {
		String returnString = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			returnString = new String(buffer);
		} catch (Exception e) {
		}
		return returnString;
	}

	/**
	 * Builds a pattern of "0.0" plus n-1 extra zeros: n=3 gives "0.000", so 2.5 formats as
	 * "2.500"; n of 1 or less keeps one decimal.
	 */
	public static String setDecimalCount(double d, int n) {
		String string = "0.0";
		for (int i = 1; i < n; i++) {
			string += "0";
		}
		DecimalFormat format = new DecimalFormat(string);
		return format.format(d);
	}
	
	@SuppressWarnings("unchecked")
	public static void lookBigImg(Context context, List<? extends HHSmallBigImageImp> list, int position) {
		// The unchecked cast requires callers to pass an ArrayList; any other List type throws
		// ClassCastException here.
		ArrayList<HHSmallBigImageImp> imgList = (ArrayList<HHSmallBigImageImp> )list;
		Intent intent = new Intent(context,ImageBrowerActivity.class);
		intent.putExtra("flag_default_image_id", R.drawable.default_image);
		intent.putExtra("flag_image_list", imgList);
		intent.putExtra("flag_image_position", position);
		intent.putExtra("flag_load_image_not_wifi", true);
		
		intent.putExtra("length",imgList.size());
		context.startActivity(intent);
	}
	
	/**
	 * Copies the response body to the file in 4096-byte chunks; any network or file error
	 * propagates to the caller.
	 */
	public static void savePhoto(String imgUrl, String path) throws Exception {
		URL url = new URL(imgUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		DataInputStream in = new DataInputStream(connection.getInputStream());
		DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
		byte[] buffer = new byte[4096];
		int count = 0;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
		connection.disconnect();
	}
	
	/**
	 * Compares the hex of the file's first four bytes with the GIF8 signature; a short, missing or
	 * unreadable file returns false.
	 */
	public static boolean isGif(String fileFullPath){
		boolean isGif = false;
		InputStream in=null;
		try {
			in = new FileInputStream(fileFullPath);
			byte[] b = new byte[4];
            in.read(b, 0, b.length);            
            String value = bytesToHexString(b);
            Log.i("chenyuan", "value:" + value);
            
            // "GIF8" file signature
            String zd = "47494638";
            isGif = value.equals(zd);
		} catch (Exception e) {
			Log.i("chenyuan", "error:" + e.getMessage());
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					
				}
			}
		}		
		return isGif;
	}
	
	/**
	 * Returns null for a null or empty array, otherwise uppercase hex with two digits per byte.
	 */
	private static String bytesToHexString(byte[] src){   
	    StringBuilder stringBuilder = new StringBuilder("");   
	    if (src == null || src.length <= 0) {   
	        return null;   
	    }   
	    for (int i = 0; i < src.length; i++) {   
	        // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints "FF"
	        // instead of a negative value.
	        int v = src[i] & 0xFF;   
	        String hv = Integer.toHexString(v).toUpperCase();   
	        // Single hex digits get a leading zero, so 7 becomes "07" and each byte keeps two
	        // characters.
	        if (hv.length() < 2) {   
	            stringBuilder.append(0);   
	        }   
	        stringBuilder.append(hv);   
	    }   
	    return stringBuilder.toString();   
	}
	
	/**
	 * Loads path into imageView as a rectangle, showing the ldid drawable as its placeholder while
	 * the image loads.
	 */
	public static void setGildeImage(int ldid, String path, ImageView imageView) {
		ImageLoader.Builder.of(imageView, path).setPlaceholder(ldid).setShape(ImageLoader.ImageShape.RECTANGLE).start();
	}

	public static void setGildeImage(int ldid, String path, ImageView imageView,int widthDes,int heightDes) {
		ImageLoader.Builder.of(imageView, path).setPlaceholder(ldid).setShape(ImageLoader.ImageShape.RECTANGLE)
				.setWidth(widthDes)
				.setHeight(heightDes)
				.start();
	}

}
