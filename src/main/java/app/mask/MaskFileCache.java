package app.mask;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class MaskFileCache {

    public interface DownloadCallback {
        void onFailure();

        void onSuccess(String str);
    }

    /**
     * Fails at once if no target file can be built or its folder is missing. On success it passes
     * the absolute path of the written file.
     */
    public static void downloadToCache(Context context, String str, String type, final DownloadCallback callback) {
        final File cacheFileForUrl = getCacheFileForUrl(context, str, type);
        if (cacheFileForUrl == null || !cacheFileForUrl.getParentFile().isDirectory()) {
            callback.onFailure();
        } else {
            HttpClientHolder.get(str, null, new FileAsyncHttpResponseHandler(cacheFileForUrl) {
                @Override // com.loopj.android.http.FileAsyncHttpResponseHandler
                public void onFailure(int i, Header[] headerArr, Throwable th, File file) {
                    callback.onFailure();
                }

                @Override // com.loopj.android.http.FileAsyncHttpResponseHandler
                public void onSuccess(int i, Header[] headerArr, File file) {
                    callback.onSuccess(file.getAbsolutePath());
                }
            });
        }
    }

    /**
     * Joined without a separator: cacheDir "/c", fileName2 "/masks", str "" gives "/c/masks".
     * mkdir creates one level and its result is ignored.
     */
    public static File getCacheDirectory(Context context, String str, String fileName2) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir() + fileName2 + str);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getCacheFile(String fileName, Context context, String str, String type) {
        if (context == null) {
            return null;
        }
        File fileCacheDirectory = getCacheDirectory(context, str, type);
        if (fileCacheDirectory == null) {
            return null;
        }
        return new File(fileCacheDirectory, fileName);
    }


    public static File getCacheFileForUrl(Context context, String str, String str2) {
        // 47 is '/', so the file name is the text after the last slash, e.g. "a/b/c.zip" gives
        // "c.zip".
        return getCacheFile(str.substring(str.lastIndexOf(47) + 1), context, "", str2);
    }
}
