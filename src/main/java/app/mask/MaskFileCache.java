/*
 * Downloads a URL into the app cache directory, naming the file after the URL's last path segment.
 * It reports the file's absolute path or a failure through DownloadCallback. getCacheFileForUrl
 * builds the target through getCacheFile and getCacheDirectory, which creates the directory if it
 * is missing.
 */
package app.mask;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class MaskFileCache {

    public interface DownloadCallback {
        void onFailure();

        void onSuccess(String path);
    }

    public static void downloadToCache(Context context, String url, String type, final DownloadCallback callback) {
        // Fails at once, without a request, when context is null or the target's directory could
        // not be created.
        final File cacheFileForUrl = getCacheFileForUrl(context, url, type);
        if (cacheFileForUrl == null || !cacheFileForUrl.getParentFile().isDirectory()) {
            callback.onFailure();
        } else {
            HttpClientHolder.get(url, null, new FileAsyncHttpResponseHandler(cacheFileForUrl) {
                @Override // com.loopj.android.http.FileAsyncHttpResponseHandler
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    callback.onFailure();
                }

                @Override // com.loopj.android.http.FileAsyncHttpResponseHandler
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    callback.onSuccess(file.getAbsolutePath());
                }
            });
        }
    }

    /**
     * Joined without a separator: cacheDir "/c", dirName "/masks", subDir "" gives "/c/masks".
     * mkdir creates one level and its result is ignored.
     */
    public static File getCacheDirectory(Context context, String subDir, String dirName) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir() + dirName + subDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getCacheFile(String fileName, Context context, String subDir, String type) {
        if (context == null) {
            return null;
        }
        // type is passed as dirName, so it becomes the directory under the cache root, e.g.
        // "/masks".
        File fileCacheDirectory = getCacheDirectory(context, subDir, type);
        if (fileCacheDirectory == null) {
            return null;
        }
        return new File(fileCacheDirectory, fileName);
    }


    /**
     * A URL with no slash is used whole as the name, since lastIndexOf returns -1 and substring
     * starts at 0.
     */
    public static File getCacheFileForUrl(Context context, String url, String type) {
        // The file name is the text after the last slash, e.g. "a/b/c.zip" gives
        // "c.zip".
        return getCacheFile(url.substring(url.lastIndexOf('/') + 1), context, "", type);
    }
}
