/*
 * Sizes an ImageView so its box follows the drawable's intrinsic proportions. The constructor
 * reads the adjust flags, reference id and ratios once into final fields. onMeasure first
 * optionally caps the available content space to a ratio of an ancestor's size, found by walking
 * up the parent chain by id. It then fits the drawable into that space according to the flags and
 * hands exact measure specs to ImageView.onMeasure.
 */
package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Displays image within bounds according to a given aspect ratio. It is also possible to adjust size based on a given master view
 */
public class AspectRatioImageView extends ImageView {

    /**
     * Adjust width
     */
    private final boolean adjustWidth;
    /**
     * Adjust height
     */
    private final boolean adjustHeight;
    /**
     * Master view
     */
    private final int referenceViewId;
    /**
     * Width ratio
     */
    private final double widthRatio;
    /**
     * Height ratio
     */
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // Uses defStyle as the default style attribute and no default style resource. Every value
        // is copied into a final field before recycle(), since the TypedArray must not be read
        // after recycling.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The adjust attribute is a bit flag: bit 1 adjusts width, bit 2 height; value 3 sets both.
        adjustWidth = (array.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustHeight = (array.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // -1 means no reference view and turns off the ancestor search in onMeasure.
        referenceViewId = array.getResourceId(R.styleable.AspectRatioImageView_referenceView, -1);
        widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        // Both ratios default to 1. When both are exactly 1, the ancestor search is skipped even
        // if a reference view is set.
        heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int boundWidth = MeasureSpec.getSize(widthMeasureSpec);
        int boundHeight = MeasureSpec.getSize(heightMeasureSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Available content space is the spec size minus padding, taken regardless of the spec
        // mode. It goes negative when padding exceeds the spec size.
        double width = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double height = MeasureSpec.getSize(heightMeasureSpec) - vPadding;
        if (referenceViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // The search starts at the direct parent, so this view's own id never matches. It ends
            // with no effect once a parent is not a View.
            View v = getParent() instanceof View ? (View) getParent() : null;
            while (v != null) {
                if (v.getId() == referenceViewId) {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    if (lp != null) {
                        // Calculate desired dimensions so we can adjust based on it
                        double dWidth;
                        double dHeight;
                        // Only a positive layout size is an explicit pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured size is used
                        // instead, which may be 0 before it has been measured.
                        if (lp.width > 0) {
                            dWidth = lp.width * widthRatio - hPadding;
                        } else {
                            dWidth = v.getMeasuredWidth() * widthRatio - hPadding;
                        }
                        if (lp.height > 0) {
                            dHeight = lp.height * heightRatio - vPadding;
                        } else {
                            dHeight = v.getMeasuredHeight() * heightRatio - vPadding;
                        }
                        // A cap only shrinks the space, and a non-positive target is ignored.
                        // Example: ancestor width 600, widthRatio 0.5 and padding 20 give 280, so
                        // an available 500 becomes 280 while an available 200 stays 200.
                        if (dHeight > 0 && height > dHeight) {
                            height = dHeight;
                        }
                        if (dWidth > 0 && width > dWidth) {
                            width = dWidth;
                        }
                    } // else LayoutParam not resolved yet
                    // Stops at the first ancestor with the id, even when its layout params are
                    // null, so a farther ancestor with the same id is never consulted.
                    break;
                }
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
        }
        Drawable d = getDrawable();
        if (d != null) {
            if (adjustWidth && adjustHeight) {
                double imgWidth = d.getIntrinsicWidth();
                double imgHeight = d.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so such images fall back to the
                // default measurement.
                if (imgWidth > 0 && imgHeight > 0) {
                    double wf = Math.abs(width / imgWidth);
                    double hf = Math.abs(height / imgHeight);
                    // Taking the smaller factor fits the drawable inside both limits. Example:
                    // space 400x300 and image 200x100 give wf 2, hf 3 and r 2, so the content
                    // becomes 400x200 before padding is added back.
                    double r = Math.min(wf, hf);
                    // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                    // values. The EXACTLY specs make the superclass take these sizes as given.
                    int newWidth = (int) ((r * imgWidth) + 0.5) + hPadding;
                    int newHeight = (int) ((r * imgHeight) + 0.5) + vPadding;
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
                    super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
                } else {
                    // Can not calculate size - default to superclass
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustWidth) {
                double imgWidth = d.getIntrinsicWidth();
                if (imgWidth > 0) {
                    double imgHeight = d.getIntrinsicHeight();
                    // With only bit 1 set, the incoming width spec is kept and the height is
                    // derived from it. Example: width 300 with a 600x400 image gives 200 plus
                    // vertical padding.
                    int newHeight = (int) ((imgHeight * width / imgWidth) + 0.5) + vPadding;
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, childHeightMeasureSpec);
                } else {
                    // Can not calculate size - default to superclass
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustHeight) {
                double imgHeight = d.getIntrinsicHeight();
                if (imgHeight > 0) {
                    double imgWidth = d.getIntrinsicWidth();
                    // With only bit 2 set, the height spec is kept and the width follows from it.
                    // Example: height 150 with a 600x400 image gives 225 plus horizontal padding.
                    int newWidth = (int) ((imgWidth * height / imgHeight) + 0.5) + hPadding;
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
                    super.onMeasure(childWidthMeasureSpec, heightMeasureSpec);
                } else {
                    // Can not calculate size - default to superclass
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // Not changing anything - just defer to superclass
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Image not set - defer to superclass
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
