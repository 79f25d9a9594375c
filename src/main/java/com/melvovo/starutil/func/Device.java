/*
 * Reports device facts as strings for Unity callers, each method reading services of Unity's
 * current activity, Build constants, system properties or files under /proc and /sys. Most methods
 * catch their own failures and return a fixed default string instead of throwing. GetDeviceId
 * prefers the OAID held in StarUtil.idSupplier, so it depends on StarUtil.onApplicationCreate
 * having run and its callback having fired; otherwise it builds an MD5 fingerprint. GetCpuModel
 * reads a property through getSystemProperty's reflection on the hidden SystemProperties class.
 * Quit and jumpPowerActivity act on the app rather than report.
 */
package com.melvovo.starutil.func;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.melvovo.starutil.StarUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device
{
	
	public static String GetDeviceId()
	{
		String result = "";
		try
		{
			// A null idSupplier or a null OAID throws here and is caught below, so both lead to
			// the fingerprint fallback just as an empty OAID does.
			String oaid = StarUtil.idSupplier.getOAID();
			if (oaid.isEmpty())
			{
                oaid = GetDeviceId_old();
            }
			result = oaid;
		}
		catch (Exception ex)
		{
			result = GetDeviceId_old();
		}
		return result;
	}
	
    /**
     * Builds a stable ID by hashing the serial property, Android ID, Wi-Fi MAC and a digit string
     * derived from Build fields.
     */
    private static String GetDeviceId_old()
    {
        String serial = "";
        try
        {
            // The hidden SystemProperties class is reached by reflection; any failure leaves
            // serial empty and the other parts still count.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial += get.invoke(c, "ro.serialno", "unknown");
        }
        catch (Exception ignored)
        {}

        String m_szAndroidID = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
        // A null Android ID and one fixed ID value are left out of the hash.
        if (!"9774d56d682e549c".equals(m_szAndroidID) && m_szAndroidID != null && m_szAndroidID != "null")
        {
            serial += m_szAndroidID;
        }

        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null)
        {
            serial += wifiManager.getConnectionInfo().getMacAddress();
        }

        // Each Build field adds the last digit of its length, e.g. a BRAND of length 5 adds "5";
        // USER's length is not reduced modulo 10, so a length of 12 adds "12".
        String m_szHWID = "PSEUDOId"
            + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
            + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
            + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length();

        // The hash covers the parts in this exact order, so changing any part or its order changes
        // the ID every device reports.
        serial += m_szHWID;
        MessageDigest mdigest = null;

        try
        {
            mdigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        mdigest.update(serial.getBytes(), 0, serial.length());
        byte[] db = mdigest.digest();

        String result = "";    
        for (int i = 0; i < db.length; i++)
        {      
            // Masking gives 0 to 255; values up to 0xF get a leading zero so each byte yields two
            // digits, e.g. 0x0A becomes "0a", for 32 hex characters that are uppercased
            // afterwards.
            int b = db[i] & 0xFF;  
            if (b <= 0xF)
            {  
                result += "0";  
            }  
            result += Integer.toHexString(b);        
        }
		result = result.toUpperCase();
		System.out.println("StarUtil.Excute:GetDeviceId==========" + result);
        return result;  
    }

	/**
	 * 系统品牌
	 */
    public static String GetSystemHardward()
    {
        // E.g. brand "Brand" and model "X1" give "Brand-X1".
        return Build.BRAND + "-" + Build.MODEL;
    }

	/**
	 * 系统版本
	 */
    public static String GetSystemSoftware()
    {
        return Build.VERSION.RELEASE;
    }

	/**
	 * 分辨率
	 */
    public static String GetResolution()
    {
		String result = "";
		try
		{
			// Any failure returns the empty string.
			DisplayMetrics screen = new DisplayMetrics();
			UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(screen);
			int w = screen.widthPixels;
			int h = screen.heightPixels;
			float dp_w = screen.widthPixels / screen.density;
			float dp_h = screen.heightPixels / screen.density;
			// E.g. 1080 by 2340 pixels at density 3.0 gives "1080*2340|360.0*780.0", pixels first,
			// then density-independent size.
			result = w + "*" + h + "|" + dp_w + "*" + dp_h;
			System.out.println("StarUtil.Excute:GetResolution==========" + result);
		}
		catch (Exception ex)
		{}
        return result;
    }

    public static String GetNetwork()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) 
			UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return "NONE";
        }

        // getActiveNetwork exists only from API 23, so older systems classify by the NetworkInfo
        // type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null)
            {
                return "NONE";
            }

            if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return "WIFI";
            }
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return "CELLULAR";
            }

            return "unkown";
        }

        Network network = connectivityManager.getActiveNetwork();

        if (network == null)
        {
            return "NONE";
        }

        NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(network);

        if (cap == null)
        {
            return "unkown";
        }

        // Wi-Fi is tested first, so a network with both transports reports "WIFI".
        if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
        {
            return "WIFI";
        }
        else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        {
            //Networ Type is Mobile network
            return "CELLULAR";
        }

        return "unkown";
    }

	/**
	 * 中国移动联通电信
	 */
    public static String GetTelcomOper()
    {
		// The literal string "null" is returned for unmatched codes and on any failure.
		String operator = "null";
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) 
				UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = telephonyManager.getSimOperator();
			// Four SIM operator codes map to three carrier names; any other code keeps the
			// default.
			if (simOperator.equals("46000") || simOperator.equals("46002"))
			{
				operator = "中国移动";
			}
			else if (simOperator.equals("46001"))
			{
				operator = "中国联通";
			}
			else if (simOperator.equals("46003"))
			{
				operator = "中国电信";
			}
		}
		catch (Exception ex)
		{}
		return operator;
    }

	/**
	 * CPU核心数
	 */
    public static String GetCpuCores()
    {
        // Stays 1 if listing the directory fails.
        int cpuCount = 1; 
        try
        {
            FileFilter CPU_FILTER = new FileFilter(){
                public boolean accept(File pathname)
                {
                    // Matches cpu0, cpu1 and so on. A null listing throws and leaves the count at 1.
                    if (Pattern.matches("cpu[0-9]+", pathname.getName()))
                    {
                        return true;
                    }
                    return false;
                }
            };
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_FILTER);
            Log.d("Device", "GetCpuCores:" + files.length);
            cpuCount = files.length;
        }
        catch (Exception e)
        {
            Log.d("Device", "CPU Count: Failed.");
            e.printStackTrace();
        }
		Log.e("Device", "GetCpuCores:" + cpuCount);
        return String.valueOf(cpuCount);		
    }

	/**
	 * CPU最大频率，单位KHZ。
	 */
    public static String GetMaxCpuFreq()
    {
        // Value in kHz, returned when the file is missing or cannot be read.
        int result = 1600000;
        FileReader fr = null;
        BufferedReader br = null;
        try
        {
            // Only cpu0's maximum is read.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = Integer.parseInt(text.trim());
        }
        catch (FileNotFoundException e)
        {}
        catch (IOException e)
        {}
        finally
        {
            if (fr != null)
            {
                try
                {
                    fr.close();
                }
                catch (IOException e)
                {}
            }
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {}
            }
        }
		Log.e("Device", "GetMaxCpuFreq:" + result);
        return String.valueOf(result);
    }

	/**
	 * 设备总内存。
	 */
    public static String GetTotalMemory()
    {
        String path = "/proc/meminfo";
        String firstLine = null;
        try
        {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            Pattern pattern = Pattern.compile("[0-9]+");
            // Scans for the MemTotal line and keeps its first run of digits, e.g. "MemTotal:
            // 3809916 kB" gives "3809916" in kB; if no such line exists the loop ends with
            // firstLine null and null is returned.
            while ((firstLine = br.readLine()) != null)
            {
                if (!firstLine.startsWith("MemTotal"))
                {
                    continue;
                }
                Matcher matcher = pattern.matcher(firstLine);
                if (matcher.find())
                {
                    firstLine = matcher.group().trim();
                    break;
                }
            }
            br.close();
            fileReader.close();
        }
        catch (IOException e)
        {
            // Read failures report "1024".
            return "1024";
        }
		Log.e("Device", "GetTotalMemory:" + firstLine);
        return firstLine;
    }

    /**
     * 获取当前语言货币符号
     */
    public static String GetLocaleCoinMark()
    {
        try
        {
            Locale locale;
            // From API 24 the first entry of the configured locale list is used; older systems
            // have a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                locale = UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0);
            }
            else
            {
                locale = UnityPlayer.currentActivity.getResources().getConfiguration().locale;
            }
            // E.g. language "zh" and country "TW" give "zh-TW", which maps to "TWD".
            String l = locale.getLanguage() + "-" + locale.getCountry();
			System.out.println("GetLocaleCoinMark:" + l);
            String mark;
            if (l.equals("zh-CN"))
            {
                mark = "CNY";
            }
            else if (l.equals("zh-HK"))
            {
                mark = "HKD";
            }
            else if (l.equals("zh-TW"))
            {
                mark = "TWD";
            }
            else if (l.equals("ko-KR"))
            {
                mark = "KRW";
            }
            else if (l.equals("ja-JP"))
            {
                mark = "JPY";
            }
            else if (l.equals("vi-VN"))
            {
                mark = "VND";
            }
			else if (l.startsWith("th-") || l.endsWith("-th"))
			{
				mark = "THB";
			}
			else
			{
				// Every locale not matched above, e.g. "fr-FR", reports "USD".
				mark = "USD";
			}
			System.out.println("GetLocaleCoinMark-mark:" + mark);
			return mark;
        }
        catch (Exception e)
        {
            // Failures return null rather than a currency code.
            return null;
        }
    }

	/**
	 * 退出游戏。
	 */
    public static void Quit()
    {
        // The activity is finished before the process is terminated.
        UnityPlayer.currentActivity.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	/**
	 * 获取CPU型号
	 */
	public static String GetCpuModel()
	{
		String result = "";
		try
		{
			// Above API 25 the property is read by reflection; older systems parse
			// /system/build.prop directly.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
			{
				result = getSystemProperty("ro.board.platform", "").toUpperCase();
			}
			else
			{
				InputStream inputStream = new FileInputStream("/system/build.prop");
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				try
				{
					String line = null;
					while ((line = bufferedReader.readLine()) != null)
					{
						// Only lines that split into exactly two parts count, so "key=" (one part
						// after trailing empties are dropped) is skipped; if the key appears
						// twice, the last match wins, e.g. "ro.board.platform=abc123" gives
						// "ABC123".
						String[] keyValue = line.split("=");
						if (keyValue.length != 2)
						{
							continue;
						}
						String key = keyValue[0].trim();
						String value = keyValue[1].trim();
						if (key.compareTo("ro.board.platform") == 0)
						{
							result = value.toUpperCase();
						}
					}
				}
				finally
				{
					// Closed in finally so readers are released even when a read throws.
					bufferedReader.close();
					inputStreamReader.close();
					inputStream.close();
				}
			}
		}
        catch (Exception e)
        {
            e.printStackTrace();
		}
		System.out.println("GetCpuModel:" + result);
		return result;
	}
	
    private static String getSystemProperty(String key, String def)
    {
        String ret = def;
        try
        {
            Class<?> ck = Class.forName("android.os.SystemProperties");
            Method get = ck.getMethod("get", String.class, String.class);
            // Returns def if the class or method cannot be reached or the call fails.
            ret = (String) get.invoke(ck, key, def);
        }
        catch (Exception e)
        {} 
        return ret;
    }
	
	/**
	 * 获取OpenGL版本
	 */
	public static String getOpenGL()
	{
		try
		{
			ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
			ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			// reqGlEsVersion packs the major version in the upper 16 bits and the minor in the
			// lower 16, so hex 0x30002 prints as "30002" for version 3.2.
			return Integer.toString(configurationInfo.reqGlEsVersion, 16);
		}
		catch (Exception ex)
		{}
		return "";
	}

	/**
	 * 判断是否静音模式
	 * @return 0不是1是
	 */
    public static String IsSilentMode()
    {
		// Defaults to silent, so a failed query reports "1".
		String result = "1";
        try
        {
		    AudioManager mAudioManager = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
            // Only the music stream volume decides; any nonzero volume reports "0".
            int value = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			System.out.println("StarUtil.Excute:IsSilentMode4==========" + value);
            if (value != 0)
            {
                result = "0";
            }
        }
        catch (Exception e)
        {}
        return result;
    }
	
	// 判断手机是否处于省电模式
    public static String isPowerSaveMode()
    {
        // "0" also covers a failed query.
        String on = "0";
        try
        {
            PowerManager powerManager = (PowerManager) UnityPlayer.currentActivity.getSystemService(Context.POWER_SERVICE);
            if (powerManager.isPowerSaveMode())
            {
                on = "1";
            }
        }
        catch (Exception e)
        {}
        return on;
    }

	// 前往设置省电模式界面
    public static void jumpPowerActivity()
    {
        try
        {
            final Intent mPowerSaverIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
            // startActivity is called only when some activity resolves the intent, which avoids an
            // ActivityNotFoundException on devices without that screen.
            if (pm.resolveActivity(mPowerSaverIntent, 0) != null)
            {
                UnityPlayer.currentActivity.startActivity(mPowerSaverIntent);
            }
        }
        catch (Exception e)
        {}
    }
}
