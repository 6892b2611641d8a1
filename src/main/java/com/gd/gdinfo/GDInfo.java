/*
 * Entry point for device identification. init installs an uncaught-exception handler and makes
 * sure a machine ID file exists; the instance methods read that ID, the stored advertising ID, and
 * a snapshot of device and screen properties. Both IDs live in files under
 * GDInfoCoreUtil.GAME_FILE_PATH plus the app's package name. GDInfoCoreUtil may write those files
 * on a background thread, so reads made before that write finishes find no value.
 */
package com.gd.gdinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gd.gdinfo.crash.GDCrashHandler;
import com.gd.gdinfo.exception.GDInitException;
import com.gd.gdinfo.utils.GDInfoCoreUtil;
import com.gd.gdinfo.utils.GDInfoIOUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * Description: 统一获得机器码和APP基本信息的类
 */
public class GDInfo {
    /**
     * 主标签
     */
    public static final String TAG = "GDInfo";
    /**
     * 锁id
     */
    private static final String LOCK = "lock";
    /**
     * info对象
     */
    private static GDInfo info;
    /**
     * 判断本类是否被初始化了
     */
    private boolean isInited = false;

    /**
     * 本类为单例模式，通过此方法获得单例对象
     * 
     * @return 本类的单例对象
     */
    public static GDInfo getInstance() {
        // Lazy creation, without the LOCK guard that the handler setup uses.
        if (info == null)
            info = new GDInfo();
        return info;
    }

    /**
     *初始化方法，请在activity中调用
     * 
     * @param context
     *            上下文
     */
    public static void init(Context context) {
        // A null context becomes GDInitException and is only logged as a warning, so init does not
        // throw for null. Other exceptions from the two steps are not caught here.
        try {
            if (context == null) {
                throw new GDInitException();
            } else {
                //初始化未捕获异常监听
                initGDUncaughtErrorMonitor(context);

                //初始化唯一码
                saveMachineID(context);
            }
        } catch (GDInitException e) {
            Log.w(GDInfo.TAG, "Queen is not initialized", e);
        }
    }

    /**
     * 初始化未捕获异常监听
     */
    public static void initGDUncaughtErrorMonitor(Context context) {
        // Locks on a string constant so that concurrent calls create and install handlers one at a
        // time. Each call still creates and installs a new handler.
        synchronized (LOCK) {
            //未捕获异常监听
            GDCrashHandler unCaughtExceptionHandler = new GDCrashHandler(context,
                    new GDCrashHandler.OnUnCaughtExceptionListener() {

                        // The listener body is empty, so no crash log reaches this class.
                        @Override
                        public void onException(JSONObject log) {}
                    });
            unCaughtExceptionHandler.init();

        }
    }

    /**
     * 获取机器唯一码
     * 
     * @param context
     *            上下文
     * @return 机器唯一码
     */
    public String getMachineID(Context context) {
        // On the first call with no ID file, this returns an empty string, because the ID is then
        // generated on a background thread that this call does not wait for.
        return GDInfoCoreUtil.getMachineID(context);
    }

    /**
     *获取机器唯一码
     * 
     * @param context
     *            上下文
     * @param callBack
     *            回调接口，在线程中回调
     */
    public void getMachineID(Context context, GDInfoCoreUtil.GDMachiceIDCallBack callBack) {
        // Callback variant. If the file already exists, the ID arrives on the caller's thread; if
        // it has to be generated, the ID arrives on a worker thread.
        GDInfoCoreUtil.getMachineID(context, callBack);
    }

    /**
     * 读取广告id
     * 
     * @param context
     *            上下文
     * @return 广告id
     */
    public String getADVID(Context context) {
        // Reads the value saved beside the machine ID. It is empty after the getOtherMac fallback,
        // which writes an empty advertising ID.
        return GDInfoIOUtil.readFile(GDInfoCoreUtil.GAME_FILE_PATH + context.getPackageName(),
                GDInfoCoreUtil.GD_ADVID_FILE);
    }

    /**
     * 保存机器码
     * 
     * @param context
     *            上下文
     */
    public static void saveMachineID(Context context) {
        System.out.println("GDSDK:" + context.getPackageName());
        // No callback is passed, so this only starts generation when the file is missing and
        // returns nothing.
        GDInfoCoreUtil.saveMachineID(GDInfoCoreUtil.GAME_FILE_PATH + context.getPackageName(),
                context, null);
    }

    /**
     * 获取手机的信息
     * 
     * @param context
     * @return 手机信息
     */
    public HashMap<String, String> getPhoneInfo(Context context) {
        // Map values can be null, because getDeviceId may return null. It also needs the
        // READ_PHONE_STATE permission.
        HashMap<String, String> infos = new HashMap<String, String>();
        //获取TelephonyManager
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        //adnroidID
        String androidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Stored under the key adnroidID, which readers must match exactly.
        infos.put("adnroidID", androidID);
        //获取手机的IMEI号
        String imei = manager.getDeviceId();
        infos.put("imei", imei);
        //获取手机品牌信息
        String buildBrand = Build.BRAND;
        infos.put("buildBrand", buildBrand);
        String buildCpuAbi = Build.CPU_ABI;
        infos.put("buildCpuAbi", buildCpuAbi);
        String buildDevice = Build.DEVICE;
        infos.put("buildDevice", buildDevice);
        String buildManufacturer = Build.MANUFACTURER;
        infos.put("buildManufacturer", buildManufacturer);
        String buildModel = Build.MODEL;
        infos.put("buildModel", buildModel);
        // Build.VERSION.SDK holds the API level as a string.
        String buildVersion = Build.VERSION.SDK;
        infos.put("buildVersion", buildVersion);

        String buildProduct =Build.PRODUCT;
        infos.put("buildProduct", buildProduct);

        String buildScreenLayoutSize = "";
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Numeric values are stored in their string form, e.g. a density of 2.0 becomes "2.0".
        infos.put("density", density + "");
        int widthPixels = displayMetrics.widthPixels;
        infos.put("widthPixels", widthPixels + "");
        int heightPixels = displayMetrics.heightPixels;
        infos.put("heightPixels", heightPixels + "");
        float buildXdpi = displayMetrics.xdpi;
        infos.put("xDpi", buildXdpi + "");
        float buildYdpi = displayMetrics.ydpi;
        infos.put("yDpi", buildYdpi + "");
        infos.put("screenLayoutSize", buildScreenLayoutSize);
        
        // Country code only, which is an empty string when the locale has no country.
        String locale = context.getResources().getConfiguration().locale.getCountry();
        infos.put("locale", locale);

        String os = Build.VERSION.RELEASE;
        infos.put("os", os);
        // Combined MCC and MNC of the SIM operator, a string of five or six digits.
        String mccmnc = manager.getSimOperator();
        infos.put("mccmnc", mccmnc);

        return infos;
    }

}
