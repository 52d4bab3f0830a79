/*
 * Builds one photo page from its arguments. The title, caption and caption visibility come from
 * the bundle. The photo is asked of the ImageLoader and is set at once from the cache, or later by
 * the tagged request. The arguments bundle holds the page's lasting state. The caption view is
 * held only between onCreateView and onDestroyView.
 */
package com.mivorio.dev649829.app695122;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /**
     * This field is not part of the arguments, so it lives only as long as this fragment object.
     */
    private ImageLoader imageLoader;
    /**
     * This field is non-null only while the page has a view, and setCaptionVisible checks it
     * before touching the view.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        AspectRatioImageView photo = page.findViewById(R.id.photo);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        captionView.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page that the activity recreated has lost the loader that newInstance was given.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag must be set before the load. ImageLoadRequest delivers only while the tag still
        // equals this path, so a view retagged for another photo is left alone.
        photo.setTag(assetPath);
        BitmapDrawable cached = imageLoader.loadDrawable(assetPath, new ImageLoadRequest(photo, assetPath));
        // Null means a miss, and the background decode then sets the image through the request.
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        // Long-pressing the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is cleared so that a caption change made while the page has no view only updates
        // the arguments and leaves the destroyed view untouched.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. A page without a view yet takes
     * the state when its view is created.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The arguments are written first, so a page whose view is rebuilt later shows the latest
        // choice.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
