/*
 * Runs HTTP calls on one shared OkHttp client. download fetches a relative path from the CDN, at
 * most one call per path at a time, and the shared httpCallback writes the body into the cache
 * with saveFile and reports true or false. request fetches any URL and hands back the raw body, or
 * null on failure. The callbacks of both run on OkHttp worker threads, not on the caller's thread.
 * saveFile uses isUnderRoot to refuse any path that resolves outside UpdateProxy.rootPath.
 */
package com.zentalix.google;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ResourceUtils {
    private static String TAG = "ResourceUtils";
    /**
     * Holds the callback of each download in flight, keyed by relative path; synchronized because
     * downloads start on one thread and finish on OkHttp threads.
     */
    private static Map<String, ResCallback> callbackMap = Collections.synchronizedMap(new HashMap<String, ResCallback>());
    private static OkHttpClient httpClient = new OkHttpClient().newBuilder()
        .connectTimeout(50000, TimeUnit.MILLISECONDS)
        .readTimeout(50000, TimeUnit.MILLISECONDS)
        .build();
    
    private static Callback httpCallback = new Callback(){
        @Override
        public void onFailure(Call call, final IOException e) {
            // The tag is the relative path set in download, the same key that callbackMap uses.
            String url = (String)(call.request().tag());
            ResCallback cb = callbackMap.get(url);
            if(cb != null){
                // Removed before the callback runs, so the callback can start a new download of
                // the same path.
                callbackMap.remove(url);
                cb.callback(url, false);
            }
        }
        
        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            String url = (String)(call.request().tag());
            ResCallback cb = callbackMap.get(url);
            if(cb != null){
                callbackMap.remove(url);
                Boolean ret = false;
                // Any status other than 200 skips saving and reports false.
                if( response.code() == 200){
                    byte[] data = response.body().bytes();
                    ret = saveFile(url, data);
                }
                cb.callback(url, ret);
            }
            response.close();
        }
    };
    
    public static void download(String url, ResCallback cb) {
        String tempurl = ComConst.getRelativURL(url);
        ResCallback resCb = callbackMap.get(tempurl);
        // A second download of a path still in flight is dropped: its callback is never called,
        // and only the first caller hears the result.
        if(resCb != null){  //已经存在
            return;
        }
        callbackMap.put(tempurl, cb);
        url = "https://cdn.gamehost.example/"+tempurl; //下载地址
        Request request = new Request.Builder()
            .url(url)
            .tag(tempurl)
            .build();
        httpClient.newCall(request).enqueue(httpCallback);
    }

    public static void request(String url, ReqCallback cb) {
        // With a null or empty URL the callback runs at once, on the caller's thread, with null
        // data.
        if ( url==null || url.equals("")){
            if (cb != null) {
                cb.callback(url, null);
            }
            return;
        }
        Request request = new Request.Builder()
            .url(url)
            .tag(cb)
            .build();
        httpClient.newCall(request).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, final IOException e) {
                ReqCallback cb = (ReqCallback)(call.request().tag());
                if(cb != null){
                    cb.callback(call.request().url().toString(), null);
                }
            }
            
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                ReqCallback cb = (ReqCallback)(call.request().tag());
                if(cb != null){
                    byte[] data = null;
                    if ( response.code() == 200){
                        data = response.body().bytes();
                    }
                    cb.callback(call.request().url().toString(), data);
                }
                response.close();
            }
        });
    }

    /**
     * Returns false for a null name, null or empty data, a path outside the root or a thrown
     * exception; only the exception case counts toward UpdateProxy.saveFileError.
     */
    public static Boolean saveFile(String filename, byte[] data) {
        Boolean ret = false;
        if (filename == null) {
            return ret;
        }
        if (data == null || data.length == 0) {
            return ret;
        }
        filename = ComConst.getRelativURL(filename);

        String cachename = UpdateProxy.rootPath+filename;
        try {
            File file = new File(cachename);
            if (!isUnderRoot(file)) {
                Log.d(TAG, "保存文件失败:"+cachename);
                return ret;
            }
            // An existing file is deleted and rewritten; for a new file the parent directories are
            // made first.
            if (file.exists()) {
                file.delete();
            } else {
                String dir = file.getParent();
                File efile = new File(dir);
                if (!efile.exists())
                    efile.mkdirs();
            }
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                outStream.write(data);
                outStream.flush();
            }
            ret = true;
        } catch (Exception e) {
            Log.d(TAG, "保存文件失败:"+cachename);
            UpdateProxy.saveFileError();
        }
        return ret;
    }

    private static boolean isUnderRoot(File file) throws IOException {
        String root = UpdateProxy.rootPath;
        if (root == null) {
            return false;
        }
        // Canonical paths resolve ".." and symbolic links, so a name like "a/../../x" is judged by
        // where it really lands.
        String base = new File(root).getCanonicalPath();
        // The trailing separator stops a sibling such as "/cache/root2/f" from matching the root
        // "/cache/root".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
};
