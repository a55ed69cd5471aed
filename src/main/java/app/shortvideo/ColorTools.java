package app.shortvideo;

import android.graphics.Color;

public final class ColorTools {
    private ColorTools() {
    }

    // the colour with its alpha scaled by alpha (0-255)
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Color.alpha(color) * alpha / 255 << 24);
    }
}
