/*
 * Process-wide holder of the Host that the app supplies through setHost. getHost returns null
 * until then, so the app must set it before callers use it. Through Host the module gets its ad
 * slot names and modes, the remembered permission refusal, its result pages and back-key handling.
 */
package app.shortvideo;

import androidx.fragment.app.Fragment;

/**
 * 清理模块：由宿主应用提供 Host
 */
public final class CleanModule {
    private static final CleanModule INSTANCE = new CleanModule();
    /**
     * Not synchronized. CleanApplication sets it once in Application.onCreate, which runs before
     * any activity starts.
     */
    private Host host;

    private CleanModule() {
    }

    public static CleanModule getInstance() {
        return INSTANCE;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    // the screen's ad placements
    public static class Slots {
        public final String mainSlot = "short_video_main";
        public final String listSlot = "short_video_list";
        public final String resultSlot = "short_video_result";
    }

    public interface Host {
        Slots getSlots();

        int getSlotMode(String slot);

        boolean isPermissionDeniedForever();

        void setPermissionDeniedForever(boolean denied);

        Fragment createCleanedFragment(boolean withAd, String cleaned, String amount, String title, int color);

        Fragment createEmptyFragment(boolean withAd, String title, int color);

        // whether the result fragment took the back key
        boolean handleBackPressed(Fragment resultFragment);
    }
}
