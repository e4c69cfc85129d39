package app.routing;

/**
 * Playback modes a route decision carries. Callers compare them by reference (!=), so a decision
 * must hold one of these constants, never a copy.
 */
public final class PlaybackMode {
    public static final String EXO_VIDEO = "exo_video";
    public static final String RADIO_AUDIO = "radio_audio";
    public static final String MESSAGES = "messages";

    private PlaybackMode() {
    }
}
