/*
 * Drives the photo index screen Gallery111758 on a 1080x1920 px screen. It checks the screen's
 * title and root status, a three-column grid of square thumbnails, tapping into the viewer, and
 * the long-press menu with its share and wallpaper actions. The wallpaper tests cover several
 * branches: permission already granted, permission asked with request code 2, an explanation first
 * after a denial, and a direct write to WallpaperManager. They also cover a hand-off to a system
 * picker. A last test checks that ImageLoader delivers a late image only to a view still tagged
 * for it.
 */
package com.mivorio.dev649829.app695122;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryIndexTest {

    /**
     * The asset folder of the photos, used both to read the expected bytes and to build the
     * provider URI.
     */
    private static final String FOLDER = "Gallery111758/gallery_695122_649829_111758/";

    private Application app;
    private Gallery111758 activity;
    private RecyclerView grid;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Gallery111758.class);
        grid = activity.findViewById(R.id.recycler);
        Screens.fileIndexingMediaStore();
    }

    private View cell(int position) {
        // A position with no bound view holder returns null here, and the call then fails.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private ContextMenuBuilder longPress(int position) {
        return Screens.contextMenu(cell(position));
    }

    private MenuItem item(ContextMenuBuilder menu, int titleRes) {
        // Looks an item up by its displayed title, taken from the string resource.
        return Screens.item(menu, app.getString(titleRes));
    }

    private File picture(String name) {
        // The public Pictures folder where the wallpaper action writes its copies.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bumblebee Wallpaper/" + name);
    }

    @Test
    public void gridShowsSquareThumbnailsOfEveryEntry() throws Exception {
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        // The photo index is the root screen: no Up.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        String[] thumbnails = app.getResources().getStringArray(R.array.Gallery111758_photo_index_files);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        // 1080 px wide: thumbnails of min(1080, 1920) / 3 = 360 px, three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        for (int i = 0; i < thumbnails.length; i++) {
            final ImageView thumbnail = cell(i).findViewById(R.id.thumbnail);
            assertEquals(360, thumbnail.getLayoutParams().width);
            assertEquals(360, thumbnail.getLayoutParams().height);
            // Thumbnails load in the background, so each one is awaited rather than checked at
            // once.
            Screens.await(() -> thumbnail.getDrawable() != null);
        }
    }

    @Test
    public void tappingAThumbnailOpensThatPhoto() {
        // The tapped cell's adapter position, 2, travels to the viewer as index_position.
        cell(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, Gallery111758_Content.class), started.getComponent());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ContextMenuBuilder menu = longPress(0);
        // Both actions are offered while the device allows setting a wallpaper.
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals("Set as wallpaper, Share", Screens.titles(menu));
    }

    @Test
    public void longPressLeavesOutWallpaperWhereTheDeviceRestrictsIt() {
        // The flag is set before a new activity is built, so that screen sees the restriction from
        // its start.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        activity = Robolectric.setupActivity(Gallery111758.class);
        grid = activity.findViewById(R.id.recycler);
        assertEquals("Share", Screens.titles(longPress(0)));
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() {
        // Position 1 is photo_green.jpg, as the stream URI below shows.
        activity.onContextItemSelected(item(longPress(1), R.string.photo_context_menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries a content URI of the app's file
        // provider under the asset folder.
        Intent send = Screens.chosen(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev649829.app695122.provider.FileAssetProvider/"
                + FOLDER + "photo_green.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoUnderAFreeNameAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MenuItem wallpaper = item(longPress(0), R.string.photo_context_menu_wallpaper);
        // Choosing the action twice writes wallpaper.jpg and then wallpaper1.jpg, because the
        // first name is already taken.
        activity.onContextItemSelected(wallpaper);
        activity.onContextItemSelected(wallpaper);

        // Both copies must match the asset byte for byte; position 0 is photo_red.jpg.
        byte[] photo = app.getAssets().open(FOLDER + "photo_red.jpg").readAllBytes();
        assertArrayEquals(photo, java.nio.file.Files.readAllBytes(picture("wallpaper.jpg").toPath()));
        assertArrayEquals(photo, java.nio.file.Files.readAllBytes(picture("wallpaper1.jpg").toPath()));
        // getNextStartedActivity returns the earliest start not yet taken, so this is the chooser
        // from the first choice.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent setAs = Screens.chosen(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertNotNull(setAs.getData());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void wallpaperWithoutPermissionAsksForItWithCode2() {
        // Without the storage permission, the wallpaper action waits for the permission result
        // instead of writing.
        activity.onContextItemSelected(item(longPress(1), R.string.photo_context_menu_wallpaper));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(picture("wallpaper.jpg").exists());

        // The grant sets the wallpaper of the photo that asked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand, as the system would deliver it; the screen must still
        // know that photo 1 asked.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, Screens.chosen(shadowOf(activity).getNextStartedActivity()).getAction());
        assertTrue(picture("wallpaper.jpg").exists());
    }

    @Test
    public void wallpaperAfterADenialExplainsFirstAndOnlyThePositiveButtonAsks() {
        // Tells the screen that the user has denied before, so it shows an explanation dialog
        // first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MenuItem wallpaper = item(longPress(0), R.string.photo_context_menu_wallpaper);

        activity.onContextItemSelected(wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog without any permission request.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the posted click handling before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A second try shows the dialog again, and only its positive button leads to the request
        // with code 2.
        activity.onContextItemSelected(wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsWrittenAndItsChangeConfirmed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only resolvable activities can start. No app here takes set-as or the wallpaper picker,
        // so the photo goes straight to WallpaperManager.
        shadowOf(app).checkActivities(true);
        activity.onContextItemSelected(item(longPress(2), R.string.photo_context_menu_wallpaper));

        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The confirmation toast waits for the wallpaper-changed broadcast, which the test sends
        // itself.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASetAsAppThePickerIsOpenedWhereThereIsOne() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        // A picker that takes ACTION_SET_WALLPAPER in the default category, the category that
        // startActivity resolves with.
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter pick = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pick);

        activity.onContextItemSelected(item(longPress(2), R.string.photo_context_menu_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // The picker is chosen over writing the wallpaper directly, so no bitmap is set.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aLateImageLandsOnlyOnAViewStillTaggedForIt() throws Exception {
        // Clears the shared loader so this test starts with a fresh instance and an empty cache.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ImageLoader loader = ImageLoader.getInstance(app);
        String path = FOLDER + "photo_blue.jpg";
        ImageView rebound = new ImageView(app);
        ImageView waiting = new ImageView(app);
        rebound.setTag(path);
        waiting.setTag(path);
        // The first request misses the cache and queues a decode, and its view is retagged before
        // the main thread can deliver.
        assertNull(loader.loadDrawable(path, new ImageLoadRequest(rebound, path)));
        rebound.setTag(FOLDER + "photo_red.jpg");
        loader.loadDrawable(path, new ImageLoadRequest(waiting, path));
        Screens.await(() -> waiting.getDrawable() != null);
        // The image is not set on the retagged view, because that view now names another path.
        assertNull(rebound.getDrawable());
        // Later requests get the decoded image at once from the cache.
        assertSame(waiting.getDrawable(), loader.loadDrawable(path, new ImageLoadRequest(rebound, path)));
    }
}
