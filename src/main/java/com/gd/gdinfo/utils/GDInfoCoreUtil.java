/*
 * Creates and keeps the machine ID and the advertising ID as files under GAME_FILE_PATH plus the
 * package name. When the ID file exists, saveMachineID only reads it back for a callback.
 * Otherwise a new thread fetches the advertising ID and the ANDROID_ID, stores the MD5 of their
 * concatenation as the machine ID with the advertising ID beside it, and then calls back. If that
 * thread throws, getOtherMac derives the ID from the ANDROID_ID alone, or from a random UUID, and
 * records an empty advertising ID.
 */
package com.gd.gdinfo.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.gd.platform.util.MD5;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

public class GDInfoCoreUtil {

    /**
     *gamedreamer目录
     */
    public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gamedreamer"
                    + File.separator;

    /**
     * 生成唯一码的文件
     */
    public static String GD_MACHINE_CODE_FILE = "machine_code.file";
    /**
     * 保存广告id的文件名
     */
    public static String GD_ADVID_FILE = "advid.file";

    /**
     * 获取机器码
     * 
     * @param context
     *            上下文
     * @return 机器码，尚未保存时为空字符串
     */
    public static String getMachineID(Context context) {
        // Stays empty when the file is missing, because generation then runs asynchronously and
        // this call returns at once.
        String machineId = "";
        String macFilePath = GAME_FILE_PATH + context.getPackageName();
        if (GDInfoIOUtil.isFileExist(macFilePath, GD_MACHINE_CODE_FILE)) {
            //如果已经保存了，直接从文件里读取机器码
            machineId = GDInfoIOUtil.readFile(macFilePath, GD_MACHINE_CODE_FILE);
        } else {
            saveMachineID(macFilePath, context, null);
        }
        return machineId;
    }

    public static void getMachineID(Context context, GDMachiceIDCallBack callBack) {
        String macFilePath = GAME_FILE_PATH + context.getPackageName();
        // With an existing file or after a successful generation, the callback receives the ID.
        saveMachineID(macFilePath, context, callBack);
    }

    /**
     * 保存机器码到文件
     * 
     * @param context
     *            上下文
     */
    public static void saveMachineID(final String macFilePath, final Context context,
                                     final GDMachiceIDCallBack callBack) {
        // When the file exists, no background work is started; without a callback, this branch has
        // no effect.
        if (GDInfoIOUtil.isFileExist(macFilePath, GD_MACHINE_CODE_FILE)) {
            if (callBack != null) {
                String machineId = GDInfoIOUtil.readFile(macFilePath, GD_MACHINE_CODE_FILE);
                callBack.callBack(machineId);
            }
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // getAdvertisingIdInfo blocks and must not be called on the main thread,
                        // which is why this runs on its own thread. Any failure goes to the outer
                        // catch.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                                        .getAdvertisingIdInfo(context);
                        // A null result counts as an empty advertising ID instead of an error.
                        String adid = adInfo == null ? "" : adInfo.getId();
                        String aid = null;
                        try {
                            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (aid == null) {
                            aid = "";
                        }
                        // e.g. adid "abc" with aid "" hashes "abc". Because the ID depends on both
                        // values, a changed advertising ID gives a different machine ID the next
                        // time the file is missing.
                        String mac = MD5.getMD5(adid + aid);
                        System.out.println("adid" + adid);
                        System.out.println("mac" + mac);
                        //保存MAC
                        GDInfoIOUtil.writeFile(macFilePath, GD_MACHINE_CODE_FILE, mac);
                        //保存ADID
                        GDInfoIOUtil.writeFile(macFilePath, GD_ADVID_FILE, adid);
                        if (callBack != null) {
                            callBack.callBack(mac);
                        }
                    } catch (Exception e) {
                        // Any exception from the lookup, the hashing or the writes falls back to
                        // getOtherMac, which writes both files again from scratch.
                        getOtherMac(context, macFilePath, callBack);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public static void getOtherMac(Context context, String macFilePath,
                                   GDMachiceIDCallBack callBack) {
        String aid = null;
        try {
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (aid == null) {
            // With no ANDROID_ID, a random UUID is hashed, so each fallback run yields a different
            // ID until one is saved.
            aid = UUID.randomUUID().toString();
        }
        String mac = MD5.getMD5(aid);
        // Write failures are only printed; the callback still receives the new ID even if it was
        // not saved.
        try {
            GDInfoIOUtil.writeFile(macFilePath, GD_MACHINE_CODE_FILE, mac);
            // An empty advertising ID records that none was obtained, so GDInfo.getADVID then
            // reads an empty value.
            GDInfoIOUtil.writeFile(macFilePath, GD_ADVID_FILE, "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (callBack != null) {
            callBack.callBack(mac);
        }
    }

    /**
     * 线程回调
     */
    public interface GDMachiceIDCallBack {
        /**
         * 
         * @param machineID
         *            机器码
         */
        public void callBack(String machineID);
    }

}
