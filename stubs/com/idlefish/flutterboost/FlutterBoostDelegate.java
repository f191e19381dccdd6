// Stand-in for FlutterBoost in this JVM build (no Dart, no rendering): written from the app's
// callers, not from the real library.
package com.idlefish.flutterboost;

/** The app's routing: FlutterBoost hands it the pages to open. */
public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
