/*
 * Gathers device, storage, network, memory, identity and build facts for the rest of the program
 * through static methods. Many methods read an Android system service, a system property or a
 * /proc or /sys file. When a permission, file or reflective lookup is missing, they fall back to
 * an empty string, zero, false or -1. init must run with a Context before the screen size, density
 * and quality fields are read, and until then they keep their defaults. The kernel version, own
 * version code and model are cached in static fields after the first successful lookup, and the
 * vendor checks share replaceBlank to normalise property strings.
 */
package com.tencent.livetobsdk.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YYBDeviceUtils {
	/**
	 * Codes returned by getNetWorkType; -1 is used there for no usable network.
	 */
	public final static int TYPE_WIFI              = 0;
	public final static int TYPE_3G                = 1;
	public final static int TYPE_GPRS              = 2;
	/**
	 * Set only by init: width holds the portrait-oriented width, so it is normally the shorter
	 * side.
	 */
	public static int       currentDeviceWidth;
	public static int       currentDeviceHeight;
	public static float     currentDensity;

	/**
	 * Both flags start true, and init can only clear them, never set them back.
	 */
	public static boolean   IS_HIGH_QUALITY_DEVICE= true;
	public static boolean   IS_SURPORT_MUTITOUCH_GESTURER = true;

	/**
	 * Cache for getSelfVersionCode; zero means not yet loaded.
	 */
	public static int       selfVersionCode;
	/**
	 * Cache for getLinuxKernalInfo; null means not yet parsed or parsing failed.
	 */
	public static String    linuxKernelVersion;
	
	/**
	 * Lazily filled by getModel.
	 */
	public static String    model;
	
	/**
	 * Starts the command, reads only the first line of its standard output, then writes "exit" to
	 * its stdin and waits for it to end. Stderr is kept separate and never read. The result is ""
	 * if anything throws before the read, and null if the process prints nothing, because readLine
	 * returns null at end of stream.
	 */
	public static String execCmd(String[] cmdStrs) {
	    Process proc = null;
	    String retStr = "";
	    DataOutputStream os = null;
	    DataInputStream es = null;
	    try {
	        ProcessBuilder localProcessBuilder = new ProcessBuilder(cmdStrs);
	        localProcessBuilder.redirectErrorStream(false);
	        proc = localProcessBuilder.start();
	        os = new DataOutputStream(proc.getOutputStream());
	        es = new DataInputStream(proc.getInputStream());
	        retStr = es.readLine();
	        os.writeBytes("exit\n");
	        os.flush();
	        proc.waitFor();
	    } catch (Exception t) {
	        t.printStackTrace();
	    }finally{
	        if(os != null){
	            try {
	                os.close();
	            } catch (Throwable e) {
	            }
	        }
	        if(es != null){
	            try {
	                es.close();
	            } catch (Throwable e) {
	            }    
	        }
	        // The process is destroyed on every path, so a command still running after waitFor
	        // fails does not linger.
	        if(proc != null){
	            proc.destroy();
	        }
	    }
	    return retStr;
	}

	/**
	 * Total bytes of the data partition as block size times block count, computed in long. For
	 * example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000. Returns -1 when the
	 * directory does not exist.
	 */
	public static long getTotalInternalMemorySize() {
		File outputPathDir = Environment.getDataDirectory();
		if (outputPathDir.exists()) {
			StatFs stat = new StatFs(outputPathDir.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}

	/**
	 * Same as getTotalInternalMemorySize, but it counts only the blocks available to the app.
	 */
	public static long getAvailableInternalMemorySize() {
		File outputPathDir = Environment.getDataDirectory();
		if (outputPathDir.exists()) {
			StatFs stat = new StatFs(outputPathDir.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getAvailableBlocks();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}

	/**
	 * External storage total in bytes. It returns -1 when the card is not writable, the directory
	 * is missing or StatFs throws.
	 */
	public static long getTotalExternalMemorySize() {
		if (FileUtil.isSDCardExistAndCanWrite()) {
			File outputPathDir = Environment.getExternalStorageDirectory();
			if (outputPathDir.exists()) {
				StatFs stat;
				long blockSize,totalBlocks;
				try{
					stat = new StatFs(outputPathDir.getPath());
					blockSize = stat.getBlockSize();
					totalBlocks = stat.getBlockCount();
				}catch(Exception e){
					return -1;
				}
				return totalBlocks * blockSize;
			} else {
				return -1;
			}
		} else
			return -1;
	}

	/**
	 * External storage bytes available to the app, with the same -1 cases as the total.
	 */
	public static long getAvailableExternalMemorySize() {
		if (FileUtil.isSDCardExistAndCanWrite()) {
			File outputPathDir = Environment.getExternalStorageDirectory();
			if (outputPathDir.exists()) {
				StatFs stat;
				long blockSize,totalBlocks;
				try{
					stat = new StatFs(outputPathDir.getPath());
					blockSize = stat.getBlockSize();
					totalBlocks = stat.getAvailableBlocks();
				}catch(Throwable e){
					return -1;
				}
				return totalBlocks * blockSize;
			} else {
				return -1;
			}
		} else
			return -1;
	}
	
	/**
	 * Reads the value stored in the ".aid" file under the common root directory. It returns ""
	 * when the card cannot be read, and otherwise whatever FileUtil.read gives.
	 */
	public static String getAndroidIdInSdCard(Context context){
		String androidId = "";
		if(FileUtil.isSDCardExistAndCanRead()){
			String path = FileUtil.getCommonRootDir(context) +"/"+".aid";
			androidId = FileUtil.read(path);
		}
		return androidId;
	}
	
	public static String getAndroidIdInPhone(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	 /**
	  * Looks for a recent task whose base intent's component package equals downLoadUrl. It
	  * returns false when the task list is null or empty, which includes the case where the
	  * permission is missing.
	  */
	 public static boolean isInRecentTask(int jokeid,String downLoadUrl,Context context) {
		 boolean hasRunInRecentTask = false;
		 List<ActivityManager.RecentTaskInfo>list = getRecentTaskInfos(jokeid, context);
		 if(list != null && list.size()>0){
			 for(ActivityManager.RecentTaskInfo info : list){
				 if(info.baseIntent != null){
					 Intent intent = info.baseIntent;
					 ComponentName componentName =  intent.getComponent();
					 // getComponent is assumed non-null for each base intent; no check guards it.
					 String bundName = componentName.getPackageName();
					 if(bundName.equals(downLoadUrl)){
						 hasRunInRecentTask = true;
						 break;
					 }
				 }
			 }
		 }
		 return hasRunInRecentTask;
	  }
	   
	 /**
	  * jokeid is passed as the maximum number of tasks to return. The flag value 1 asks to include
	  * tasks that have been removed. Returns null when GET_TASKS is not granted.
	  */
	 public static List<ActivityManager.RecentTaskInfo> getRecentTaskInfos(int jokeid,Context context){
    	int permisstion = context.checkCallingOrSelfPermission(Manifest.permission.GET_TASKS);
    	List<ActivityManager.RecentTaskInfo> recentTasks = null;
    	if(permisstion == PackageManager.PERMISSION_GRANTED){
    		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    		recentTasks = am.getRecentTasks(jokeid, 1);	
    	}
    	return recentTasks;
	}
	 
	/**
	 * Returns {total bytes, available bytes} of external storage. Both entries stay 0 unless the
	 * storage state is MEDIA_MOUNTED.
	 */
	public static long[] getSDCardMemory(){
		long[] sdCardInfo=new long[2];
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf=new StatFs(sdcardDir.getPath());
			long bSize=sf.getBlockSize();
			long bCount=sf.getBlockCount();
			long availBlocks=sf.getAvailableBlocks();

			sdCardInfo[0] = bSize * bCount;
			sdCardInfo[1] = bSize * availBlocks;
		}
		return sdCardInfo;
	}

	/**
	 * Calls Environment.isExternalStorageEmulated by reflection only on API 11 and above. It
	 * returns false on older systems or when the call fails.
	 */
	public static boolean isSdCardEmulated() {
		boolean isEmulated = false;
		int version = YYBCommonUtil.getAndroidSDKVersion();
		if (version >= 11) {
			try {
				isEmulated = (Boolean) Environment.class.getMethod("isExternalStorageEmulated").invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isEmulated;
	}

	/**
	 * Calls isExternalStorageRemovable reflectively on API 9 and above, and returns false
	 * otherwise or on failure.
	 */
	public static boolean isSdCardRemoveable() {
		boolean isRemoveable = false;
		int version = YYBCommonUtil.getAndroidSDKVersion();
		if (version >= 9) {
			try {
				isRemoveable = (Boolean) Environment.class.getMethod("isExternalStorageRemovable").invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isRemoveable;
	}


	/**
	 * First tries a hasSmartBar method on Build by reflection. If that is absent or fails, only
	 * the device name "mx2" yields true; "mx", "m9" and all others yield false.
	 */
	public static boolean hasSmartBar(){
		try {
			return ((Boolean) Class.forName("android.os.Build").getMethod("hasSmartBar").invoke(null)).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(Build.DEVICE.equals("mx2"))
			return true;
		if(Build.DEVICE.equals("mx")){
			return false;
		}
		if(Build.DEVICE.equals("m9")){
			return false;
		}
		return false;
	}
	
  	/**
  	 * Wi-Fi maps to TYPE_WIFI. Any other active network is classified by the telephony network
  	 * type: EDGE, CDMA and GPRS give TYPE_GPRS, and every other value, unknown included, gives
  	 * TYPE_3G. It returns -1 when there is no manager or no available active network.
  	 */
  	public static final int getNetWorkType(Context context){
  		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  		if(manager == null){
  			return -1;
  		}
  		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
				return TYPE_WIFI;
			}else{
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int netType = telephonyManager.getNetworkType();
				if (netType == TelephonyManager.NETWORK_TYPE_EDGE
						|| netType == TelephonyManager.NETWORK_TYPE_CDMA
						|| netType == TelephonyManager.NETWORK_TYPE_GPRS){
					return TYPE_GPRS;
				}
				return TYPE_3G;
			}
		}
		return -1;
  	}
  	
	/**
	 * Maximum heap in whole megabytes divided by 48, as a float. For example, a 192 MB heap gives
	 * 4.0 and a 256 MB heap gives about 5.33.
	 */
	public static final float getHeapModulus(){
		float hmus = getMaxHeapSize();
		return (float) hmus /48;
	}

	/**
	 * Converts maxMemory from bytes to megabytes with two truncating divisions; 268,435,456 bytes
	 * gives 256.
	 */
	public static final int getMaxHeapSize(){
		Runtime run = Runtime.getRuntime();
		long max = run.maxMemory() /1024;
		return (int) (max/1024);
	}

	/**
	 * Normalises the screen to portrait terms: landscape swaps the metrics, and an undefined
	 * orientation takes the smaller side as width.
	 */
	public static void init(Context context) {
		switch(context.getResources().getConfiguration().orientation){
			case Configuration.ORIENTATION_PORTRAIT:
				currentDeviceWidth = context.getResources().getDisplayMetrics().widthPixels;
				currentDeviceHeight = context.getResources().getDisplayMetrics().heightPixels;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				currentDeviceWidth = context.getResources().getDisplayMetrics().heightPixels;
				currentDeviceHeight = context.getResources().getDisplayMetrics().widthPixels;
				break;
			default:
				int width = context.getResources().getDisplayMetrics().widthPixels;
				int height = context.getResources().getDisplayMetrics().heightPixels;
				currentDeviceWidth = width>height?height:width;
				currentDeviceHeight = width>height?width:height;
				break;
		}		
		currentDensity = context.getResources().getDisplayMetrics().density;

		// resolution is the longer side. A 480x800 screen at density 1.5 stays high quality, while
		// 480x854 at density 1.0 is cleared because density is not above 1.0.
		int resolution = currentDeviceWidth > currentDeviceHeight ? currentDeviceWidth : currentDeviceHeight;
		if(resolution < 800 || currentDensity<=1.0f){
			IS_HIGH_QUALITY_DEVICE = false;
		}
		// Multi-touch is cleared below API 7 or when YYBCommonUtil reports no multi-touch support.
		if(YYBCommonUtil.getAndroidSDKVersion() < 7 || !YYBCommonUtil.isSupportMultiTouch()){
			IS_SURPORT_MUTITOUCH_GESTURER = false;
		}
	}
	
	/**
	 * Returns "" when READ_PHONE_STATE is not granted, when the permission check itself throws,
	 * when the device id is empty, or on any error reading it.
	 */
	public static String getImei(Context context){
		int permission = -1;
		try {
			permission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (permission != PackageManager.PERMISSION_GRANTED){
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if(TextUtils.isEmpty(imei)){
				imei = "";
			}
			return imei;
		} catch (Throwable e) {
			return "";
		}
	}
	
	public static boolean isScreenOn(Context context){
		PowerManager pm= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(pm != null && pm.isScreenOn())
			return true;
		return false;
	}
	
	/**
	 * 是否是MIUI系统
	 * @return
	 */
	public static boolean isMiRom(){
		// A non-empty version-name property alone is enough. Otherwise the manufacturer is checked
		// for a fixed substring after blanks are stripped and the string is lower-cased.
		String version_name = (String) SystemProperties.get("ro.miui.ui.version.name",null);
		if(!TextUtils.isEmpty(version_name)){
			return true;
		}
		if(Build.MANUFACTURER != null){
			String manufacturer = YYBDeviceUtils.replaceBlank(Build.MANUFACTURER).toLowerCase();
			return manufacturer.contains("xiaomi");
		}
		return false;
	}
	
	/**
	 * 是否是miui v5版本
	 * @return
	 */
	public static boolean isMIUIV5(){
		// True only on that ROM when the version-name property, lower-cased with blanks removed,
		// contains "v5"; "V 5" becomes "v5" and matches.
		if(isMiRom()){
			String miui_ui_name = (String) SystemProperties.get("ro.miui.ui.version.name",null);
			if(!TextUtils.isEmpty(miui_ui_name)){
				miui_ui_name = YYBDeviceUtils.replaceBlank(miui_ui_name.toLowerCase());
				if(miui_ui_name.contains("v5")){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否是miui v6版本
	 * @return
	 */
	public static boolean isMIUIV6(){
		// Same test as isMIUIV5 with "v6".
		if(isMiRom()){
			String miui_ui_name = (String) SystemProperties.get("ro.miui.ui.version.name",null);
			if(!TextUtils.isEmpty(miui_ui_name)){
				miui_ui_name = YYBDeviceUtils.replaceBlank(miui_ui_name.toLowerCase());
				if(miui_ui_name.contains("v6")){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否是大神机型
	 * @return
	 */
	public static boolean isDaShen(){
		// replaceBlank turns a null property into "", so the manufacturer null test never fails.
		// The device matches only when the manufacturer contains the fixed substring and the build
		// product equals the fixed code exactly.
		String manufacturer = (String) SystemProperties.get("ro.product.manufacturer", null);
		manufacturer = YYBDeviceUtils.replaceBlank(manufacturer);
		if(manufacturer != null && manufacturer.toLowerCase().contains("yulong")){
			String name = (String) SystemProperties.get("ro.build.product", null);
			name = YYBDeviceUtils.replaceBlank(name);
			return name.toLowerCase().equals("8675");
		}
		return false;
	}
	
	/**
	 * 是否是金立
	 * @return
	 */
	public static boolean isGionee(){
		// Either the product name or the manufacturer containing the substring is enough. Because
		// replaceBlank never returns null, the null checks always pass.
		String name = (String) SystemProperties.get("ro.product.name", null);
		String manufacturer = (String) SystemProperties.get("ro.product.manufacturer", null);
		name = YYBDeviceUtils.replaceBlank(name);
		manufacturer = YYBDeviceUtils.replaceBlank(manufacturer);
		return name != null && name.toLowerCase().contains("gionee") || manufacturer != null && manufacturer.toLowerCase().contains("gionee");
	}
	
	/**
	 * 是否是华为
	 * @return
	 */
	public static boolean isHuawei(){
		// Checks the manufacturer first and then the build fingerprint. Both are lower-cased
		// before replaceBlank, so each property must be non-null here.
		String manufacturer = (String) SystemProperties.get("ro.product.manufacturer", null);
		manufacturer = YYBDeviceUtils.replaceBlank(manufacturer.toLowerCase());
		if(manufacturer.contains("huawei")){
			return true;
		}
		String fingerprint = (String) SystemProperties.get("ro.build.fingerprint", null);
		fingerprint = YYBDeviceUtils.replaceBlank(fingerprint.toLowerCase());
		if(fingerprint.contains("huawei")){
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是腾讯OS
	 * @return
	 */
	public static boolean isTencentOS(){
		// True only when the property is non-empty and, after trimming and lower-casing, equals
		// the fixed tag exactly.
		String build_brand = (String) SystemProperties.get("ro.qrom.build.brand", null);
		return !TextUtils.isEmpty(build_brand) && build_brand.trim().toLowerCase().equals("tos");
	}
	
	/**
	 * 是否是三星
	 * @return
	 */
	public static boolean isSumsung(){
		// The manufacturer property is lower-cased before replaceBlank, so it must be non-null.
		String manufacturer = (String) SystemProperties.get("ro.product.manufacturer", null);
		return YYBDeviceUtils.replaceBlank(manufacturer.toLowerCase()).contains("samsung");
	}
	
	/**
	 * 判断是否是魅族flyme系统
	 * @return
	 */
	public static boolean isFlyme(){
		// Matches on Build.FINGERPRINT or on the build description property, each lower-cased; a
		// null description becomes "" through replaceBlank.
		String ro_desc = (String) SystemProperties.get("ro.build.description", null);
		return Build.FINGERPRINT.toLowerCase().contains("flyme") || YYBDeviceUtils.replaceBlank(ro_desc).toLowerCase().contains("flyme");
	}
	
	
	/**
	   * 去掉连续空格、换行、制表符
	   * @param str
	   * @return
	   */
	public static String replaceBlank(String str) {
		// Returns "" for null, so callers can chain string calls on the result.
		if(str == null)
			return "";
		String result = "";
		// Removes every whitespace character, because \s covers tab, CR and LF as well. Empty
		// matches of \s* replace nothing, so "a b\tc" becomes "abc".
		Pattern sp = Pattern.compile("\\s*|\t|\r|\n");
		Matcher mt = sp.matcher(str);
		result = mt.replaceAll("");
		return result;
	}
	
    /**
     * Collects the package name of each activity that handles MAIN with the HOME category. A
     * package appears once per matching activity. It returns whatever was gathered, possibly
     * empty, if the query throws.
     */
    public static List<String> getHomes(Context mContext) { 
	    List<String> names = new ArrayList<String>(); 

	    try{	    
		    PackageManager packageManager = mContext.getPackageManager(); 
		    
		    Intent intent = new Intent(Intent.ACTION_MAIN); 
		    intent.addCategory(Intent.CATEGORY_HOME); 
		    List< ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 
					PackageManager.MATCH_DEFAULT_ONLY);
		    
		    for(int i =0; i < resolveInfo.size() ; ++i){ 
		    	names.add(resolveInfo.get(i).activityInfo.packageName);
		    } 
	    }catch(Throwable e){	    	
	    	e.printStackTrace();
	    }
	    
	    return names; 
    }
    
    /**
     * True when the foreground package name contains any home package as a substring. The
     * foreground name is fetched again on each loop step.
     */
    public static boolean isHome(Context context){
    	List<String> homes = getHomes(context);
    	boolean isHome = false;
    	for(int i = 0; i < homes.size(); i++){
    		if(APKListUtils.getForgroundPkgName(context).contains(homes.get(i))){
    			isHome = true;
    			break;
    		}
    	}
    	return isHome;
    }
  
    /**
     * True only when index i is inside the array and that entry is non-empty. An out-of-range
     * index or a null array is caught and gives false.
     */
    public static boolean isAvailableImeiImsi(String[] imeiAndimsi,int i){
  		try {
  			if(imeiAndimsi[i] != null && !TextUtils.isEmpty(imeiAndimsi[i])){
  				return true;
  			}
  		} catch (Exception e) {
  		}
  		return false;
  	}

	/**
	 * Compares only the default locale's language code, so any "zh" locale matches whatever its
	 * country or script.
	 */
	public static boolean isCurrentLanguageSimpleChinese(){
		
		Locale locale = Locale.getDefault();   
		
		String lang = locale.getLanguage().trim().toLowerCase();

		return lang.equals("zh");
		
	}
	
	/**
	 * Parses the first line of /proc/meminfo, taking the text between ':' and the first 'k'. For
	 * example, "MemTotal:  3882000 kB" gives 3882000 * 1024 = 3,975,168,000 bytes. It returns 0 on
	 * an empty file or any error.
	 */
	public static long getTotalMemory(){
		FileReader fileReader = null;
		BufferedReader buffReader = null;
		try {
			fileReader = new FileReader("/proc/meminfo");
			buffReader = new BufferedReader(fileReader, 8192);
			String totalMemMessage = buffReader.readLine();
			if(totalMemMessage == null)
				return 0;
			String subMemMessage = totalMemMessage.substring(totalMemMessage.indexOf(':') + 1,totalMemMessage.indexOf('k'));
			return Long.parseLong(subMemMessage.trim()) * 1024L; // /proc/meminfo读出的是KB为单位数值,转换为bytes
		}catch (Throwable e) {
			e.printStackTrace();
		}finally {
			if(fileReader != null){
				try {
					fileReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(buffReader != null){
				try {
					buffReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
	
	/**
	 * 系统内核版本
	 * @return
	 */
	public static String getLinuxKernalInfo(){
		// Only a successful parse is cached, so after a failure each call runs the command again.
		if(linuxKernelVersion != null){
			return linuxKernelVersion;
		}
		Process openPro = null;
		BufferedReader buffReader = null;
		try {
			openPro = Runtime.getRuntime().exec("cat /proc/version");
			buffReader = new BufferedReader(new InputStreamReader(openPro.getInputStream()), 8192);
			String tmp = "";
			String line;
			while ((line = buffReader.readLine()) != null) {
				tmp += line;
			}
			if(!TextUtils.isEmpty(tmp)){
				// Takes the token after "version " up to the next space. "Linux version
				// 4.14.117-perf (b@h) ..." yields "4.14.117-perf".
				tmp = tmp.substring(tmp.indexOf("version ") + 8);
				linuxKernelVersion = tmp.substring(0, tmp.indexOf(" "));
			}
		} catch (Exception e1) {
			linuxKernelVersion = null;
			e1.printStackTrace();
		} finally {
			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (openPro != null) {
				openPro.destroy();
			}
		}
		return linuxKernelVersion;
	}
	
	/**
	 * Returns "" when the permission is missing, the subscriber id is empty, or the lookup throws.
	 * Unlike getImei, an exception from the permission check itself is not caught here.
	 */
	public static String getImsi(Context context){
		 int permission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
		 if (permission != PackageManager.PERMISSION_GRANTED) {
			 return "";
		 }
		 try {
			 TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 String imsi = phoneMgr.getSubscriberId();
			 if( TextUtils.isEmpty(imsi))
				 imsi = "";
			 return imsi;
		 } catch (Exception e) {
			 return "";
		 }
	}
	
	/**
	 * Returns the MAC reported by the current Wi-Fi connection info, "" when that info is null or
	 * on any error. The value from getMacAddress is returned as is.
	 */
	public static String getMacAddress(Context context){
		try {
			WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifimanager.getConnectionInfo();
			String mackaddr = "";
			if (wifiinfo != null)
				mackaddr = wifiinfo.getMacAddress();
			return mackaddr;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * 获取手机的CPU核数
	 * @return
	 */
	public static int getCPUCoresNum() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			/**
			 * Accepts names of exactly "cpu" plus one digit, so cpu0 to cpu9 count and entries
			 * such as cpufreq or cpuidle do not.
			 */
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Default to return 1 core
			e.printStackTrace();
			// A null result from listFiles also lands here, through the exception on files.length.
			return 1;
		}
	}
	
	   
	   /**
	     * 获取当前可用内存，返回数据以字节为单位。
	     *
	     * @return 当前可用内存。
	     */
	   public static long getFreeMemory() {
		   FileReader fileReader = null;
		   BufferedReader buffReader = null;
		   long free = 0,inactive=0,active = 0;
		   try {
				fileReader = new FileReader("/proc/meminfo");
				buffReader = new BufferedReader(fileReader, 8192);
				// The first line is skipped and the next three are summed, passing over a
				// MemAvailable line. The local names do not check the labels, so the result
				// depends on the line order of /proc/meminfo.
				buffReader.readLine();
				String tmp1 = buffReader.readLine();
				String tmp2 = buffReader.readLine();
				if (tmp2 != null && tmp2.startsWith("MemAvailable"))
					tmp2 = buffReader.readLine();
				String tmp3 = buffReader.readLine();
				active = handleMemoryInfo(tmp1);
				inactive = handleMemoryInfo(tmp2);
				free = handleMemoryInfo(tmp3);
			}catch (Exception e) {
				free = 0;
				active = 0;
				inactive = 0;
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				free = 0;
				active = 0;
				inactive = 0;
				e.printStackTrace();
			} finally {
				Closer.close(fileReader);
				Closer.close(buffReader);
			}
		   // On any exception or OutOfMemoryError, all three parts are reset, so the sum is 0.
		   return active + inactive + free ;
	   }
	   
	   /**
	    * Turns one /proc/meminfo line into bytes, e.g. "Active:  123 kB" gives 125,952. A null
	    * line gives 0, and an unparsable number gives 0. The substring call sits outside the try,
	    * so a line without ':' or 'k' throws to the caller.
	    */
	   public static long handleMemoryInfo(String info){
		   if(info == null)
			   return 0;
		   long memory = 0;
		   String subMemMessage = info.substring(info.indexOf(':') + 1,info.indexOf('k'));
		   try{
			   memory = Long.parseLong(subMemMessage.trim()) * 1024L;
		   }catch(Exception e){
		   }
		   return memory; // /proc/meminfo读出的是KB为单位数值,转换为bytes
	   }
	   
	/**
	 * Returns the last-modified time in epoch milliseconds of /system/usr, or of /system/app if
	 * that is absent, or 0 if neither exists.
	 */
	public static long getSystemCreateTime(){
		File systemtime = new File("/system/usr");
		if(systemtime.exists())
			return systemtime.lastModified();
		
		systemtime = new File("/system/app");
		if(systemtime.exists())
			return systemtime.lastModified();
		
		return 0L;
	}
	
	/**
	 * Joins manufacturer and model with a hyphen.
	 */
	public static String getDeviceName(){
		return Build.MANUFACTURER +"-"+ Build.MODEL;
	}
	
	public static int getSelfVersionCode(Context context) {
		// The cache is trusted only when positive. If the package lookup fails, zero is returned
		// and the lookup is retried on the next call.
		if (selfVersionCode > 0) {
			return selfVersionCode;
		}
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				selfVersionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return selfVersionCode;
	}
	
	public static String getModel(){
		// Filled on the first call; an empty Build.MODEL is read again on each call.
		if(TextUtils.isEmpty(model)){
			model = Build.MODEL;
		}
		return model;
	}
	
    /**
     * 获取支持的CPU架构
     * @return
     */
    public static String getSupportArchitecture() {
    	// Returns the primary ABI. When the CPU_ABI2 field can be read on API 8 and above and is
    	// non-null, it is appended after a comma, e.g. "armeabi-v7a,armeabi". On any reflection
    	// failure only the primary ABI is returned.
    	String armabi = Build.CPU_ABI;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
		    try {
				Field field2 = Build.class.getField("CPU_ABI2");
				if (field2 != null) {
					String abi2 = (String) field2.get(null);
					if(abi2 != null){
						armabi += ","+abi2;
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	    return armabi;
	}
}
