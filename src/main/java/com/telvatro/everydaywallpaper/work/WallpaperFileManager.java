/*
 * Resolves a wallpaper image to a local JPEG named by the image id. It prefers a folder named
 * after the app under external storage, then the external cache directory. When neither file
 * exists, downloadImage fetches the image URL with OkHttp into a temporary file in the cache
 * directory and renames it to the cache path. The file found or written is returned, or null when
 * none could be obtained.
 */
package com.telvatro.everydaywallpaper.work;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WallpaperFileManager {
    private static WallpaperFileManager instance;
    private WallpaperFileManager() {
        super();
    }


    public static WallpaperFileManager getInstance() {
        if (instance == null) {
            instance = new WallpaperFileManager();
        }

        return instance;
    }


    /**
     * Calling getSavedImagePath creates the app folder as a side effect.
     */
    private File getExistingFile(EverydayImage photo, Context appContext) {
        String cachePath = getCachePath(photo, appContext);
        File cacheFile = new File(cachePath);
        String appDirPath = getSavedImagePath(photo, appContext);
        File appDirFile = new File(appDirPath);
        if (appDirFile.exists()) {
            return appDirFile;
        } else if (cacheFile.exists()) {
            return cacheFile;
        }
        return null;
    }

    private String getCachePath(EverydayImage photo, Context context) {
        // Without an external cache directory, for example when that storage is unavailable, the
        // path is empty.
        if (context.getExternalCacheDir() == null) {
            return  "";
        }
        return context.getExternalCacheDir().toString() + File.separator + photo.getId() + ".jpg";
    }

    private String getStorageDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name);
    }

    private String getSavedImagePath(EverydayImage photo, Context context) {
        String dirName = getStorageDir(context);
        File dir = new File(dirName);
        if (!dir.exists()) {
            // mkdir makes only the last folder level and its result is ignored; the path is
            // returned either way.
            dir.mkdir();
        }
        return dirName + File.separator + photo.getId() + ".jpg";
    }

    /**
     * An existing file is returned without any network call. Returns null when there is no URL,
     * when the server answers with an error status (nothing is cached, so a later call tries
     * again), or on an IO failure after deleting any file at the cache path.
     */
    public File downloadImage(NextWallpaperImage nextWallpaperImage, Context appContext) {

        File existing = getExistingFile(nextWallpaperImage, appContext);
        if (existing != null) {
            return existing;
        } else if (nextWallpaperImage == null || TextUtils.isEmpty(nextWallpaperImage.getUrl())){
            return null;
        }

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder()
                .url(nextWallpaperImage.getUrl());
        Request request = builder.build();
        // Try-with-resources closes the response and its body on every path, including early
        // returns.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            if (response != null) {
                ResponseBody responseBody = response.body();

                if (responseBody != null) {
                    String finalCachePath = getCachePath(nextWallpaperImage, appContext);
                    // download to a temporary file first, then rename it to the cache path
                    String tmpPath = finalCachePath.replace(".jpg", "_undownloaded");
                    File tmp = new File(tmpPath);
                    if (tmp.exists()) {
                        tmp.delete();
                    }

                    try (InputStream is = responseBody.byteStream(); OutputStream os = new FileOutputStream(tmp)) {
                        // Copies the body in 1 KB chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        //read from is to buffer
                        while ((bytesRead = is.read(buffer)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }

                        //flush OutputStream to write any buffered data to file
                        os.flush();
                    }
                    tmp.renameTo(new File(finalCachePath));
                    // After the rename, existing points at the final cache path. When the body is
                    // null, existing stays null and the method returns null.
                    existing = new File(finalCachePath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            String path = getCachePath(nextWallpaperImage, appContext);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            return null;

        }
        return existing;
    }
}
