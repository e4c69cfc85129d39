package app.routing;

/**
 * Screen the router opens. MainRouterActivity maps the ordinal: 0 ExoPlayerActivity,
 * 1 RadioPlayerActivity, 2 MainActivity, so the order of the constants must not change.
 */
public enum RouteTarget {
    EXOPLAYER,
    RADIO,
    MAIN
}
