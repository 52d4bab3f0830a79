package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.otto.Bus;

/**
 * Application entry point; exposes static app resources once onCreate has run.
 */
public class MivorioApplication extends AirBopApplication {

    private static Context appContext;
    private Bus eventBus;
    private static Resources appResources = null;

    /**
     * Returns null until onCreate has stored the resources.
     */
    public static Resources getAppResources() {
        return appResources;
    }

    /**
     * The application context, for static checks of the device; null until onCreate has run.
     */
    static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Keep one bus instance for the application's lifetime.
        eventBus = new Bus();
        appResources = getResources();
        appContext = getApplicationContext();

        // Touch the singletons so they are created at startup
        AppManager manager = AppManager.Holder.INSTANCE;

        // Ads are initialized after the singletons above are created.
        AdManager.initialize(this);

        AppRegistry registry = AppRegistry.Holder.INSTANCE;
    }
}
