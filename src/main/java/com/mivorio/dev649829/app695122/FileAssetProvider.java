/*
 * Exposes the app's bundled assets to other apps through a content provider, mapping each URI path
 * to an asset name under the assets root. onCreate must run first, because it sets the asset
 * manager that opening and querying use. Opening returns an asset descriptor, and query returns a
 * single metadata row. Every URI is reported as JPEG. Insert, update and delete change nothing.
 */
package com.mivorio.dev649829.app695122;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and read by openAssetFile, openTypedAssetFile and query.
     */
    private AssetManager assetManager;

    /**
     * Formats the localized unable_to_open_file string with the URI as its argument, for the
     * FileNotFoundException thrown when an asset cannot be opened.
     */
    static private String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    /**
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(final Uri uri) {
        // The type is fixed and does not depend on the URI or the asset.
        return "image/jpeg";
    }

    /**
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Asset names are relative to the assets root, so the leading slash of the path is
        // dropped: for example, path "/photos/a.jpg" becomes asset name "photos/a.jpg".
        String fileName = uri.getPath().substring(1); // Get rid of bogus leading slash
        if (fileName != null) {
            try {
                // An IOException is swallowed here so that control reaches the
                // FileNotFoundException below, which is the only checked exception callers expect.
                return assetManager.openFd(fileName);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }

    /**
     * @see android.content.ContentProvider#openFile(android.net.Uri,
     * java.lang.String)
     */
    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The mime type filter and options are ignored, so this opens the asset the same way
        // openAssetFile does.
        String fileName = uri.getPath().substring(1); // Get rid of bogus leading slash
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        String fileName = uri.getPath().substring(1); // Get rid of bogus leading slash
        // Stays 0 when the asset cannot be opened, which selects the shorter column set below.
        long fileSize = 0;

        if (fileName != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(fileName);
                if (afd != null) {
                    fileSize = afd.getLength();
                    // The descriptor is opened only to read its length and is closed at once.
                    afd.close();
                }
            } catch (IOException e) {
                // Ignore exception, fileSize keeps whatever was read so far
            }
        }

        final String[] columns;
        // With a size of 0, the _size column is left out rather than reported as 0. This also
        // happens for an asset that exists but is empty.
        if (fileSize == 0) {
            columns = new String[] {
                    "_display_name", "mime_type", "_data"
            };
        } else {
            columns = new String[] {
                    "_display_name", "_size", "mime_type", "_data"
            };
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        if (fileSize == 0) {
            // The display name and _data both come from the last path segment: for example,
            // "photos/a.jpg" gives "a.jpg".
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()
            });
        }
        // The cursor holds exactly one row, even when the asset could not be opened.
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        // Returns 0, meaning no rows were changed, as delete does.
        return 0;
    }
}
