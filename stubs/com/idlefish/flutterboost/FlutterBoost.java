// Stand-in for FlutterBoost in this JVM build (no Dart, no rendering): written from the app's
// callers, not from the real library.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.LinkedList;

/**
 * Starts the (Dart-less) engine, tracks the app's activities and opens pages through the app's
 * delegate.
 */
public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    /** Called once the engine is up. */
    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;
    private Application application;
    /** Live activities, the current (last created or resumed) one first. */
    private final LinkedList<Activity> activities = new LinkedList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Tracker();

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /**
     * Creates the engine, starts tracking the application's activities and hands the engine to
     * the callback before returning. Each call starts afresh with a new engine (a new Application,
     * as in each Robolectric test, gets its own).
     */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(tracker);
        }
        activities.clear();
        this.application = application;
        this.delegate = delegate;
        this.engine = new FlutterEngine(application);
        application.registerActivityLifecycleCallbacks(tracker);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    /** The engine made by {@link #setup}; null before it. */
    public FlutterEngine getEngine() {
        return engine;
    }

    /** The last created or resumed activity that is still alive; null when there is none. */
    public Activity currentActivity() {
        return activities.peekFirst();
    }

    /** Opens a page: the options go to the delegate's pushFlutterRoute. */
    public void open(FlutterBoostRouteOptions options) {
        if (delegate == null) {
            throw new IllegalStateException("FlutterBoost.setup has not been called");
        }
        delegate.pushFlutterRoute(options);
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        private void toFront(Activity activity) {
            activities.remove(activity);
            activities.addFirst(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            toFront(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            toFront(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
