/*
 * Robolectric tests of the asset content provider and of Market148596, which opens the app's store
 * page. The provider is exercised only through the ContentResolver, with URIs made of the provider
 * authority plus an asset path. The market tests shape the package manager by installing a Play
 * Store package or VIEW handlers for a scheme, and they may switch on checkActivities. Each then
 * reads the data string of the next started activity to see which link was opened. Overriding the
 * sublink resource lets one helper try several kinds of store link.
 */
package com.mivorio.dev649829.app695122;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderAndMarketTest {

    /**
     * Asset path, relative to the assets root, that is appended to PROVIDER to form the content
     * URI.
     */
    private static final String PHOTO = "Gallery111758/gallery_695122_649829_111758/photo_red.jpg";
    private static final String PROVIDER = "content://com.mivorio.dev649829.app695122.provider.FileAssetProvider/";
    private static final String LINK = "details?id=com.mivorio.dev649829.app695122";

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    @Test
    public void providerServesTheBytesOfTheAsset() throws Exception {
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(PROVIDER + PHOTO), "r");
             InputStream in = file.createInputStream()) {
            // The bytes read through the provider's descriptor must equal those of the asset read
            // directly.
            assertArrayEquals(app.getAssets().open(PHOTO).readAllBytes(), in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(Uri.parse(PROVIDER + PHOTO)));
    }

    @Test
    public void providerDescribesTheAssetAndLeavesOutTheSizeOfAMissingOne() throws Exception {
        try (Cursor cursor = resolver.query(Uri.parse(PROVIDER + PHOTO), null, null, null, null)) {
            // A null projection yields these four columns in this order, with one row for the
            // asset. _size equals the asset's full byte length.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
                    Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_red.jpg", cursor.getString(0));
            assertEquals(app.getAssets().open(PHOTO).readAllBytes().length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
        try (Cursor cursor = resolver.query(Uri.parse(PROVIDER + "none.jpg"), null, null, null, null)) {
            // For an asset that does not exist the query still answers, but the _size column is
            // dropped and the other three remain.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        }
    }

    @Test
    public void providerNamesTheUriOfAMissingAsset() {
        Uri missing = Uri.parse(PROVIDER + "Gallery111758/none.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            // Reached only if opening succeeds, which must not happen for a missing asset.
            fail();
        } catch (FileNotFoundException e) {
            // The exception message names the full requested URI, not just the asset path.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    /**
     * Installs a package named com.android.vending with no activities. It is present to the
     * package manager, but nothing in it resolves an intent.
     */
    private void installPlayStore() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        shadowOf(app.getPackageManager()).installPackage(play);
    }

    /** An app that views links of the scheme. */
    private void installViewer(String scheme) {
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Matches VIEW intents in the DEFAULT category, which implicit activity starts carry, for
        // the given scheme only.
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Runs the market link as the app would with the given store link in its resources. */
    private String opened(final String link) {
        final Resources resources = app.getResources();
        // getResources returns a Resources over the same assets, metrics and configuration. Its
        // getString swaps in the given link for Market148596_sublink and delegates every other id.
        final Context withLink = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.Market148596_sublink ? link : resources.getString(id);
                    }
                };
            }
        };
        // The override takes effect only because runIntent reads its resources through
        // getApplicationContext(). Otherwise the real sublink would be used.
        new Market148596().runIntent(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return withLink;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        // Yields null when runIntent started nothing, for instance when no handler resolved.
        return started == null ? null : started.getDataString();
    }

    @Test
    public void marketOpensTheStoreAppWithTheAppsLink() {
        installPlayStore();
        new Market148596().runIntent(app);
        assertEquals("market://" + LINK, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void marketFallsBackToTheStoresWebAddressOfEachKindOfLink() {
        installPlayStore();
        installViewer("http");
        installViewer("https");
        shadowOf(app).checkActivities(true);
        assertEquals("http://play.google.com/store/apps/" + LINK, opened(LINK));
        assertEquals("http://play.google.com/store/apps/developer?id=Mivorio", opened("developer?id=Mivorio"));
        assertEquals("https://play.google.com/store/apps/dev?id=42", opened("dev?id=42"));
        assertEquals("http://play.google.com/store/search?q=photos", opened("search?q=photos"));
    }

    @Test
    public void marketOnAnAmazonDeviceOpensTheAmazonStoreOrSaysItCannot() {
        ShadowBuild.setManufacturer("Amazon");
        assertEquals("amzn://apps/com.mivorio.dev649829.app695122", opened(LINK));

        installViewer("http");
        shadowOf(app).checkActivities(true);
        assertEquals("http://www.amazon.com/gp/mas/dl/com.mivorio.dev649829.app695122", opened(LINK));
        assertNull(opened("search?q=photos"));
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketWithoutThePlayStoreOpensAnotherMarketOrNothing() {
        assertNull(opened(LINK));
        installViewer("market");
        assertEquals("market://" + LINK, opened(LINK));
    }
}
