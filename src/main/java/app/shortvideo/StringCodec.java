package app.shortvideo;

/**
 * The app's hidden strings pass through here; they are kept as they are given.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
