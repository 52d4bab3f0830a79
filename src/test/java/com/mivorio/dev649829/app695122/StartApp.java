package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as its host would: the launcher activity that the manifest names, under the
 * manifest's application, on a phone-sized screen. Writes target/screen.png and prints the
 * screen's title and how many thumbnails the grid holds. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first launcher activity that resolves is used. With none in the manifest, this
        // throws.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcherClass = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // Let the thumbnails decode off the main thread and land on their views.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        // 1080 × 1920 px is the 360 × 640 dp screen at xxhdpi's factor of 3.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target folder must already exist, as it does under Maven. Otherwise opening the file
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("Started " + name);
        System.out.println("Title: " + activity.getTitle());
        // The item count is the whole grid; the child count is only the rows laid out on screen.
        System.out.println("Thumbnails: " + grid.getAdapter().getItemCount()
                + " (" + grid.getChildCount() + " shown)");
    }
}
