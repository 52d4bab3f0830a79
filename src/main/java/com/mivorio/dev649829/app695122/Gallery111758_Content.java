/*
 * Shows a swipeable pager of photos that ship as app assets, with each page a PhotoViewerFragment
 * built from three parallel string-array resources (file, title, caption) read at the same
 * position. The adapter keeps weak references to the fragments it has instantiated, so the caption
 * toggle in the options menu can reach every page still alive, and the caption state is carried
 * across recreation in the saved-instance bundle. Setting a wallpaper first passes through a
 * write-storage permission check, then either streams the asset straight into WallpaperManager or
 * copies it to the public pictures folder, registers it with MediaStore and offers an app chooser.
 * A broadcast receiver registered for the activity's lifetime confirms a direct write with a
 * toast, and sharing builds a send intent whose stream URI points at the app's asset content
 * provider.
 */
package com.mivorio.dev649829.app695122;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery111758_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    int currentPosition = -1;
    private boolean useIntentIndex = true;		// Used to determine if the activity can use the passed index position.
    /**
     * Evaluated once when the activity is constructed; it gates the wallpaper options-menu item,
     * the wallpaper context-menu entry and every route inside setAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private boolean canShare = true;
    private boolean captionsDefault = true ;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * True only between a direct WallpaperManager write started here and the broadcast that
     * confirms it, so unrelated wallpaper changes produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by every page: passed into each new fragment, flipped from the
     * options menu and saved under the "CaptionState" key.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Set to 2 on each call to requestWritePermission and passed with the permission request from
     * the rationale dialog.
     */
    private int permissionRequestCode;
    /**
     * Static, so one checker serves every instance of this activity; it is consulted only by
     * isParentReachable.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    private ImageLoader imageLoader = null;

    /**
     * Receives every system wallpaper change, including ones made by other apps, but shows the
     * success toast only while a direct write is pending, then clears the flag so a later change
     * stays silent.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates one fragment per entry in the photo files array; FragmentStatePagerAdapter destroys
     * off-screen fragments and keeps their saved state, so the references kept here may already
     * point at nothing.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; references are cleared but their keys are never removed, so a
         * lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            
            // Clean up weak reference to Fragment.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                // Clearing rather than removing keeps the key, which is why readers of
                // fragmentRefs null-check both the reference and its referent.
                fragmentRef.clear();
            }
        }
        
        @Override
        public final int getCount() {
            // The page count follows the files array alone; the titles and captions arrays are
            // read at the same index in getItem, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery111758_photo_files).length;
        }
        
        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery111758_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery111758_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery111758_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Builds a path relative to the assets directory, e.g. a file entry "a.jpg"
                    // becomes "Gallery111758/gallery_695122_649829_111758/a.jpg".
                    String photoFileName = "Gallery111758/gallery_695122_649829_111758/" + photoFiles[position];
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];
                    // The fragment gets the caption state current at creation; later toggles reach
                    // it through fragmentRefs or updateFragment.
                    return PhotoViewerFragment.newInstance(photoFileName, photoTitle, photoCaption, captionsVisible, imageLoader);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or creates
            // one through getItem, so the reference below is refreshed on every call, including
            // those from updateFragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // The cast relies on getItem creating only PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                
                // Save a weak reference for this fragment for subsequent access,
                // replacing any earlier one for this position.
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    // Provides a local path to the photo specified by index.
    // Returns "" if image at requested location is not available.
    private String getPhotoPath(int index)
    {
        // An index outside the array, e.g. -1 or one equal to its length, leaves this empty
        // string, which every caller tests before using the path.
        String photoPath = "";
        
        String[] photoFiles = getResources().getStringArray(R.array.Gallery111758_photo_files);
        if ((index >= 0) && (index < photoFiles.length)) {
            if (photoFiles[index] != "") {
                photoPath = "Gallery111758/gallery_695122_649829_111758/" + photoFiles[index];
            }
        }
        
        return photoPath;
    }
    
    /**
     * Set the displayed photo as wallpaper.
     */
    private void setAsWallpaper(final int currentItem) {
        // Two routes: below Gingerbread with no chooser available, the asset is streamed straight
        // into WallpaperManager; otherwise it is copied to shared storage and handed to another
        // app through ACTION_ATTACH_DATA.
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseChooser()) {
                String photoPath = getPhotoPath(currentItem);
                if (photoPath != "")
                {
                    try {
                        // Set before the write so the WALLPAPER_CHANGED broadcast that setStream
                        // triggers finds it true; reset on IOException so a failed write cannot
                        // make a later change toast.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // throws.
                        try (InputStream picture = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(picture);
                        }
                        getActivityTitleForAnalytics();
                        
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery111758_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper)
                {
                    String photoPath = getPhotoPath(currentItem);
                    if (photoPath != "")
                    {
                        // Copy image to external storage.
                        Uri destination = copyImageToStorage(currentItem, canSetWallpaper);
                        File toFile = new File(destination.getPath());
                        
                        // Look up the image's MediaStore URI.
                        Uri imageUri = null;
                        String absoluteImagePath = toFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // absolute path; a match with id 42 yields EXTERNAL_CONTENT_URI with "/42"
                        // appended.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absoluteImagePath }, null);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            // Get the Image's ID.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (toFile.exists())
                        {
                            // If the image does not yet exist in the MediaStore, add it.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, absoluteImagePath);	// Path of the copied image.
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed after both branches, whether or not the query matched a row.
                        if (cursor != null) {
                            cursor.close();
                        }
                        
                        if (imageUri != null) {
                            // Build a Set As intent.
                            final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(imageUri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            
                            // Let the user choose the app that sets the image.
                            Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            getActivityTitleForAnalytics();
                            
                            try {
                                startActivity(chooser);
                                
                            } catch (ActivityNotFoundException e) {
                                // No app handles the intent; fall back.
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.openFallback(this);
                                    
                                } else {
                                    try {
                                        if (photoPath != "")
                                        {
                                            try {
                                                // Same pending-flag handling as the direct route
                                                // above, so the receiver confirms this write too.
                                                wallpaperPending = true;
                                                try (InputStream picture = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager.getInstance(this).setStream(picture);
                                                }
                                                getActivityTitleForAnalytics();
                                                
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery111758_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Generates an available file path on the external device.
     */
    private static String uniqueFileUri(String appPathLocal, String origName, String origExtension)
    {
        String modifiedName = origName + origExtension;
        File possibleFile = new File(appPathLocal, modifiedName);
        int i = 0;
        while (possibleFile.exists())
        {
            i += 1;
            modifiedName = origName + i + origExtension;
            possibleFile = new File(appPathLocal, modifiedName);
        }
        
        return "file://" + appPathLocal + File.separator + modifiedName;
    }

    /**
     * Copies the specified picture to the public pictures folder and returns its file URI.
     */
    private Uri copyImageToStorage(int itemIndex, boolean isWallpaper)
    {
        // Stays null when the photo path is empty, and that null is what the method returns.
        Uri shareableImageUri = null;
        String filePath = getPhotoPath(itemIndex);
        if (filePath != "")
        {
            Uri intentUri = Uri.parse(filePath);
            if (intentUri != null)
            {
                // Name of the selected image itself.
                String originalName = intentUri.getLastPathSegment();
                // Keeps the dot, e.g. "sunset.png" gives ".png"; a name is expected to contain a
                // dot, because lastIndexOf returning -1 makes substring throw.
                String originalExtension = originalName.substring(originalName.lastIndexOf("."));
                
                // Pick the destination name and extension.
                if (isWallpaper) {
                    String destinationName = "wallpaper";
                    if (originalName != null && (!"".equals(originalName))) {
                        originalExtension = originalName.substring(originalName.lastIndexOf("."));
                        destinationName = "wallpaper";
                    } else {
                        originalExtension = ".jpg";
                        destinationName = "wallpaper";
                    }
                    originalName = destinationName;
                } else if (originalName == null || "".equals(originalName)) {
                    originalExtension = ".jpg";
                    originalName = "image";
                }
                
                // Generate the path where we're going to copy the image to.
                File appPath;
                
                // Public pictures folder (for new enough android versions).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    appPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bumblebee Wallpaper");
                    // Old versions just use /sdcard/Pictures.
                } else {
                    appPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bumblebee Wallpaper");
                }
                if (!appPath.exists()) {
                    appPath.mkdirs();
                }
                
                String appPathLocal = appPath.getAbsolutePath();
                String destinationPath = null;
                if (appPathLocal != null) {
                    // Reuses uniqueFileUri so an earlier copy with the same name is never
                    // overwritten.
                    destinationPath = uniqueFileUri(appPathLocal, originalName, originalExtension);
                }
                
                File toImageFile = null;
                if (destinationPath != null) {
                    // The URI is assigned before the copy, so it is returned even when copying
                    // fails below.
                    shareableImageUri = Uri.parse(destinationPath);
                    if (shareableImageUri != null) {
                        toImageFile = new File(shareableImageUri.getPath());
                    }
                }
                
                if (toImageFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package. A
                        // compressed asset makes it throw, and that is logged and reported here.
                        copyStream(getResources().getAssets().openFd(filePath), toImageFile);
                        
                        // Tell the media scanner about the new file so that it is immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareableImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        
        return shareableImageUri;
    }
    
    /**
     * Copies the contents of the asset to the given file.
     */
    private static void copyStream(AssetFileDescriptor input, File toFile) throws IOException
    {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        
        try {
            // Copies in 8 KiB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8*1024];
            int length;
            is = new BufferedInputStream(input.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(toFile));
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so the caller's catch shows the failure toast.
            throw e;
            
        } finally {
            // Closing the output stream also flushes its buffer; an IOException from either close
            // is logged and rethrown like a copy failure.
            try {
                // Be sure we don't leak streams!
                if (is != null) {
                    is.close();
                }
                
                if (os != null) {
                    os.close();
                }
                
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int currentItem) {
        // Stays null when sharing is disabled or the photo path is empty; otherwise the send
        // intent is wrapped in a chooser.
        Intent shareIntent = null;
        
        if (canShare) {
            if (canShare) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(currentItem);
                if (photoPath != "")
                {
                    // Serve the asset through the app's FileAssetProvider.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app695122.provider.FileAssetProvider/"+photoPath));
                } else {
                    shareIntent = null;
                }
            }
            
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }
    
    /**
     * With the permission already granted the wallpaper is set at once; otherwise this method only
     * issues the request, after a rationale dialog when the system asks for one, and never calls
     * setAsWallpaper itself.
     */
    private void requestWritePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(Gallery111758_Content.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery111758_Content.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                
                // Show an explanation to the user; after the user
                // sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Request the permission
                                ActivityCompat.requestPermissions(Gallery111758_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickHandler).setNegativeButton(android.R.string.cancel, clickHandler).create().show();
            } else {
	
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            }
        } else {
            // Acts on whatever page the pager shows at this moment.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Gallery111758_activity_title);

        // Set state when restoring.
        if (savedInstanceState != null) {
            // Reads the saved caption state, defaulting to visible when the key is missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        // One loader shared by every fragment the adapter creates, so it is assigned before the
        // adapter is attached below.
        imageLoader = ImageLoader.getInstance(this);
            
        // Listen for wallpaper changes to confirm success.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; until then every wallpaper change reaches
        // the receiver.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        
        // Converts 16 dp to pixels for the screen density, e.g. 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        // If we have an item to display, show it.
        if (useIntentIndex) {
            Bundle intentExtras = getIntent().getExtras();
            
            int currentItemIndex = -1;
            if (intentExtras != null) {
                // -1 is both the default and the "no index" marker, so a missing extra leaves the
                // pager on its first page.
                currentItemIndex = intentExtras.getInt("index_position", -1);
            }
            
            if (currentItemIndex != -1) {
                // false jumps straight to the requested page without a scroll animation.
                pager.setCurrentItem(currentItemIndex, false);
            }
        }
        

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.setupAds(this, adLayout, AdSettings.Placement.CONTENT);
    }
    
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state on rotation.
        if (savedInstanceState != null) {
            // Repeats the read done in onCreate with the same key and the same default of visible.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        
        super.onResume();
    }

    @Override
    protected void onPause() {
        
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Undoes the registration made in onCreate; without it the receiver would be leaked after
        // the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items from the menu resource are removed to match the activity's flags before the
            // share item is added in code.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {
            // Created with the R.id.share id so onOptionsItemSelected routes it to
            // createShareIntent; it is pinned to the action bar with a share icon.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                
                // Show the share icon.
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        
        boolean didSelect = true;
        
        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentFragmentIndex  = pager.getCurrentItem();
                // The current page gets onUserTap true and the other live pages get false; e.g. on
                // page 3 with pages 2 and 4 alive, page 3 is updated as a tap and pages 2 and 4
                // quietly.
                updateFragment(currentFragmentIndex , captionsVisible, true);
                
                // Update all other extant Fragments to show the current caption state.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    Fragment fragment = null;
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    if (i != currentFragmentIndex  && fragment != null) {
                        PhotoViewerFragment pvFragment = (PhotoViewerFragment)fragment;
                        pvFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            case R.id.set_as_wallpaper:
                // Setting a wallpaper always passes through the permission check first.
                requestWritePermission();
                break;
            default:
                didSelect = super.onOptionsItemSelected(item);
                break;
        }
        
        return didSelect;
    }

    // Code to access the context menu (from where any number of different commands can be executed).
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Context items are told apart by group id (1 for wallpaper, 3 for share), all with
            // item id 0, and onContextItemSelected switches on that group id.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    // Code to handle selections within the context menu itself.
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;
        
        final int currentItem = pager.getCurrentItem();
        // Every recognised group reports the selection as handled, even when its flag blocks the
        // action.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                // Selected share intent, reshare the intent.
                case 3:
                    if (canShare) {
                        final Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                    
                case 2:
                    handled = true;
                    break;
                    
                case 1:
                    if (canSetWallpaper)
                    {
                        requestWritePermission();
                    }
                    handled = true;
                    break;
                    
                default:
                    // Groups this activity did not add fall through to the superclass.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    private void updateFragment(int pos, boolean displayCaption, boolean onUserTap) {
        // The range check filters positions past either end, such as position + 1 on the last page
        // during a drag.
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already held for pos, or creates one through
            // getItem.
            Fragment f = (Fragment) pagerAdapter.instantiateItem(pager, pos);
            if (f != null) {
                ((PhotoViewerFragment)f).setCaptionVisible(displayCaption, onUserTap);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both pages that can be on screen, position and position + 1, get the
        // current caption state without the tap flag.
        updateFragment(position, captionsVisible, false);
        updateFragment(position+1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pendingItem = null;
        // The newly selected page is brought in line with the shared caption state.
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string-array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    @Override
    protected boolean isParentReachable() {
        return parentChecker.check(this, "material");
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery111758_activity_title);
    }
}
