package com.mivorio.dev649829.app695122;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for the asset image that its tag names.
 */
public class ImageLoadRequest {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    /**
     * Sets the loaded image, unless the view has been tagged for another image since the request.
     */
    void deliver(BitmapDrawable drawable) {
        // A view retagged for another path, or with no tag, drops this late image.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
