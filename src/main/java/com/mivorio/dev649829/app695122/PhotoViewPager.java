package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The page asked for by setCurrentItem until a page is selected; null then.
     */
    Integer pendingItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Set before super, which may already select the page.
        pendingItem = item;
        super.setCurrentItem(item, smoothScroll);
    }
}
