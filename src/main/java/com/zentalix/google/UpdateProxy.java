/*
 * Keeps the on-device resource cache for the game in static state shared by every caller.
 * MainActivity calls initCacheUrl before starting the engine; it decides canCache, sets rootPath
 * under the external cache directory and clears a stale native_md5_file.json. cacheSetup, which
 * does its work only once, and updateRes take JSON requests, download through ResourceUtils and
 * answer with GameSdkUtils.sendToGame. Save failures from ResourceUtils go to saveFileError, which
 * turns caching off at the fifth one.
 */
package com.zentalix.google;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProxy {
    private static String TAG = "UpdateProxy";
    
    /**
     * Stays null until initCacheUrl runs, so asset reads before that return null.
     */
    static MainActivity context; //游戏主程序
    /**
     * Turned off by missing storage, a shipped native_md5 asset, a failed directory setup, a bad
     * setup request or repeated save failures; no code here turns it back on.
     */
    static Boolean canCache = true; //缓存开启
    static File cacheDir; //缓存根目录
    /**
     * Null until readLocalCacheData runs; ends with "/" because getFileDirByUrl output does, so
     * relative names are appended directly.
     */
    static String rootPath; //缓存文件根目录
    static String local_md5 = "resource/local_md5.json";  //本地的md5文件名
    static String native_md5_file = "resource/native_md5_file.json";  //md5文件名
    static Boolean setuped = false; //是否安装了
    static int errorCount = 0;  //文件存储出错次数，达到五次关闭缓存

    public static void initCacheUrl(MainActivity activity) {  //缓存目录
        context = activity;
        if (context == null) {
            canCache = false;
            Log.d(TAG, "缓存目录初始化失败, 权限不足!");
            return;
        }
        
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            canCache = false;
            Log.d(TAG, "未找到sdcard!");
            return;
        }

        Boolean ret = checkAssetExites(native_md5_file);  //读取asset下的缓存文件, 一定要删除该文件
        // A copy of this file among the assets disables caching for the whole run and shows a
        // toast.
        if (ret == true) {  //读取到该文件
            canCache = false;
            Toast.makeText(context, "请删除文件assets/game/resource/native_md5_file.json", Toast.LENGTH_LONG).show();
            return;
        }

        // Must run before checkCacheExites, which needs the cacheDir and rootPath set here.
        readLocalCacheData(); //读取缓存目录
        ret = checkCacheExites(native_md5_file); //缓存本地里面读取是否存在
        if (ret == true) {  //缓存存在此文件, 删除该文件
            deleteCacheFile(native_md5_file);
        }
    }

    private static void readLocalCacheData() {  //读取缓存目录文件
        try {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                // With no external cache directory, ComConst.preloadUrl keeps whatever value it
                // already had.
                ComConst.preloadUrl = dir.getPath()+"/";
            }
            // Example: getFileDirByUrl turns the CDN base into "https/cdn.gamehost.example/", so a
            // preloadUrl of "/ext/cache/" gives the root "/ext/cache/https/cdn.gamehost.example/".
            rootPath = ComConst.preloadUrl + getFileDirByUrl("https://cdn.gamehost.example/");
            cacheDir = new File(rootPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            Log.d(TAG, "缓存目录："+rootPath);
        } catch (Exception e) {
            canCache = false;
            Log.d(TAG, "创建缓存目录失败！"+e.getMessage());
        }
    }
    
    public static void cacheSetup(JSONObject obj) {  //缓存初始化
        // A repeat call replies with the current canCache and does no new work.
        if (setuped == true) {
            sendSetupResult(SendKey.cache_setup, canCache);
            return;
        }
        setuped = true;
        if (obj == null) {
            canCache = false;
            sendSetupResult(SendKey.cache_setup, canCache);
            return;
        }
        try {
            //第一次安装游戏，或者热更新资源下载
            String filename = obj.getString("filename");
            // A missing "filename" key throws and turns caching off below. Example: "v2.json"
            // becomes "resource/v2.json", looked up in the assets first and then in the cache.
            filename = "resource/" + filename;
            Boolean ret = checkAssetExites(filename); //优先程序存取
            if (ret == false) {
                ret = checkCacheExites(filename);
            }
            if (ret == true) {
                sendSetupResult(SendKey.cache_setup, canCache);
            } else {
                // Before the new list is fetched, an old native_md5_ file is removed from the
                // cache directory.
                deleteLocalMd5File();  //删除本地存放的md5文件
                ResourceUtils.download(filename, new ResCallback(){
                    public void callback(String url, Boolean ret) {
                        // The reply carries canCache, not the download result, so a failed
                        // download still reports 1 unless caching was turned off meanwhile; if the
                        // path is already downloading, this callback never runs and no reply goes
                        // out.
                        sendSetupResult(SendKey.cache_setup, canCache);
                    }
                });                
            }
        } catch (JSONException e) {
            canCache = false;
            sendSetupResult(SendKey.cache_setup, canCache); //出错，后台不开启缓存
        }
    }

    /**
     * Deletes only the first regular file in rootPath/resource/ whose name contains "native_md5_",
     * then stops; any error is ignored.
     */
    private static void deleteLocalMd5File() {
        if (rootPath == null)
            return;
        String dirname = rootPath + "resource/";
        File dir = new File(dirname);
        if (!dir.exists()) {
            return;
        }
        try {
            File[] files = dir.listFiles();
            int len = 0;
            if (files != null) {
                len = files.length;
            }
            for (int i=0; i<len; i++) {
                File file = files[i];
                if (file.isFile()) {
                    String filename = file.getName();
                    int index = filename.indexOf("native_md5_");
                    if (index >= 0) {
                        file.delete();
                        return;
                    }
                }
            }
        } catch (Exception e) {}
    }
 
    public static void updateRes(JSONObject obj) { //资源更新
        // A null request gets no reply at all.
        if (obj == null) {
            return;
        }
        String url = null;
        try {
            //热更新资源下载
            url = obj.getString("url");
            // With caching off, the game is told at once, with r = 0, that the file was not
            // cached.
            if (canCache == false) {
                sendResUpdate(url, false);
                return;
            }
            ResourceUtils.download(url, new ResCallback(){
                public void callback(String url, Boolean ret) {
                    if (ret == true) {
                        Log.d(TAG, "加载资源："+url);
                    }
                    sendResUpdate(url, ret);
                }
            });
        } catch (JSONException e) {
            // If "url" was missing, url is still null and sendResUpdate sends nothing.
            sendResUpdate(url, false); //出错，不重定向
        }
    }
    
    private static Boolean checkAssetExites(String filename) {  //查询asset下文件是否存在
        byte[] data = readAssetFile(filename);
        // An empty asset counts as absent.
        if (data != null && data.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static byte[] readAssetFile(String filename) { //读取asset文件, 不存在则返回null
        byte[] data = null;
        try {
            AssetManager assetManager = context.getAssets();
            // Asset names are looked up under the game folder: "resource/x.json" opens
            // "game/resource/x.json".
            filename = "game/"+filename;
            try (InputStream ins = assetManager.open(filename)) {
                // available() is taken as the size; a missing file, a zero size or a null context
                // all end in null.
                int len = ins.available();
                if (len > 0) {
                    byte[] buffer = new byte[len];
                    ins.read(buffer);
                    data = buffer;
                }
            }
        } catch (Exception e) {}
        return data;
    }
    
    private static Boolean checkCacheExites(String filename) { //查询文件是否存在
        try {
            if (cacheDir != null) {
                // Names are relative to rootPath, such as "resource/native_md5_file.json".
                String cachename = rootPath+filename;
                File file = new File(cachename);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }

    private static Boolean deleteCacheFile(String filename) {
        try {
            if (cacheDir != null) {
                String cachename = rootPath+filename;
                File file = new File(cachename);
                if (file.exists()) {
                    // Returns the result of the delete, and false when the file is absent or the
                    // cache was never set up.
                    return file.delete();
                }
            }
        } catch (Exception e) {}
        return false;
    }
    
    private static void sendSetupResult(String key, Boolean ok) {  //初始化结果发送游戏
        try {
            JSONObject args = new JSONObject();
            // The game gets {"r": 1} for true and {"r": 0} for false under the given key.
            int r = ok ? 1 : 0;
            args.put("r", r);
            GameSdkUtils.sendToGame(key, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void sendResUpdate(String url, Boolean ret) { //更新资源，资源加载后返回结果
        // Without a URL no message is sent, so the game hears nothing for such a request.
        if (url == null || url.equals("")) {
            return;
        }
        try {
            JSONObject args = new JSONObject();
            int r = ret ? 1 : 0;
            args.put("url", url);
            args.put("r", r);
            GameSdkUtils.sendToGame(SendKey.res_update, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getFileDirByUrl(String url) {
        url = url.substring(0, url.lastIndexOf('/')+1);
        url = url.replaceFirst("://", "/");
        url = url.replace(":", "#0A");
        return url;
    }

    public static void saveCacheData(String data) { //保存本地数据
        // Nothing is written until the cache directory exists.
        if (data == null || cacheDir == null || !cacheDir.exists()) {
            return;
        }
        try {
            // Encoded with the platform default charset; the file at rootPath plus
            // resource/local_md5.json is overwritten on each call.
            byte[] fdata = data.getBytes();
            String filename = rootPath + local_md5;
            File file = new File(filename);
            if (!file.exists()) {
                File edir = new File(file.getParent());
                if (!edir.exists())
                    edir.mkdirs();
            }
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                outStream.write(fdata);
                outStream.flush();
            }
        } catch (Exception e) {
            Log.d(TAG, "缓存数据保存失败!");
        }
    }

    public static void saveFileError() {
        errorCount++;
        // Because of >=, the fifth and every later failure each send cache_change with r = 0
        // again.
        if (errorCount >= 5) {
            canCache = false;
            sendSetupResult(SendKey.cache_change, canCache);
        }
    }

}
