package app.shortvideo;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service that fills the screen's ad slots. Ads are not rebuilt here:
 * every slot answers "no ad".
 */
public final class AdStandIn {
    private AdStandIn() {
    }

    // the ad's view for the slot, or null when there is none
    public static View load(Context context, String slot) {
        LogUtil.debug("AdStandIn", "no ad for " + slot);
        return null;
    }
}
