/*
 * Static helpers used across the app: input validators, device checks, intents for the gallery,
 * camera and crop screens, bitmap and Base64 conversions, small SharedPreferences accessors, and
 * JSON and date helpers. The photo methods share two fixed files in external storage. The camera
 * and the small-card picker write to imageUri, while the pick and crop intents write to
 * imageSaveUri. A caller's onActivityResult therefore reads the picture back from those URIs,
 * telling the screens apart by PHOTO_PICKED_WITH_DATA, CROP_PHOTO_WITH_DATA or
 * CROP_PHOTO_FROM_ALBUM, and deleteExcessImage removes both files afterwards. The profile photo is
 * kept as a JPEG Base64 string under USER_PHOTO in the SHARE_PREFS_NAME file, written by
 * insertPhotoData and read by getPhotoStream.
 */
package com.jalvavan.dutchlady.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.model.ActivityStackManager;
import com.jalvavan.dutchlady.widget.MyPhotoView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static final String APP_NAME = "com.jalvavan.dutchlady";
	//判断debug模式
	public static final boolean DEBUG = true;
	public static final String VERSION_CODE = "20";
	public static final String HEIGHT = "2";
	public static final String WEIGHT = "1";
	public static final String HEIGHT_WEIGHT = "3";
	// 设置默认列表限制
	public static final int LIMIT_LIST_COUNT = 15;
	/**
	 * Both flags are mutable statics with fixed defaults; isPad and hasPhoneService compute the
	 * same facts but do not assign these fields.
	 */
	public static boolean mIsPad = false;
	public static boolean mHasPhone = true;
	public static final String GENDER_MALE = "1";
	public static final String GENDER_FEMALE = "2";
	public static final String GENDER_UNKNOWN = "0";
	/**
	 * Resolved once at class load from the external storage root; the camera writes its full-size
	 * shot here through imageUri.
	 */
	private static final File IMAGE_FILE_LOCATION = new File(
			Environment.getExternalStorageDirectory() + "/photo.jpg");
	private static final File IMAGE_SAVE_FILE_LOCATION = new File(
			Environment.getExternalStorageDirectory() + "/photoSave.jpg");// 临时的路径，,指定的剪裁之后的图片所存路径
	/**
	 * These URIs are public and not final, so a reassignment by any caller changes where every
	 * intent below writes and what deleteExcessImage removes.
	 */
	public static Uri imageUri = Uri.fromFile(IMAGE_FILE_LOCATION);
	public static Uri imageSaveUri = Uri.fromFile(IMAGE_SAVE_FILE_LOCATION);
	/**
	 * Output size for the 1:1 crops; 1080 by 1080 matches aspectX = aspectY = 1.
	 */
	private static final int PHOTO_SIZE_X = 1080;
	private static final int PHOTO_SIZE_Y = 1080;

	/**
	 * 0xC0DE is 49374 in decimal, which keeps this request code distinct from 0, 1 and 2 used by
	 * the photo screens.
	 */
	public static final int SCAN_BAR_CODE = 0xC0DE;


	public static final String SHARE_PREFS_NAME = "dutchlady";
	public static final String USER_NAME = "user_name";
	public static final String USER_PHOTO = "photo";//登陆人的照片

	/**
	 * 修改图片请求码
	 * */
	public static final int PHOTO_PICKED_WITH_DATA = 0;
	/**
	 * 修改图片请求码
	 * */
	public static final int CROP_PHOTO_WITH_DATA = 1;
	/**
	 * 添加图片请求码
	 * */
	public static final int CROP_PHOTO_FROM_ALBUM = 2;

	public final static int LABEL_CODE = 18;
	/**
	 * Holds 34 drawables, label_1 to label_34, in the same order as the 34 names in iconName, so
	 * index i of one array pairs with index i of the other; the last name means "custom".
	 */
	public static int[] icon = {R.drawable.label_1, R.drawable.label_2, R
			.drawable.label_3, R.drawable.label_4, R
			.drawable.label_5,R.drawable.label_6,R.drawable.label_7,R
			.drawable.label_8,R.drawable.label_9,R.drawable.label_10,R
			.drawable.label_11,R.drawable.label_12,R.drawable.label_13, R
			.drawable.label_14, R.drawable.label_15, R.drawable.label_16, R
			.drawable.label_17, R.drawable.label_18, R.drawable.label_19, R
			.drawable.label_20, R.drawable.label_21, R.drawable.label_22, R
			.drawable.label_23, R.drawable.label_24, R.drawable.label_25, R
			.drawable.label_26, R.drawable.label_27, R.drawable.label_28, R
			.drawable.label_29, R.drawable.label_30, R.drawable.label_31, R
			.drawable.label_32, R.drawable.label_33, R.drawable.label_34};
	//图片资源名称
	public static String[] iconName={"哭","抬头","咿呀语","笑","翻身","叫妈妈","爬","尿尿","叫爸爸","坐","打针","长牙牙","站","受伤","量体温","走","吃药","吃手指","会跳","刷牙","滑滑梯","会跑","游泳","数数","摔跤","坐车","坐飞机","唱歌","画画","上课","理发","公园","生日","自定义"};

	/**
	 * Accepts exactly 11 ASCII digits and nothing else: "12345678901" passes, while
	 * "+8612345678901" or a number with spaces fails.
	 */
	public static boolean isPhoneNumber(String phone) {
		if (phone == null || phone.isEmpty()) {
			return false;
		}

		Pattern p = Pattern.compile("^\\d{11}$");

		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Six digits whose first digit is not zero: "100000" passes, "012345" and "10000" fail.
	 */
	public static boolean isZipCode(String zipCode) {
		if (zipCode == null || zipCode.isEmpty())
			return false;

		Pattern p = Pattern.compile("^([1-9])\\d{5}$");

		Matcher m = p.matcher(zipCode);
		return m.matches();
	}

	/**
	 * Only checks the character set (digits, '+', '-') and a minimum length of 6, with no
	 * structure check, so "------" passes and "12345" fails.
	 */
	public static boolean isPhone(String phone) {
		if (phone == null || phone.isEmpty())
			return false;

		String rep = "0123456789+-";

		for (int i = 0; i < phone.length(); i++) {
			char c = phone.charAt(i);

			if (!rep.contains("" + c))
				return false;
		}

		if (phone.length() < 6)
			return false;

		return true;
	}

	public static boolean isEmail(String email) {
		if (email == null || email.isEmpty())
			return false;

		Pattern p = Pattern.compile(
				"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Works out the physical diagonal from pixel counts divided by dpi. For example, 1080x1920 at
	 * 480 dpi gives 2.25 and 4 inches, sqrt(5.06 + 16) ≈ 4.59, so this returns false.
	 */
	public static boolean isPad(Context context)// 是否为pad
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context
				.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// 得到屏幕的宽度
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

		// 得到屏幕的高度
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		// 尺寸，屏幕大于6的为pad
		double screenInches = Math.sqrt(x + y);
		// The boundary is inclusive: a diagonal of exactly 6.0 inches counts as a pad.
		if (screenInches >= 6.0)
			return true;
		else
			return false;
	}

	/**
	 * True for any radio type other than PHONE_TYPE_NONE (GSM, CDMA or SIP).
	 */
	public static boolean hasPhoneService(Context context)// 判断有没有电话服务
	{
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();
		return type != TelephonyManager.PHONE_TYPE_NONE;
	}

	// 从图库选择照片出错时，调用自带图库
	public static void jumpToPickPhotoFromGallery(Activity activity) {
		try {
			Intent intent = getPhotoPickIntent();
			activity.startActivityForResult(intent, CROP_PHOTO_FROM_ALBUM);
		} catch (ActivityNotFoundException e) {
			Intent intent = getPhotoPickIntent();
			activity.startActivityForResult(intent, CROP_PHOTO_FROM_ALBUM);
		}
	}
	//选取矩形图片
	public static void jumpToPickPhotoFromGalleryRectangle(Activity activity){
		try {
			Intent intent = getPhotoPickIntentRectangle();
			activity.startActivityForResult(intent, CROP_PHOTO_FROM_ALBUM);
		} catch (ActivityNotFoundException e) {
			Intent intent = getPhotoPickIntentRectangle();
			activity.startActivityForResult(intent, CROP_PHOTO_FROM_ALBUM);
		}
	}
	/**
	 * 跳转到系统图库，并设置好系统图库的相关参数
	 *
	 */
	private static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);

		intent.setType("image/*");// 设置数据类型
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSaveUri);// 设置保存到URI imageSaveUri
		intent.putExtra("crop", "true");// 发送裁剪指令
		intent.putExtra("aspectX", 1);// 设置X轴的比例值
		intent.putExtra("aspectY", 1);// 设置Y轴的比例值
		intent.putExtra("outputX", PHOTO_SIZE_X);// 设置X轴大小
		intent.putExtra("outputY", PHOTO_SIZE_Y);// 设置Y轴大小
		intent.putExtra("return-data", false);// 表示传出文件而不是data(是缩略图)
		// 但是会同时导致有data这一项，只是data这一项是空
		return intent;
	}
	//矩形选取
	private static Intent getPhotoPickIntentRectangle() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);

		intent.setType("image/*");// 设置数据类型
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSaveUri);// 设置保存到URI imageSaveUri
		intent.putExtra("crop", "true");// 发送裁剪指令
		intent.putExtra("aspectX", 3);// 设置X轴的比例值
		intent.putExtra("aspectY", 1);// 设置Y轴的比例值
		// 3*210 = 630 keeps outputX/outputY equal to the 3:1 aspect ratio.
		intent.putExtra("outputX", 3*210);// 设置X轴大小
		intent.putExtra("outputY", 210);// 设置Y轴大小
		intent.putExtra("return-data", false);// 表示传出文件而不是data(是缩略图)
		// 但是会同时导致有data这一项，只是data这一项是空
		return intent;
	}
	/**
	 * Despite the name, this method starts the activity itself and returns nothing. It asks for no
	 * crop and sets imageUri, the camera file, as output. It uses CROP_PHOTO_FROM_ALBUM, the same
	 * code as the gallery pickers, so the result code alone cannot tell these flows apart.
	 */
	public static void  getSmallCardPhotoPickIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");// 设置数据类型
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 设置保存到URI imageUri
		intent.putExtra("crop", "false");// 发送裁剪指令,true表示要剪裁
		intent.putExtra("return-data", false);// 表示传出文件而不是data(是缩略图)
		// 但是会同时导致有data这一项，只是data这一项是空
		activity.startActivityForResult(intent, CROP_PHOTO_FROM_ALBUM);
	}


	// 跳转到系统相机
	public static void jumpToTakePhoto(Activity activity) {
		// Creates the parent directory when the target file is missing, so the camera app has
		// somewhere to write imageUri.
		if (!IMAGE_FILE_LOCATION.exists()) {
			File dir = IMAGE_FILE_LOCATION.getParentFile();
			dir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The captured file at imageUri can then be handed to jumpToCropPhoto, which writes the
		// cropped copy to imageSaveUri.
		activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	// 裁切图片

	public static void jumpToCropPhoto(Activity activity, Uri uri) {
		// startActivityForResult throws ActivityNotFoundException if no installed app handles this
		// action, and this method does not catch it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 发送裁剪指令
		intent.putExtra("aspectX", 1);// 设置X轴的比例值
		intent.putExtra("aspectY", 1);// 设置Y轴的比例值
		intent.putExtra("outputX", PHOTO_SIZE_X);// 设置X轴大小
		intent.putExtra("outputY", PHOTO_SIZE_Y);// 设置Y轴大小
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSaveUri);// 设置输出的路径
		intent.putExtra("return-data", false);// 表示传出文件而不是data(是缩略图)
		// 但是会同时导致有data这一项，只是data这一项是空
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		activity.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
	}
	//矩形裁切
	public static void jumpToCropPhotoRectangle(Activity activity, Uri uri) {
		// Rectangle variant of jumpToCropPhoto: 3:1 aspect, 630 by 210 output, same target file
		// and request code, so callers see both crops alike.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 发送裁剪指令
		intent.putExtra("aspectX", 3);// 设置X轴的比例值
		intent.putExtra("aspectY", 1);// 设置Y轴的比例值
		intent.putExtra("outputX", 3*210);// 设置X轴大小
		intent.putExtra("outputY", 210);// 设置Y轴大小
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSaveUri);// 设置输出的路径
		intent.putExtra("return-data", false);// 表示传出文件而不是data(是缩略图)
		// 但是会同时导致有data这一项，只是data这一项是空
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		activity.startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
	}
	/**
	 * 将uri转化为bitmap
	 * @param uri
	 * @param activity
	 * @return  bitmap 的url
	 */
	public static Bitmap decodeUriAsBitmap(Uri uri, Activity activity) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * 如果以上图像变量存在，则删除
	 *
	 */
	public static void deleteExcessImage() {
		File imagefile = new File(imageUri.getPath());
		if (imagefile.exists() && imagefile.isFile()) {
			imagefile.delete();
		}
		File imageSavefile = new File(imageSaveUri.getPath());
		if (imageSavefile.exists() && imageSavefile.isFile()) {
			imageSavefile.delete();
		}
	}

	/**
	 * Decodes through getInputStream and closes the stream in finally. Both an IOException and an
	 * OutOfMemoryError end in a null return rather than propagating.
	 */
	public static Bitmap getBitmap(Uri uri, Context context) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = getInputStream(uri, context);
			bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
		}
		return null;
	}

	/**
	 * file: URIs are opened directly from their path, and every other scheme goes through the
	 * ContentResolver. A FileNotFoundException is swallowed, so a missing file yields null instead
	 * of an exception.
	 */
	public static InputStream getInputStream(Uri uri, Context context) throws
			IOException {
		InputStream is = null;

		try {
			if (uri.getScheme().equals("file")) {
				is = new FileInputStream(uri.getPath());
			} else {
				is = context.getContentResolver().openInputStream(uri);
			}

		} catch (FileNotFoundException e) {

		}
		return is;
	}

	/**
	 * Encodes as lossless PNG into a buffer presized to 4 bytes per pixel (100x100 gives 40000). A
	 * null or recycled bitmap returns null.
	 */
	public static byte[] flattenBitmap(Bitmap bitmap) {
		byte[] data = null;
		 /*
		 * Create a new output stream and write the bitmap's contents as a PNG.
         */
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bitmap == null ? 0 : bitmap .getWidth() * bitmap.getHeight() * 4);
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				data = outputStream.toByteArray();
			}
		} catch (IOException ioe) {
		}

		return data;
	}
	public static String bitmap2StrByBase64(Bitmap bit){
		if(bit == null) return null;

		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		// Quality 40 trades detail for a shorter string. Base64.DEFAULT inserts line breaks, which
		// base64ToBitmap's DEFAULT decode accepts.
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩

		byte[] bytes=bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static Bitmap base64ToBitmap(String imgStr){
		if(imgStr == null || imgStr.isEmpty()) return null;

		// Base64.decode throws IllegalArgumentException on malformed input, and this method does
		// not catch it.
		byte[] byteIcon = Base64.decode(imgStr, Base64.DEFAULT);
		return getBitmapFromByte(byteIcon);
	}

	public static Drawable base64ToDrawable(String imgStr){
		if(imgStr == null || imgStr.isEmpty()) return null;
		// If the decoded bytes are not an image, base64ToBitmap returns null and the drawable
		// wraps a null bitmap.
		return new BitmapDrawable(base64ToBitmap(imgStr));
	}

	public static Bitmap getBitmapFromByte(byte[] bitmapData){
		// A null array throws NullPointerException at .length; bytes that are not an image make
		// decodeByteArray return null.
		return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, null);
	}

	public static String getPhotoStream(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// Returns "" when no photo has been stored yet.
		return sp.getString(USER_PHOTO, "");
	}

	/**
	 * Stores the JPEG Base64 text synchronously with commit(); a null bitmap leaves the stored
	 * value untouched and returns false.
	 */
	public static boolean insertPhotoData(Context context, Bitmap bitmap){
		if(bitmap != null){
			String photo = bitmap2StrByBase64(bitmap);
			SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor et = sp.edit();
			et.putString(USER_PHOTO, photo);
			et.commit();
			return true;
		}

		return false;
	}

	/**
	 * Every value goes through getString, so numbers, booleans and nested objects become their
	 * text form. A key whose read throws is still put, mapped to null.
	 */
	public static HashMap<String, String> jsonToMap(JSONObject json){
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<?> it = json.keys();

		while(it.hasNext()){
			String key = String.valueOf(it.next());
			String val = null;

			try {
				 val = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			map.put(key, val);
		}

		return map;
	}

	public static String getLastUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(USER_NAME, "");
	}
	public static void setLastUserName(Context context, String name){
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString(USER_NAME, name);
		et.commit();
	}

	/**
	 * Produces 32 lowercase hex characters; b & 0xFF keeps negative bytes from printing as
	 * ffffff... Input bytes use the platform default charset; "" is returned only if MD5 is
	 * unavailable.
	 */
	public static String md5(String str){

		MessageDigest mdInst = null;
		try {
			mdInst = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		String res = "";

		if(mdInst != null){
			mdInst.reset();

			mdInst.update(str.getBytes());

			byte[] md5 = mdInst.digest();
			StringBuilder strBuilder = new StringBuilder();

			for (byte b : md5) {
				strBuilder.append(String.format("%02x", b & 0xFF));
			}

			res = strBuilder.toString();
		}

		return res;
	}

	/**
	 * False for a null context without consulting HttpsUtils.
	 */
	public static boolean checkNetwork(Context context){
		// 4 表示无网络
		return context != null && HttpsUtils.getNetType(context) != HttpsUtils.NONET_INT;
	}
	/**
	 * 重启应用
	 */
	public static void restartApplication(Context context) {
		// With no activity on the stack nothing happens.
		if (ActivityStackManager.getInstance().size() >0){
			// Every tracked activity is finished before the launcher intent of this package
			// starts, with FLAG_ACTIVITY_CLEAR_TOP.
			ActivityStackManager.getInstance().popAllActivity();

			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * 将对应的key和value放入json
	 * 传入的数组与key的数组长度必须一致
	 */
	public static JSONObject valueToJson(String[] key,Object...value){
		if(key.length!=value.length)
			throw new IllegalArgumentException("key and value not matched");
		JSONObject object=new JSONObject();
		for (int i=0;i<key.length;i++ ){
			try {
				object.put(key[i],value[i]);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 将url转换成uri
	 */
	public static Uri uri(String uriString) {
		return uriString == null ? Uri.parse("res://" + APP_NAME + "/"+ R.mipmap.default_photo_frame) : Uri.parse(uriString);
	}

	/**
	 * 将bitmap设置为图片加载默认图片
	 * @param photoView
	 * @param bitmap
	 */
	public static void setPhotoViewBitmap(MyPhotoView photoView, Bitmap bitmap){
		if(photoView != null){
			GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
			hierarchy.setPlaceholderImage(new BitmapDrawable(photoView.getResources(), bitmap));
			photoView.setHierarchy(hierarchy);
		}
	}

	/**
	 * "#.0" always shows one decimal and drops a lone leading zero, rounding half-even: 3.14f
	 * gives "3.1", 12f gives "12.0", 0.5f gives ".5".
	 */
	public static String float2StringADecimal(float f){
		DecimalFormat df = new DecimalFormat("#.0");
		return df.format(f);
	}

	/**
	 * 判断日期是否小于今天后四天.
	 */
	public static boolean compareDateByToday(String date1){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(date1);
			Date limit = getDateAfter(new Date(),4);
			if (date.before(limit)) return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Calendar is lenient, so days past the month end roll over: the 30th plus 4 in a 31-day month
	 * gives the 3rd of the next month, and a negative day moves backward.
	 */
	public static Date getDateAfter(Date d,int day){
		Calendar now =Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE,now.get(Calendar.DATE)+day);
		return now.getTime();
	}


}
