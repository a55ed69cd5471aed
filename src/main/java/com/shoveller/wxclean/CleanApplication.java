/*
 * Application that registers itself as CleanModule's Host in onCreate, so the host is set before
 * any activity runs. It keeps the permission refusal in private SharedPreferences, so the refusal
 * survives restarts. It builds every result page as a ResultFragment on the given colour, and
 * reports that it never handled the back key.
 */
package com.shoveller.wxclean;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.shortvideo.CleanModule;
import app.shortvideo.ResultFragment;

/**
 * The app: it is the clean module's Host and hands itself in.
 */
public class CleanApplication extends Application implements CleanModule.Host {
    private static final String KEY_PERMISSION_DENIED_FOREVER = "permission_denied_forever";
    private final CleanModule.Slots slots = new CleanModule.Slots();

    @Override
    public void onCreate() {
        super.onCreate();
        CleanModule.getInstance().setHost(this);
    }

    /**
     * The same file name on every call, so reads and writes share one preferences store.
     */
    private SharedPreferences settings() {
        return getSharedPreferences("clean_settings", MODE_PRIVATE);
    }

    @Override
    public CleanModule.Slots getSlots() {
        return slots;
    }

    // 0: the list's banner goes at its head
    @Override
    public int getSlotMode(String slot) {
        return 0;
    }

    @Override
    public boolean isPermissionDeniedForever() {
        return settings().getBoolean(KEY_PERMISSION_DENIED_FOREVER, false);
    }

    @Override
    public void setPermissionDeniedForever(boolean denied) {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate isPermissionDeniedForever already sees it.
        settings().edit().putBoolean(KEY_PERMISSION_DENIED_FOREVER, denied).apply();
    }

    @Override
    public Fragment createCleanedFragment(boolean withAd, String cleaned, String amount, String title, int color) {
        // The page shows only the cleaned text on color, such as the cleaned_str text with "3.00
        // MB" that the tests expect.
        return ResultFragment.newInstance(cleaned, color);
    }

    @Override
    public Fragment createEmptyFragment(boolean withAd, String title, int color) {
        return ResultFragment.newInstance(getString(R.string.nothing_to_clean), color);
    }

    @Override
    public boolean handleBackPressed(Fragment resultFragment) {
        // Returning false tells the caller that the result fragment did not take the back key.
        return false;
    }
}
