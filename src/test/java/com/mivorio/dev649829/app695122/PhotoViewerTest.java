/*
 * Robolectric tests of the photo pager activity Gallery111758_Content, driven as a user would
 * through its menus, long presses and the Up button. Each test starts from the third photo, "Blue"
 * at index 2, after a file-indexing MediaStore is registered. The helpers read live page views
 * through the pager adapter's fragmentRefs, so only positions the pager has created can be
 * inspected. The tests cover page texts, the captions toggle, sharing through the asset provider,
 * the wallpaper flow with and without the storage permission, menu pruning where wallpaper is
 * unsupported, and navigation back to the photo index.
 */
package com.mivorio.dev649829.app695122;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoViewerTest {

    /**
     * Asset folder holding the photos. Both the provider URI in share intents and the wallpaper
     * copy are checked against files under it.
     */
    private static final String FOLDER = "Gallery111758/gallery_695122_649829_111758/";

    private Application app;
    private ActivityController<Gallery111758_Content> controller;
    private Gallery111758_Content activity;

    @Before
    public void openThirdPhoto() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so any MediaStore insert or query the activity
        // makes goes to the path-indexing provider.
        Screens.fileIndexingMediaStore();
        open(2);
    }

    /**
     * setup() runs create, start and resume with the "index_position" extra. A second call
     * replaces controller and activity, so later helpers read the new instance.
     */
    private void open(int index) {
        Intent intent = new Intent(app, Gallery111758_Content.class).putExtra("index_position", index);
        controller = Robolectric.buildActivity(Gallery111758_Content.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Each fragmentRefs entry is unwrapped with get(). Only positions the pager has created can be
     * read: the current page and, as the captions test relies on, its neighbours.
     */
    private View page(int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /**
     * The id must name a TextView in the page layout, or the cast fails.
     */
    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private boolean captionShown(int position) {
        return page(position).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds a fresh menu on each call by running onCreateOptionsMenu directly. It therefore
     * reflects the activity's state at call time, such as whether wallpaper is supported.
     */
    private RoboMenu optionsMenu() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Items are matched by their displayed title, resolved from the string resource. Screens.item
     * throws AssertionError when no item has it.
     */
    private MenuItem contextItem(ContextMenuBuilder menu, int titleRes) {
        return Screens.item(menu, app.getString(titleRes));
    }

    @Test
    public void showsTheChosenPhotoWithItsTextsAndSwipesToTheNext() throws Exception {
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", text(2, R.id.title));
        assertEquals("A blue placeholder photo", text(2, R.id.caption));
        final ImageView photo = page(2).findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        // The photo decodes off the main thread. await idles the main looper every 10 ms until a
        // drawable lands, failing after 5 seconds.
        Screens.await(() -> photo.getDrawable() != null);

        // Passing false skips the smooth scroll, so page 3 is current and readable at once.
        activity.pager.setCurrentItem(3, false);
        assertEquals("Orange", text(3, R.id.title));
        assertEquals("An orange placeholder photo", text(3, R.id.caption));
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsOfEveryLivePage() {
        // One click hides the captions on page 2 and on both live neighbours, 1 and 3, while
        // titles stay as they are. A second click shows all three again.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(!captionShown(2) && !captionShown(1) && !captionShown(3));
        assertEquals("Blue", text(2, R.id.title));

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(2) && captionShown(1) && captionShown(3));
    }

    @Test
    public void pagesCreatedLaterFollowTheCaptionState() {
        // Page 0 was not yet created when captions were hidden, since only 1 to 3 were live.
        // Jumping to 0 creates it, and it must start hidden.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity.pager.setCurrentItem(0, false);
        assertTrue(!captionShown(0));
    }

    @Test
    public void captionStateSurvivesRecreation() {
        shadowOf(activity).clickMenuItem(R.id.captions);
        // recreate destroys and rebuilds the activity, so the new instance is fetched. The next
        // click showing the caption proves that the hidden state itself was restored, not just the
        // view.
        controller.recreate();
        activity = controller.get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue(!captionShown(2));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(2));
    }

    @Test
    public void shareSendsTheCurrentPhotoThroughTheProvider() {
        assertTrue(optionsMenu().findItem(R.id.share).isVisible());
        shadowOf(activity).clickMenuItem(R.id.share);
        // The send intent is wrapped in a chooser and read from its EXTRA_INTENT. The stream URI
        // is the provider authority plus the asset path of the current photo: index 2 gives
        // photo_blue.jpg.
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.mivorio.dev649829.app695122.provider.FileAssetProvider/"
                + FOLDER + "photo_blue.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperCopiesTheCurrentPhotoAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Index 1 holds the green photo. The copy under Pictures must match that asset byte for
        // byte, and a chooser wrapping ATTACH_DATA must follow.
        activity.pager.setCurrentItem(1, false);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bumblebee Wallpaper/wallpaper.jpg");
        assertArrayEquals(app.getAssets().open(FOLDER + "photo_green.jpg").readAllBytes(),
                Files.readAllBytes(copy.toPath()));
        Intent setAs = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsWrittenAndItsChangeConfirmed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, a start that no app resolves fails, so the set-as chooser
        // cannot open. The activity then writes the wallpaper through WallpaperManager, and the
        // broadcast plus an idle looper let its receiver show the toast.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperWithoutPermissionAsksWithCode2() {
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission granted, no wallpaper work starts and the request goes out with
        // request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperAfterADenialExplainsBeforeAsking() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // When a rationale is due, a dialog comes first and nothing is requested until its
        // positive button is clicked. Idling the looper lets that click's work run.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        // The long press builds the context menu as the window would. The header must read "Photo"
        // and the items must come in this order.
        ContextMenuBuilder menu = Screens.contextMenu(page(2).findViewById(R.id.photo));
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals("Set as wallpaper, Share", Screens.titles(menu));

        activity.onContextItemSelected(contextItem(menu, R.string.photo_context_menu_share));
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Uri.parse("content://com.mivorio.dev649829.app695122.provider.FileAssetProvider/"
                + FOLDER + "photo_blue.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Wallpaper from the context menu, with no permission granted, takes the same request path
        // and code 2 as the options item.
        activity.onContextItemSelected(contextItem(menu, R.string.photo_context_menu_wallpaper));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void menusLeaveOutWallpaperWhereTheDeviceRestrictsIt() {
        // Support is turned off before a fresh activity opens at index 0, because both menus are
        // built against the support state. Wallpaper leaves both menus, while captions and Share
        // remain.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        open(0);
        RoboMenu menu = optionsMenu();
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertTrue(menu.findItem(R.id.captions) != null);
        assertEquals("Share", Screens.titles(Screens.contextMenu(page(0).findViewById(R.id.photo))));
    }

    @Test
    public void upLeadsBackToThePhotoIndex() {
        assertTrue((activity.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Home starts Gallery111758 with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity, so it
        // is not left on the stack.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, Gallery111758.class), up.getComponent());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
