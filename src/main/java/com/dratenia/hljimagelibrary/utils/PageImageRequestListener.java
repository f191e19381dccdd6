/*
 * A Glide request listener that ties a progress view to one image load. The constructor shows the
 * view at once, and either outcome callback hides it. Both callbacks return false, so Glide still
 * puts the resource or the error drawable on the target itself.
 */
package com.dratenia.hljimagelibrary.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows a page's progress bar while its image loads and hides it once the image or the error
 * drawable is in.
 */
public class PageImageRequestListener implements RequestListener<Drawable> {
    private final View progressBar;

    /**
     * Create it just before starting the load, since the view becomes visible as soon as the
     * listener exists.
     */
    public PageImageRequestListener(ImageView imageView, View progressBar) {
        this.progressBar = progressBar;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
            DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
