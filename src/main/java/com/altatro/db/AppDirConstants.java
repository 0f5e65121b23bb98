/*
 * Resolves the app's working, download, cache, icon, picture and backup directory paths once, when
 * the class loads. It prefers a hidden folder on external storage and falls back to an app-private
 * cache folder when that folder cannot be created.
 */
package com.altatro.db;

import android.os.Environment;

import com.altatro.util.LogUtil;

import java.io.File;
import java.io.IOException;

public class AppDirConstants
{
    public static String WORK_DIR;

    public static String DOWNLOAD_DIR;

    public static String CACHE_DIR;

    public static String CACHE_APP_ICON_DIR;

    public static String CACHE_APP_PIC_DIR;

    public static String BACKUP_DIR;


    static
    {
        WORK_DIR = Environment.getExternalStorageDirectory() + "/.yidonghui/";//屏蔽目录
        // mkdirs returns false also when the folder already exists, so the fallback below runs
        // only if creation failed and the folder is still absent.
        File file = new File(WORK_DIR);
        // Set from the external path first; the fallback overwrites it only after both chmod calls
        // return without throwing.
        DOWNLOAD_DIR = WORK_DIR+"download/";//下载目录
        // 获得工作路径
        if (!file.mkdirs() && !file.exists())
        {
            // 创建工作路径，创建失败
            // 可能是SDCARD为只读
            // 此时改用/data/data的方式保存数据
            File newWorkDir = new File("/data/data/com.altatro.ui/cache/" + "/.yidonghui/");
            newWorkDir.mkdirs();
            WORK_DIR = newWorkDir.getAbsolutePath() + "/";//屏蔽另外的目录
            try
            {
                Runtime.getRuntime().exec("chmod 711 /data/data/com.altatro.ui/cache").waitFor();
                Runtime.getRuntime().exec("chmod 711 /data/data/com.altatro.ui/cache/.yidonghui/").waitFor();
                DOWNLOAD_DIR = WORK_DIR + "download/";
                File f = new File(DOWNLOAD_DIR);
                f.mkdirs();
                Runtime.getRuntime().exec("chmod 711 " + DOWNLOAD_DIR).waitFor();
            }
            catch (InterruptedException e)
            {
                LogUtil.i("AppDirConstants", e.toString());
            }
            catch (IOException e)
            {
                LogUtil.i("AppDirConstants", e.toString());
            }
        }

        // Built after any fallback, so these follow the final WORK_DIR; they are path strings only
        // and are not created here.
        CACHE_DIR = WORK_DIR + "cache/"; //缓存目录
        CACHE_APP_ICON_DIR = CACHE_DIR + "icons/"; //图标目录
        CACHE_APP_PIC_DIR = CACHE_DIR + "pics/"; //图片目录
        BACKUP_DIR = WORK_DIR + "backup/"; //备份目录
    }
}
