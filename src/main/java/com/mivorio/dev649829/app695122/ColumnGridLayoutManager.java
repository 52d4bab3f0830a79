package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid manager that on large screens raises the span count to keep columns near a reference width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak reference so a detached RecyclerView is not kept alive; empty while detached.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
    /**
     * The span count given to the constructor, from which each recalculation starts.
     */
    protected final int minSpanCount;

    /**
     * Constructor for various configurations of grid views.
     *
     * @param context     The current context.
     * @param spanCount   The minimum number of span a grid can have. Based on the device's dimensions and resources, the actual number of spans
     *                    displayed might be different
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {

        super(context, spanCount);
        this.minSpanCount = spanCount;
    }

    /**
     * Calculates span count based in view width for {@link #recyclerView}
     *
     * @param spanCount   Initial number of spans to display on a given view
     *
     * @return The span number of spans to display
     */
    protected final int calculateSpanCount(int spanCount) {

        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView != null) {
            // Zero width means not laid out yet; the count is recalculated once layout completes.
            if (recyclerView.getWidth() == 0) {
                // Requesting span count before view is laid out. Add layout observer and update
                // when layout is complete
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            } else if (ScreenUtils.isLargeScreen(recyclerView.getContext())) {
                // Look for a span that best distributes the items per column, but don't drop under the default spanCount set
                int width = recyclerView.getWidth();
                // Target column width is the reference width split across the minimum span count.
                int desiredColumnWidth = ScreenUtils.getReferenceWidth(recyclerView.getContext()) / spanCount;
                int diff = Integer.MAX_VALUE;
                int prevDiff = diff;
                int bestSpanCount = spanCount;
                // Tries up to 9 extra spans and stops once the difference grows. Example: width
                // 1200, target 250 with 4 spans: 300, 240, 200 gives 5.
                for (int i = 0; i < 9; i++) {
                    diff = Math.abs(width / (spanCount + i) - desiredColumnWidth);
                    if (diff < prevDiff) {
                        prevDiff = diff;
                        bestSpanCount = spanCount + i;
                    } else if (diff > prevDiff) {
                        break;
                    }
                }
                spanCount = bestSpanCount;
            } else {
                recyclerView.getWidth();
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {

        super.onAttachedToWindow(recyclerView);
        this.recyclerView = new WeakReference<>(recyclerView);
        // Recalculated each attach, starting from the span count given to the constructor.
        setSpanCount(calculateSpanCount(minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {

        super.onDetachedFromWindow(view, recycler);
        // Clears the reference so calculateSpanCount does nothing while detached.
        this.recyclerView = new WeakReference<>(null);
    }

    /**
     * A reusable {@link android.view.ViewTreeObserver.OnGlobalLayoutListener} that dynamically update span count based in span column target
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {

            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {

            //noinspection deprecation
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself so it runs only once per request.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(minSpanCount));
        }
    }
}
