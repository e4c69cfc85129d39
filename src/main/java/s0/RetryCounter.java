package s0;

/** Retries the radio screen has shown in a row; the playing states set it back to 0. */
public final class RetryCounter {
    public int attempts;
}
