/*
 * Loads images over the network on a new thread per call, decoding the stream with BitmapFactory.
 * display posts the decoded bitmap to the main looper through the shared Handler, while loadImage
 * leaves delivery to the listener. Nothing is cached, so each call downloads again.
 */
package lib.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sollalix.zhuishushenqi.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lib.common.image.ImageLoadListener;

/** Shows an image from the network in a view: the placeholder first, the picture once loaded. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(final ImageView view, final String url, int placeholderRes) {
        // Touches the view on the calling thread, so display must be called from the main thread.
        view.setImageResource(placeholderRes);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // Views may only be changed on the main thread, hence the post; a stream that
                    // does not decode leaves the placeholder in place.
                    mainHandler.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                Logger.warn("ImageLoader", url + ": " + e);
            }
        }, "ImageLoader").start();
    }

    /** Loads the picture alone, on a background thread, and tells the listener there. */
    public void loadImage(final String url, final ImageLoadListener listener) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    // Sends an undecodable stream down the same failure path as a network error.
                    throw new IOException("not an image");
                }
                // Called on the worker thread with a null view; a listener that updates views must
                // switch threads itself.
                listener.onLoadingComplete(url, null, bitmap);
            } catch (IOException e) {
                listener.onLoadingFailed(url, null, e);
            }
        }, "ImageLoader").start();
    }
}
