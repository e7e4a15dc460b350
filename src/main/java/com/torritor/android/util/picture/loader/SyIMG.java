/*
 * Keeps one shared downloader that stores images in a folder under the app's cache directory, one
 * file per URL, named by the hex of the URL's hash code. init must run before cacheFile or
 * downloadCache, because cacheDir is null until then. downloadCache returns at once when the file
 * exists. Otherwise it fetches the image on OkHttp's threads and copies the bytes into a ".part"
 * file, which is renamed to the final name only after the whole body is written.
 */
package com.torritor.android.util.picture.loader;

import android.app.Application;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's image loader: it keeps downloaded images in the app's cache.
 */
public class SyIMG {

    private static final String TAG = "sy-img";
    /**
     * Created eagerly when the class loads and handed out by get, so every caller shares the same
     * client and cache folder.
     */
    private static final SyIMG INSTANCE = new SyIMG();

    private final OkHttpClient client = new OkHttpClient();
    private File cacheDir;

    public static SyIMG get() {
        return INSTANCE;
    }

    public void init(Application application) {
        // mkdirs does nothing when the folder is already there, so calling init again keeps what
        // is cached.
        cacheDir = new File(application.getCacheDir(), "sy-img");
        cacheDir.mkdirs();
    }

    /**
     * The cache file of the image at that URL.
     */
    public File cacheFile(String url) {
        // The name is the unsigned 32-bit hex of hashCode; for example, a hash of 255 gives a file
        // named "ff".
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    /**
     * Downloads the image into the cache, unless it is there already.
     */
    public void downloadCache(String url) {
        File file = cacheFile(url);
        // Only a finished download carries the final name, so its existence stands for a complete
        // image.
        if (file.exists()) {
            return;
        }
        // enqueue returns at once, and the callbacks below run on OkHttp's worker threads, not the
        // caller's.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "downloadCache failed: " + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx reply or a missing body.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    // The side file keeps a half-written image from passing the exists check
                    // above.
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                    }
                    // Reached only after the copy loop has ended without throwing.
                    part.renameTo(file);
                }
            }
        });
    }
}
