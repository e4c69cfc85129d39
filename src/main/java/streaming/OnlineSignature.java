package streaming;

/**
 * The stream profile of a URL: the protocol that picks the media source and the URL's scheme.
 * StreamResolver.resolve builds it.
 */
public final class OnlineSignature {
    public final String protocol;
    public final String scheme;

    public OnlineSignature(String protocol, String scheme) {
        this.protocol = protocol;
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return "OnlineSignature(protocol=" + protocol + ", scheme=" + scheme + ")";
    }
}
