package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the screen's content view as soon as it is created, shows the
 * action bar where the screen wants one, and leads Up to the screen's parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens look up their views right after super.onCreate, so the content is set here.
        setContentView();
        // Without an action bar in the theme, both steps are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up is shown only when a parent is reachable, the same test that
                // onOptionsItemSelected uses.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a parent, Home goes to the superclass.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // The parent is the class name that ParentChecker finds in this screen's list.
            Intent up = new Intent().setClassName(this, ParentChecker.findParent(this));
            // CLEAR_TOP returns to an existing parent instance and closes the screens above it.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(up);
            // This screen ends too, so Back does not return to it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the given title in the action bar.
     */
    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * The screens of this screen's group, root first (see ParentChecker).
     */
    protected abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    /**
     * Whether the action bar offers Up to a parent screen.
     */
    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Finds a screen's parent among the class names that it lists with getParentClassNamesArray:
     * the last entry before the screen's own class name that names a class of the app.
     */
    public static class ParentChecker {

        /**
         * Whether the activity has a parent to go Up to. The navigation style ("material": the
         * action bar's Up arrow) does not change which parent is found.
         */
        public boolean check(Activity activity, String navigationStyle) {
            // navigationStyle is never read.
            return findParent(activity) != null;
        }

        static String findParent(Activity activity) {
            String parent = null;
            if (activity instanceof MivorioActivity) {
                // Names after the screen's own are never looked at; if the list lacks it, the last
                // name that loads wins.
                for (String name : ((MivorioActivity) activity).getParentClassNamesArray()) {
                    if (name.equals(activity.getClass().getName())) {
                        break;
                    }
                    try {
                        // It only has to load; it need not be an activity.
                        Class.forName(name);
                        parent = name;
                    } catch (ClassNotFoundException e) {
                        // Not a screen of this app: skipped.
                    }
                }
            }
            // Null for an activity of another type, or when no earlier name loads.
            return parent;
        }
    }
}
