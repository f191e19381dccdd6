/*
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview), which this build does not
 * get from a registry: only its photo tap listener, which PhotoView here calls.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place in the view as fractions of its width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
