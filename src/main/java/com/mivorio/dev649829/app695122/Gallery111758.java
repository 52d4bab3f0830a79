/*
 * Shows a grid of image assets and lets the user open one, set it as wallpaper or share it from a
 * long-press context menu. onCreate sizes square thumbnails from the display, attaches
 * GalleryAdapter to a RecyclerView, and registers a wallpaper-change receiver that onDestroy
 * unregisters. Each context menu item carries the adapter position as its item id, and
 * onContextItemSelected routes it by group id. A wallpaper request first checks the storage write
 * permission, keeping the position in pendingItemId so onRequestPermissionsResult can resume
 * setAsWallpaper. setAsWallpaper copies the asset into the public Pictures folder, finds or
 * creates its MediaStore row and offers a "set as" chooser, falling back to WallpaperManager.
 */
package com.mivorio.dev649829.app695122;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery111758 extends MivorioActivity {
    // Context menu group ids
    private static final int WALLPAPER = 1;
    private static final int SAVE = 2;
    private static final int SHARE = 3;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the recycler view exists; it reads thumbnailSize when it
     * builds holders.
     */
    GalleryAdapter adapter;

    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog's listener passes it
     * on, and onRequestPermissionsResult matches it.
     */
    int permissionRequestCode;
    /**
     * Keeps the tapped position while the permission dialog is open, so onRequestPermissionsResult
     * knows which image to use.
     */
    private int pendingItemId;

    /**
     * -1 means the colour has not been loaded yet; onCreate then fills it from AppConfig.
     */
    int themeColor = -1;

    private int savedPosition = -1;

    /**
     * Worked out once when the activity is built; it gates the context menu entry, the menu
     * handler and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;

    /**
     * True only between the moment this activity writes a wallpaper stream and the next change
     * broadcast. This keeps the success toast tied to this activity's own wallpaper changes.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set in onCreate before the adapter exists, so every ThumbnailHolder sees the final square
     * size rather than 0.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and the spacing decoration in onCreate; any other value gives a
     * vertical list.
     */
    private int layoutType = 1;

    /**
     * Static, so all instances of this activity share one checker.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by anything else arrive while the flag is false and show no
            // toast.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared after one toast, so a later change from outside does not repeat the
                // message.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by indexing photo_files. Positions come from the
     * adapter, which counts photo_index_files, so the two arrays must line up and photo_files
     * needs at least as many entries.
     */
    private String getAssetPath(int position) {
        String[] assets = getResources().getStringArray(R.array.Gallery111758_photo_files);
        if (assets[position] != "") {
            return "Gallery111758/gallery_695122_649829_111758/" + assets[position];
        } else {
            return "";
        }
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        File outputImage = null;
        Uri assetUri = null;
        Uri savedAssetUri = null;
        String assetUriString = getAssetPath(position);
        if (assetUriString != "") {
            assetUri = Uri.parse(assetUriString);
            if (assetUri != null) {
                String assetFile = assetUri.getLastPathSegment();
                // The asset file name must contain a dot; otherwise lastIndexOf returns -1 and
                // substring throws.
                String extension = assetFile.substring(assetFile.lastIndexOf("."));
                String imageFileName = assetFile;
                if (isWallpaper) {
                    if (assetFile == null || "".equals(assetFile)) {
                        extension = ".jpg";
                        imageFileName = "wallpaper";
                    } else {
                        extension = assetFile.substring(assetFile.lastIndexOf("."));
                        imageFileName = "wallpaper";
                    }
                } else {
                    if (assetFile == null || "".equals(assetFile)) {
                        extension = ".jpg";
                        imageFileName = "image";
                    }
                }
                File imageDirectory = null;
                // From API 8 the platform gives the public Pictures directory; older devices build
                // the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Bumblebee Wallpaper");
                } else {
                    imageDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Bumblebee Wallpaper");
                }
                if (!imageDirectory.exists()) {
                    imageDirectory.mkdirs();
                }
                String outputImagePath = imageDirectory.getAbsolutePath();
                if (outputImagePath != null) {
                    outputImagePath = uniqueFileUri(outputImagePath, imageFileName, extension);
                }
                if (outputImagePath != null) {
                    savedAssetUri = Uri.parse(outputImagePath);
                    if (savedAssetUri != null) {
                        outputImage = new File(savedAssetUri.getPath());
                    }
                }
                if (outputImage != null) {
                    AssetFileDescriptor fd;
                    try {
                        // An IOException while opening or copying shows the failure toast instead
                        // of propagating.
                        fd = getResources().getAssets().openFd(assetUriString);
                        copyStream(fd, outputImage);
                        // Asks the media scanner to index the new file, so MediaStore and gallery
                        // apps can see it. setAsWallpaper later looks it up by path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedAssetUri);
                        sendBroadcast(intent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return savedAssetUri;
    }

    private static String uniqueFileUri(String outputImageFolder,
                                        String imageFile,
                                        String extension) {
        String uniqueImageFile = imageFile + extension;
        File uniqueFile = new File(outputImageFolder, uniqueImageFile);
        int count = 0;
        // Keep trying until there is a unique filename to use
        while (uniqueFile.exists()) {
            count++;
            uniqueImageFile = imageFile + count + extension;
            uniqueFile = new File(outputImageFolder, uniqueImageFile);
        }
        return "file://" + outputImageFolder + File.separator + uniqueImageFile;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer and closes both streams in finally.
     * An IOException from reading, writing or closing is logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFile, File externalFile) throws IOException {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            byte[] buf = new byte[8192];
            bin = new BufferedInputStream(assetFile.createInputStream());
            bout = new BufferedOutputStream(new FileOutputStream(externalFile));
            int read = 0;
            while ((read = bin.read(buf)) != -1) {
                bout.write(buf, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bin != null)
                    bin.close();
                if (bout != null)
                    bout.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the image at a position as wallpaper. It tries a system "set as" chooser first and
     * writes the asset to WallpaperManager directly when no chooser can be used.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The chooser path runs on API 9 and up, or wherever WallpaperHelper reports the
            // chooser usable; other devices go straight to the direct stream branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser()) {
                if (wallpaperEnabled) {
                    String assetUriString = getAssetPath(position);
                    if (assetUriString != "") {
                        // wallpaperEnabled is always true here, so the copy is named as a
                        // wallpaper file.
                        Uri savedAssetUri = copyAssetToPictures(position, wallpaperEnabled);
                        Uri savedImageUri = null;
                        File imageFile = new File(savedAssetUri.getPath());
                        String filePath = imageFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's path, so a row made by the scanner is reused rather than
                        // duplicated.
                        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                                new String[]{Media._ID},
                                Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds a content URI of the form EXTERNAL_CONTENT_URI/<id> from the
                            // found row.
                            int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                            savedImageUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // With no row yet, a new one is inserted only if the copy really
                            // exists on disk; otherwise savedImageUri stays null and nothing is
                            // launched.
                            if (imageFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(Media.DATA, filePath);
                                savedImageUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                            }

                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (savedImageUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick an app that
                            // applies the image, for example a launcher or the system wallpaper
                            // setter.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(savedImageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, title);
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no activity can handle the chooser. A helper
                                // fallback is preferred, and the direct WallpaperManager write is
                                // the last resort.
                                if (WallpaperHelper.isFallbackAvailable())
                                    WallpaperHelper.openFallback(this);
                                else {
                                    try {
                                        if (assetUriString != "") {

                                            try {
                                                // The flag is raised before setStream, so the change
                                                // broadcast that follows finds it set and shows the
                                                // success toast.
                                                wallpaperPending = true;
                                                // try-with-resources closes the asset stream even if
                                                // setStream throws.
                                                try (InputStream in = getResources().getAssets().open(assetUriString)) {
                                                    WallpaperManager.getInstance(this).setStream(in);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                // A failed write clears the flag, so a later
                                                // unrelated broadcast does not report success.
                                                wallpaperPending = false;
                                                Toast.makeText(this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }

                        }
                    }
                }
            } else {
                // Devices without chooser support skip the copy and MediaStore steps and hand the
                // asset stream to WallpaperManager.
                String assetUriString = getAssetPath(position);
                if (assetUriString != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(assetUriString)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id; -1 is RecyclerView's "no
        // position" and goes to the superclass.
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case WALLPAPER:
                    if (wallpaperEnabled) {
                        // Must match the case in onRequestPermissionsResult; the direct request
                        // below passes the same literal 2.
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        // Make sure we have the permission we need to save the wallpaper
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission has not been granted, so make sure we have permission
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // It appears we've already asked permission, but the user
                                // previously denied it, so check with them.
                                final String message = getString(R.string.file_save_permission_request);
                                // Only the positive button requests the permission. Cancel just
                                // closes the dialog, and the pending wallpaper is dropped.
                                final DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog,
                                                                      int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(
                                                                Gallery111758.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // Ask for the permission now.
                                ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once without
                            // waiting for a callback.
                            setAsWallpaper(position);
                        }
                    }
                    break;
                // No menu item is added with this group in onCreateContextMenu, so this case does
                // nothing.
                case SAVE:
                    break;
                case SHARE:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent imageShareIntent = new Intent(Intent.ACTION_SEND);
                            imageShareIntent.setType("image/jpeg");
                            String assetUriString = getAssetPath(position);
                            if (assetUriString != "") {
                                // Shares through a content URI made of the provider authority plus
                                // the asset path, so the receiving app reads the image from that
                                // provider. The MIME type is image/jpeg whatever the file's
                                // extension.
                                Uri assetUri = Uri.parse("content://" + "com.mivorio.dev649829.app695122.provider.FileAssetProvider/" + assetUriString);
                                imageShareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                                shareIntent = Intent.createChooser(imageShareIntent, getString(R.string.share_using));
                            }
                        }
                        // When there is no asset path no chooser is built, and the tap does
                        // nothing.
                        if (shareIntent != null) startActivity(shareIntent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Returning true marks the item as handled, so it is not passed on further.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Binds each entry of photo_index_files to a square thumbnail cell; the item count is that
     * array's length.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private ImageLoader imageLoader = null;
        int fileArrayRes = R.array.Gallery111758_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initialisers run when the adapter is built, so the names are read once and reused
         * for every bind.
         */
        String[] files = resources.getStringArray(fileArrayRes);


        public GalleryAdapter(final Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                // Thumbnails come from photo_index_files, in the same asset folder that
                // getAssetPath uses for full images.
                String thumbnailName = "Gallery111758/gallery_695122_649829_111758/" + files[position];
                ImageLoadRequest request = new ImageLoadRequest(thumbnailHolder.thumbnail,
                        thumbnailName);
                // The tag marks the view as waiting for this name. It is cleared straight away
                // when loadDrawable returns a drawable, so a view showing an image holds no
                // pending tag.
                thumbnailHolder.thumbnail.setTag(thumbnailName);
                final BitmapDrawable thumbnail = imageLoader.loadDrawable(thumbnailName, request);
                if (thumbnail != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(itemView);
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(final View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one action is enabled, so an
                // empty menu never appears.
                if ((wallpaperEnabled) ||
                        (shareEnabled)) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Both sides use thumbnailSize from onCreate, so the cells form square grid
                    // tiles that fill the row width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                Class<?> clazz;
                try {
                    // The detail activity is loaded by name; if it is not found the click does
                    // nothing. CLEAR_TOP and the index_position extra tell it which image to show.
                    clazz = Class.forName("com.mivorio.dev649829.app695122.Gallery111758_Content");
                    Intent intent = new Intent(Gallery111758.this, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.startActivity(Gallery111758.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                                                  final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected reads it
                // back from there.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeColor == -1) {
            themeColor = AppConfig.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery111758_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, then turns that into a whole number of
            // columns. For 1080x1920: min(360,640)=360, 1080/360=3 columns, and the tile stays
            // 360. For 1920x1080: 360 gives 5.33 columns, rounded up to 6, and the tile becomes
            // 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width does not divide evenly, so that smaller
            // tiles fill the width instead of leaving a gap.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recomputes the tile from the final column count, so columnCount times thumbnailSize
            // fits the display width.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1://GRID
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout layout = findViewById(R.id.contentAdLayout);
        // Ads are placed in the layout's contentAdLayout container.
        AdManager.loadAds(this, layout);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111758_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The layout set here must contain R.id.recycler and R.id.contentAdLayout, which onCreate
     * looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Parent activity class names come from a string-array resource, not from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.check(this, "material");
    }

    /**
     * Request code 2 resumes the wallpaper action for pendingItemId. An empty grantResults array,
     * as when the request is interrupted, or a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so the activity is not kept alive by a
        // stale registration.
        unregisterReceiver(wallpaperReceiver);

    }
}
