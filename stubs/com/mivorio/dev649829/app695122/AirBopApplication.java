/*
 * Stand-in for the push-notification service's application base class, which can't be had here.
 * It registers for no notifications: the app runs as a plain Application.
 */
package com.mivorio.dev649829.app695122;

import android.app.Application;

public class AirBopApplication extends Application {
}
