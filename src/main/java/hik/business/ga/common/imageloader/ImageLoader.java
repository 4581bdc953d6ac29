/*
 * Loads a bitmap from a URL into an ImageView. loadView queues the work on a pool of two threads,
 * where download fetches and decodes the image. The result is then posted to the main thread,
 * which is the thread that may touch views. One instance is created when the class loads and is
 * shared through getInstance, so at most two downloads run at once and the others wait in the
 * queue.
 */
package hik.business.ga.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台线程下载并解码，在主线程设置到ImageView
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    /**
     * The timeout is ten seconds, and it applies to both connecting and reading.
     */
    private static final int TIMEOUT = 10 * 1000;

    private static ImageLoader mInstance = new ImageLoader();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return mInstance;
    }

    /**
     * A failed download or an undecodable image leaves the view as it is.
     */
    public void loadView(final String url, final ImageView imageView) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // setImageBitmap has to run on the main thread, so the bitmap is handed over
                // through the main-looper handler.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Only status 200 counts as success. A 404 or a 204, for example, is logged with its
            // code and gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "load " + url + " failed: " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, and loadView treats that
                // the same as a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL, a timeout or a network error, is logged and
            // turned into null instead of escaping the worker thread.
            Log.e(TAG, "load " + url + " failed", e);
            return null;
        } finally {
            // This runs on every path, including the early return for a bad status. connection is
            // null only when building or opening the URL failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
