/*
 * Reads the application-wide theme resource from ApplicationInfo, and lays a style over an
 * activity's current theme.
 */
package app.shortvideo;

import android.app.Activity;
import android.content.Context;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    // the theme that the app's manifest gives
    public static int readTheme(Context context) {
        return context.getApplicationInfo().theme;
    }

    public static void applyTheme(Activity activity, int theme) {
        // With force true, the style's attributes replace values already set in the theme.
        activity.getTheme().applyStyle(theme, true);
    }
}
