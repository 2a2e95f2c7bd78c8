/*
 * Stores user data as string key-value pairs in one private SharedPreferences file, and the public
 * constants are the keys callers pass in. Every method opens the same file, a missing key reads
 * back as an empty string, and writes use commit. getDeviceID builds a device identifier on first
 * use and saves it, so later calls return the same value until the store is cleared.
 */
package com.syrario.distribution.Datas;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syrario.distribution.tools.Tools;

import java.util.UUID;

public class LocalDataSp {

	public static final String City = "City";
	public static final String NickName = "NickName";
	public static final String IsFrist = "IsFrist";
	public static final String city = "city";
	public static final String Token = "Token";
	public static final String CityCode = "CityCode";
	public static final String SHOW_POP = "show_pop";//判断是否弹出过了
	public static final String SHOW_true = "show_true";//认证的图片url
	public static final String SHOW_false = "show_false";//认证的图片url
	public static final String user_url_head = "user_url_head";//头像的url
	public static final String user_local_head = "user_local_head";//本地的头像
	public static final String Password = "Password";//用户密码
	public static final String U_type = "U_type";

	public static final String Device_ID = "device_id";//设备id

	public static final String SendCity = "SendCity";
	public static final String TakeCity = "TakeCity";
	public static final String TEL = "TEL";
	public static final String versionCode = "versionCode";
	public static final String takeCode = "takeCode";


	/**
	 * Every method uses this file name, so clearUserData also wipes the stored device id.
	 */
	private static final String DATA_SHARED_NAME = "DataManager";

	static String TAG = "本地数据存储---------";

	public static void putUserdata(Context mContext, String key, String value) {
		SharedPreferences sPreferences = mContext.getSharedPreferences(
				DATA_SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString(key, value);
		// commit writes on the calling thread before returning; its boolean success result is
		// ignored here.
		editor.commit();
	}

	public static String getUserData(Context mContext, String key) {
		SharedPreferences sPreferences = mContext.getSharedPreferences(
				DATA_SHARED_NAME, Context.MODE_PRIVATE);
		String info = sPreferences.getString(key, "");
		return info;
	}

	public static void clearUserData(Context mContext) {
		SharedPreferences sPreferences = mContext.getSharedPreferences(
				DATA_SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		// clear removes every key in the file, so the next getDeviceID call generates a new id.
		editor.clear();
		editor.commit();
	}


	//  获取设备ID，没有则生成并保存
	public static String getDeviceID(Context mContext ){
		SharedPreferences sPreferences = mContext.getSharedPreferences(DATA_SHARED_NAME, Context.MODE_PRIVATE);
		String info = sPreferences.getString(Device_ID, "");
		if ("".equals(info)) {
			String uuid = UUID.randomUUID().toString();
			uuid = uuid.replace("-", "");
			// The id is the Tools device id, a hyphen, then the UUID's 32 hex characters with its
			// own hyphens removed; it is saved once and reused afterwards.
			info = Tools.getdeviceId(mContext) + "-" + uuid;
			SharedPreferences.Editor editor = sPreferences.edit();
			editor.putString(Device_ID, info);
			editor.commit();
		}
		Log.e(TAG, "getDeviceID: " + info);
		return info;
	}

}
