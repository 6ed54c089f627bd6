/*
 * Static helpers that read device, network, package and display facts from Android system
 * services, system properties and Build fields. Most methods wrap their work in a try/catch that
 * prints the stack trace and returns a preset default ("", "NULL", -1, false or a fixed address
 * string), so callers get a value instead of an exception. getVersion caches the version name in a
 * static field that getVersionWithPlam reuses. isUseProxy combines the private Wi-Fi check with
 * the proxy check to build a JSON warning.
 */
package com.alvirel.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.net.NetworkInterface;

import org.json.JSONObject;

/**
 * 设备工具类
 */
public class DeviceUtils
{
	/**
	 * Holds the version name after the first non-empty lookup; while it stays empty, getVersion
	 * queries the package manager again on every call.
	 */
	private static String AppVersion = "";

	public static <T extends View> T getHolderView(View convertView, int viewId) {
		// The generic return type lets callers assign the found view to its concrete class without
		// a cast.
		return FUtils.getHolderView(convertView, viewId);
	}
	
	/**
	 * Returns the hashCode of the app's first signing signature, or -1 when the package manager,
	 * package info or signature array is missing, or the lookup throws.
	 */
	public static int getSinHash(Context mContext)
	{
		int result = -1;
		
		try
		{
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = null;
			
			if (pm != null)
			{
				info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			}

			Signature[] signatures = null;
			
			if(info != null)
			{
				signatures = info.signatures;
			}

			// Only the first signature counts; any further signatures are ignored.
			if(signatures != null && signatures.length > 0)
			{
				result = signatures[0].hashCode();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Starts at true, so only a missing or unconnected active network gives false; an exception,
	 * such as a missing connectivity service, still reports a network.
	 */
	public static boolean isHasNetWork(Context context)
	{
		boolean flag = true;
		
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			
			if(info == null || !info.isConnected())
			{
				flag = false;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return flag;
	}

	/**
	 * Returns the SIM operator code from TelephonyManager, or "" when the service is unavailable
	 * or the call throws.
	 */
	public static String getNetType(Context context)
	{
		String result = "";
		
		try
		{
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result = telManager.getSimOperator();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return result;
	}

	public static String getVersion(Context mContext) 
	{
		// The cache is refilled only while empty, so a failed or empty lookup is retried on the
		// next call.
		if(TextUtils.isEmpty(AppVersion))
		{
			try
			{
				AppVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return AppVersion;
	}

	/**
	 * Prefixes the version with "a": version "1.2.3" gives "a1.2.3", and a failed lookup gives
	 * just "a".
	 */
	public static String getVersionWithPlam(Context context)
	{
		String result = "a";
		result += getVersion(context);
		
		return result;
	}
	
	/**
	 * 是否使用代理上网
	 */
	public static String isUseProxy(Context mContext) 
	{
		// Stays "" unless the device is on Wi-Fi and a proxy is detected, in which case it becomes
		// a JSON object with State 0 and a warning message.
		String result = "";
		
		if(isWifi(mContext)) 
		{
			if(isWifiProxy(mContext))
			{
				JSONObject obj = new JSONObject();
				
				try
				{
					obj.put("State", 0);
					obj.put("Msg", "检测到您正在使用代理上网，可能影响到您的账号安全性，请关闭代理上网以保证您的账号安全");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				result = obj.toString();
			}
		}
		
		return result;
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiProxy(Context mContext)
	{
	    // From ICS on, the proxy comes from the http.proxyHost and http.proxyPort system
	    // properties; a missing port maps to -1, while an unparsable one is caught and set to 0.
	    final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	    String proxyAddress;
	    int proxyPort;
	    
	    if (IS_ICS_OR_LATER) 
	    {
	        proxyAddress = "";
	        
	        try
	        {
	            proxyAddress = System.getProperty("http.proxyHost");
	            String portStr = System.getProperty("http.proxyPort");
	            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
	        }
	        catch (Exception ex)
	        {
	        	ex.printStackTrace();
	            proxyPort = 0;
	        }
	    }
	    else 
	    {
	        proxyAddress = Proxy.getHost(mContext);
	        proxyPort = Proxy.getPort(mContext);
	    }
	    // Needs both a non-empty host and a port other than -1: host set with port missing gives
	    // -1 and false, but host set with a bad port gives 0 and true.
	    return (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1);
	}
	
	private static boolean isWifi(Context mContext) 
	{
		boolean result = false;
		
		try
		{
	        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        
	        // A null active network makes getType throw; the catch turns that into false.
	        if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) 
	        {
	            result = true;
	        }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
        return result;
    }

	public static boolean isTablet(Context context) 
	{
		boolean result = false;
		
		try
		{
	        // Masks the size bits of screenLayout, so both LARGE and XLARGE screens count as
	        // tablets.
	        result = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}

	//获取IMEI设备编号
	public static String getIMEI(Context context)
	{
		String result = "";
		
		try
		{
			TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Android O and later read the IMEI of slot 0; older releases use getDeviceId.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			{
				result = TelephonyMgr.getImei(0);
			}
			else
			{
				result = TelephonyMgr.getDeviceId();
			}
			
			// Turns a null result into "", which is also what an exception leaves behind.
			if(TextUtils.isEmpty(result)) 
			{
				result = "";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	public static boolean isRoot()
	{
		boolean root = false;
	
		try
		{
			// Reports root only when an su binary exists at one of these two fixed paths.
			if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists()))
			{
				root = false;
			}
			else
			{
				root = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			
		return root;
	}

	public static String getMobileModel()
	{
		String result = "NULL";

		try
		{
			result = android.os.Build.MODEL;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return result;
	}

	public static String getOSVesion()
	{
		String result = "NULL";

		try
		{
			result = android.os.Build.VERSION.RELEASE;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}

	public static String getOsCoreVersion()
	{
		String result = "NULL";

		try
		{
			// System.getProperty returns null when the property is absent, so the "NULL" default
			// survives only if the call throws.
			result = System.getProperty("os.version");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	public static String getAndroidSerial()
	{
		String result = "NULL";
		
		try
		{
			// API 26 and later use Build.getSerial(); earlier releases read the static
			// Build.SERIAL field.
			if(android.os.Build.VERSION.SDK_INT >= 26)
			{
				result = android.os.Build.getSerial();
			}
			else
			{
				result = android.os.Build.SERIAL;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	public static String getAndroidID(Context context)
	{
		String result = "NULL";

		try
		{
			// The settings lookup can return null, which replaces the "NULL" default.
			result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static String getManufacturer()
	{
		String result = "NULL";
		
		try
		{
			result = Build.MANUFACTURER;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	public static String getMAC(Context context) 
	{
		// Returned unchanged whenever the lookup below throws.
		String result = "02:00:00:00:00:02";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			StringBuffer buffer = new StringBuffer();
			
			try
			{
			    // Tries interface eth1 first and falls back to wlan0.
			    NetworkInterface intf = NetworkInterface.getByName("eth1");
			    
			    if(intf == null) 
			    {
			    	intf = NetworkInterface.getByName("wlan0");
			    }

			    if (intf != null)
			    {
				    byte[] mac = intf.getHardwareAddress();
				    
				    // Each byte becomes two uppercase hex digits and a dash, and the trailing dash
				    // is then removed, so bytes 0x0A and 0x1B give "0A-1B"; a null hardware
				    // address throws here and keeps the default.
				    for (int i=0; i<mac.length; i++) 
				    {
				    	buffer.append(String.format("%02X-", mac[i]));
				    }

				    if (buffer.length()>0) 
				    {
				    	buffer.deleteCharAt(buffer.length()-1);
				    }
			    }
			    // When neither interface exists the buffer is empty, so the result is "" rather
			    // than the default.
			    result = buffer.toString();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				String mac = wm.getConnectionInfo().getMacAddress();

				if(!TextUtils.isEmpty(mac))
				{
					// Colons become dashes to match the format of the branch above; an empty
					// address falls back to the default.
					mac = mac.replaceAll(":", "-");
				}
				else
				{
					mac = "02:00:00:00:00:02";
				}

				result = mac;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}

	public static String getBlueTooth(Context context)
	{
		String mac = "";
		
		// Both SDK branches run the same steps: with no adapter the result is "", otherwise the
		// address with colons replaced by dashes.
		if (Build.VERSION.SDK_INT >= 23)
		{
			try
			{
				BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
				
				if(bt != null)
				{
					mac = bt.getAddress();
					
					if(TextUtils.isEmpty(mac))
					{
						mac = "";
					}
					else
					{
						mac = mac.replaceAll(":", "-");
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
				
				if(bt != null)
				{
					mac = bt.getAddress();
					
					if(TextUtils.isEmpty(mac))
					{
						mac = "";
					}
					else
					{
						mac = mac.replaceAll(":", "-");
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return mac;
	}
	
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;
		int height = 0;
		
		try
		{
			// getIdentifier returns 0 when the dimension is not found, which selects the 45-pixel
			// fallback below.
			height = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		if(height > 0)
		{
			// This call sits outside the try, so a failure here reaches the caller.
			result = context.getResources().getDimensionPixelSize(height);
		}
		else
		{
			result = 45;
		}
		
		return result;
	}
	
	public static Integer[] getResolution(Context context)
	{
		Integer[] result = new Integer[2];
		
		try
		{
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
	        DisplayMetrics dm = new DisplayMetrics();  
	        wm.getDefaultDisplay().getMetrics(dm);
	        
	        int width = dm.widthPixels;
	        int height = dm.heightPixels;
	        
	        result = new Integer[] { width,height };
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		// On failure the array still has two slots, but both are null, so unboxing them throws.
		return result;
	}
	
	//获取当前的设备的屏幕分辨是
	public static int[] getScreenSize(Context context) 
	{
		//获屏幕框的大小
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Unlike the other helpers this method has no try/catch, so a missing window service
		// throws to the caller; getSize fills the Point with the display width and height in
		// pixels.
		Display display  = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
	    return new int[] { size.x, size.y };  
	}
}
