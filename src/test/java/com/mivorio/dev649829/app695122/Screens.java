package com.mivorio.dev649829.app695122;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user or the platform would: long-press menus, waiting for background
 * image loads to land, reading what a chooser carries.
 */
final class Screens {

    private Screens() {
    }

    /** The context menu that a long press on the view builds, as the window builds it. */
    static ContextMenuBuilder contextMenu(View view) {
        // The menu is filled by the view's own context-menu listener, as on a real long press.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static String titles(ContextMenu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are joined with a comma and a space, for example "Set as wallpaper, Share".
            titles.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }

    /** The menu's item of the given title. */
    static MenuItem item(ContextMenu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most five seconds, checking every 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling runs what other threads have posted to the main looper since the last check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent that a chooser offers. */
    static Intent chosen(Intent chooser) {
        // A chooser wraps the intent it offers in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Puts a MediaStore in place that takes the file path of an image, as the device's does for
     * files that the app writes to Pictures; Robolectric's own refuses the _data column.
     */
    static void fileIndexingMediaStore() {
        // This replaces the provider registered for the MediaStore authority with this fake.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FileIndexingMediaStore());
    }

    private static final class FileIndexingMediaStore extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // The selection is ignored, and the first argument is taken as the file path. A query
            // with no arguments throws here. IDs start at 1, so the first inserted path is ID 1,
            // the same ID its insert URI ends with.
            int id = paths.indexOf(args[0]);
            if (id != -1) {
                cursor.addRow(new Object[]{id + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The same path inserted twice gets two IDs, but queries find only the first.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
