/*
 * Callbacks for one image load; ImageLoader calls failure or completion on its worker thread and
 * passes a null view.
 */
package lib.common.image;

import android.graphics.Bitmap;
import android.view.View;

/** Told how loading an image went. */
public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, Throwable cause);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);
}
