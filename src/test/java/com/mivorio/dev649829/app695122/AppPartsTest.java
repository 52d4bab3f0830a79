/*
 * Checks smaller parts of the app on a 360x640 dp xxhdpi screen, which is 1080x1920 px. The parts
 * are the application's bus and resources, Glide's decode format, and how AspectRatioImageView
 * sizes a photo. Also covered are how ColumnGridLayoutManager picks its span count, when an
 * interstitial runs its after-ad action, the audio receiver's pause flag and the preferences
 * fragment. Several tests read private fields by name through ReflectionHelpers, so renaming those
 * fields breaks them.
 */
package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.squareup.otto.Bus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppPartsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void applicationKeepsItsBusAndResources() {
        assertTrue(app instanceof MivorioApplication);
        assertNotNull(MivorioApplication.getAppResources());
        assertTrue(ReflectionHelpers.getField(app, "eventBus") instanceof Bus);
    }

    @Test
    public void glideTakesTheDecodeFormatOfTheModuleThatTheManifestNames() {
        // Glide's format is read from its private decodeFormat field, so it reflects whatever
        // module the manifest names.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(Glide.get(app), "decodeFormat"));
    }

    /**
     * Measures and lays out the window at exactly the screen's 1080x1920 px, so measured sizes can
     * be checked without waiting for a frame.
     */
    private static View laidOut(Activity activity) {
        View window = activity.getWindow().getDecorView();
        window.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return window;
    }

    @Test
    public void photoPageFitsThePhotoAndCapsItsHeightByThePager() throws Exception {
        // Opening the viewer at page 1 gives pages 0 and 1 views, and their fragments are reached
        // through fragmentRefs.
        Intent intent = new Intent(app, Gallery111758_Content.class).putExtra("index_position", 1);
        Gallery111758_Content activity = Robolectric.buildActivity(Gallery111758_Content.class, intent).setup().get();
        View[] photos = new View[2];
        for (int page = 0; page < 2; page++) {
            final AspectRatioImageView photo = activity.pagerAdapter.fragmentRefs.get(page).get()
                    .getView().findViewById(R.id.photo);
            // Images arrive from the background loader, so each page is awaited until its drawable
            // is set.
            Screens.await(() -> photo.getDrawable() != null);
            photos[page] = photo;
        }
        laidOut(activity);
        // 640x480 fits the width.
        assertEquals(1080, photos[0].getMeasuredWidth());
        // The height follows the aspect: 1080 * 480 / 640 = 810.
        assertEquals(810, photos[0].getMeasuredHeight());
        // 480x800 would be 1800 high: capped at 0.8 of the pager's height, at its own aspect.
        int cap = (int) Math.round(activity.pager.getMeasuredHeight() * 0.8);
        assertEquals(cap, photos[1].getMeasuredHeight());
        // The width follows the capped height at 480:800; for example, a cap of 1400 px would give
        // 1400 * 480 / 800 = 840.
        assertEquals(Math.round(cap * 480 / 800.0), photos[1].getMeasuredWidth());
    }

    /**
     * Builds an unmeasured image view with the given adjust flag and a 200x100 drawable, an aspect
     * of 2:1.
     */
    private static AspectRatioImageView adjusting(Application app, String flag) {
        AspectRatioImageView view = new AspectRatioImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, flag).build());
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        return view;
    }

    @Test
    public void oneFlagTakesTheOtherSideFromTheImageAspect() {
        AspectRatioImageView width = adjusting(app, "width");
        width.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        // The width is fixed at 300, so the height is 300 * 100 / 200 = 150, inside the 1000
        // limit.
        assertEquals(150, width.getMeasuredHeight());

        AspectRatioImageView height = adjusting(app, "height");
        height.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // The height is fixed at 300, so the width is 300 * 200 / 100 = 600.
        assertEquals(600, height.getMeasuredWidth());
    }

    @Test
    public void aReferenceViewThatIsNoAncestorCapsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AspectRatioImageView photo = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.referenceView, "@id/pager").addAttribute(R.attr.heightRatio, "0.5").build());
        activity.setContentView(photo);
        laidOut(activity);
        // The view names @id/pager with a ratio of 0.5, but no ancestor has that id, so the width
        // stays the full 1080 px.
        assertEquals(1080, photo.getMeasuredWidth());
    }

    /**
     * Builds a three-span grid in a bare activity. The main looper runs for 100 ms so the grid is
     * attached and laid out before its span count is read.
     */
    private static RecyclerView gridWithThreeOrMoreSpans() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid;
    }

    @Test
    public void columnGridKeepsItsSpanCountOnANormalScreen() {
        // On a normal-size screen, the span count given to the constructor is kept.
        assertEquals(3, ((ColumnGridLayoutManager) gridWithThreeOrMoreSpans().getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large-land-mdpi")
    public void columnGridOnALargeScreenPicksTheSpansNearestTheReferenceColumn() {
        RecyclerView grid = gridWithThreeOrMoreSpans();
        // At mdpi, 1200 dp is also 1200 px, which is the width the span count is worked from.
        assertEquals(1200, grid.getWidth());
        // Reference column 320 / 3 = 106 px: 1200 / 11 = 109 is nearest.
        assertEquals(11, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Attached again, it starts once more from its 3 spans.
        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        parent.addView(grid);
        assertEquals(11, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    /**
     * An interstitial whose status and show result are fixed, and which may always show and is
     * always enabled.
     */
    private static final class Ad extends InterstitialHelperBase {
        private final int status;
        private final boolean shows;

        Ad(int status, boolean shows) {
            this.status = status;
            this.shows = shows;
        }

        @Override
        protected int getStatus() {
            return status;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return true;
        }

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected boolean showAd() {
            return shows;
        }
    }

    /** How many times the after-ad action has run after show, finishShow and finishDismiss. */
    private static String runs(int status, boolean shows) {
        final int[] runs = {0};
        Ad ad = new Ad(status, shows);
        ad.show(() -> runs[0]++);
        // The counts are joined as digits. For example, "011" means no run after show, one after
        // finishShow, and still one after finishDismiss.
        String counts = "" + runs[0];
        ad.finishShow();
        counts += runs[0];
        ad.finishDismiss();
        return counts + runs[0];
    }

    @Test
    public void interstitialRunsTheAfterAdActionOnceWhenItsStatusSays() {
        // Every case ends with exactly one run; only the step at which it happens changes.
        assertEquals("111", runs(InterstitialStatus.IMMEDIATE, false));
        assertEquals("111", runs(InterstitialStatus.AFTER_SHOW, true));
        // When showAd returns false, ON_SHOW still runs the action at once, as IMMEDIATE does.
        assertEquals("111", runs(InterstitialStatus.ON_SHOW, false));
        assertEquals("011", runs(InterstitialStatus.ON_SHOW, true));
        // ON_DISMISS waits through finishShow and runs only at finishDismiss.
        assertEquals("001", runs(InterstitialStatus.ON_DISMISS, true));
    }

    @Test
    public void audioReceiverTakesOnePauseReportWhileAudioIsPaused() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // audioPaused is static, so the test sets its starting state itself.
        InterstitialHelperBase.audioPaused = true;
        // An intent with another action leaves the flag set.
        receiver.onReceive(app, new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.audioPaused);
        // The broadcast the receiver takes, reporting Paused, clears the flag.
        receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    @Test
    public void preferencesShowInAnActivityOfTheAppsTheme() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        MivorioPreferencesFragment preferences = new MivorioPreferencesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preferences).commitNow();
        // A list view shows that the fragment built its preference screen inside a plain
        // AppCompatActivity.
        assertNotNull(preferences.getListView());
    }
}
