/*
 * End-to-end Robolectric tests of the short-video clean screen. They start from the app's launch
 * intent and scan real files written under Android/data on the emulated storage. The scan and
 * clean threads are real, so the helpers alternate short sleeps with steps of the paused main
 * looper until a view shows. The tests cover the permission flow (request code 20005, a remembered
 * refusal, and a return from settings with code 105), grouping and selection totals, cleaning,
 * cancelling with back, and the detail page feeding back into the list total.
 */
package app.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.shoveller.wxclean.R;
import com.shoveller.wxclean.activity.KYCShortVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShortVideoCleanActivity activity;

    @Before
    public void setUp() {
        // Animations advance only as idle() moves the clock.
        ShadowChoreographer.setPaused(true);
        // Lottie normally loads on its executor. Running those tasks inline makes the animation
        // ready without another thread.
        LottieTask.EXECUTOR = Runnable::run;
    }

    // starts the app the way a launcher does
    private ShortVideoCleanActivity launch() throws Exception {
        // The launcher activity is resolved from the manifest and cast to ShortVideoCleanActivity,
        // so the test fails if the launcher activity is some other class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(ShortVideoCleanActivity.class), intent).setup().get();
        return activity;
    }

    /**
     * Steps in 20 ms slices, so timed posts and frames in between run in order. For example,
     * idle(250) makes 13 steps, t = 0 to 240, about 260 ms.
     */
    private void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private File video(String pkg, String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/" + path);
        // mkdirs creates nested folders such as cache/deep. The file holds that many zero bytes,
        // so File.length equals bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    // polls the real scan and clean threads until the view shows
    private void awaitVisible(int id) throws InterruptedException {
        // Gives up after 300 rounds, about 1.5 s of real sleep and 6 s of looper time, and the
        // assertion below then fails.
        for (int i = 0; i < 300 && activity.findViewById(id).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            idle(20);
        }
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    private VideoGroupAdapter launchAndScan() throws Exception {
        shadowOf(app).grantPermissions("");
        launch();
        awaitVisible(R.id.shortVideoMainContent);
        // This cast holds only while no header view has been added, since ListView otherwise
        // returns a wrapping adapter.
        return (VideoGroupAdapter) ((ListView) activity.findViewById(R.id.shortVideoLv)).getAdapter();
    }

    private void clickGroupCheck(VideoGroupAdapter adapter, int position) {
        // Builds a fresh row for that position and clicks its checkbox. The box toggles, and the
        // adapter updates the items and the total as it would on screen.
        adapter.getView(position, null, activity.findViewById(R.id.shortVideoLv)).findViewById(R.id.row_check).performClick();
    }

    private void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Lets handlers posted by the click, such as a dismiss, run.
        idle(20);
    }

    private String resultText() throws InterruptedException {
        awaitVisible(R.id.showVideoResultContainer);
        idle(20);
        // The result fragment's root view is its TextView.
        return ((TextView) activity.resultFragment.getView()).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTitleAndScanAnimation() throws Exception {
        shadowOf(app).grantPermissions("");
        launch();
        idle(300);
        assertEquals(app.getString(R.string.WXClean_defalut_title_short_video), text(R.id.main_title_text));
        assertTrue(((LottieAnimationView) activity.findViewById(R.id.scanningLottie)).isAnimating());
        idle(1600);
        // The test expects usage_percent to read "100" after about 1.9 s.
        assertEquals("100", text(R.id.usage_percent));
    }

    @Test
    public void permissionAskedAndGrantedStartsScan() throws Exception {
        video("com.a", "a.mp4", 100);
        launch();
        idle(250);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(20005, request.requestCode);
        shadowOf(app).grantPermissions("");
        // 0 is PERMISSION_GRANTED for both permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        awaitVisible(R.id.shortVideoMainContent);
    }

    @Test
    public void refusalIsRememberedAndNextLaunchOffersSettings() throws Exception {
        launch();
        idle(250);
        // -1 is PERMISSION_DENIED. The refusal closes the screen and is stored through the Host.
        activity.onRequestPermissionsResult(20005, new String[]{"", ""}, new int[]{-1, -1});
        assertTrue(activity.isFinishing());
        assertTrue(CleanModule.getInstance().getHost().isPermissionDeniedForever());

        // On the second launch the stored refusal brings up the settings dialog, and its negative
        // button closes the screen.
        launch();
        idle(250);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.scan_video_clean_permission), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.access_storage_go_setting_message), shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.to_setting), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromSettingsScansWhenGrantedAndClosesWhenDenied() throws Exception {
        video("com.a", "a.mp4", 100);
        CleanModule.getInstance().getHost().setPermissionDeniedForever(true);
        // The flag stays set, so each launch shows the dialog. Settings comes back with
        // RESULT_CANCELED either way, and the test expects the screen to close when permission is
        // still missing and to scan when it is granted.
        for (boolean granted : new boolean[]{false, true}) {
            launch();
            idle(250);
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(105, settings.requestCode);
            if (granted) {
                shadowOf(app).grantPermissions("");
            }
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertEquals(!granted, activity.isFinishing());
        }
        awaitVisible(R.id.shortVideoMainContent);
    }

    @Test
    public void scanGroupsVideosByAppAndPickUpdatesTotal() throws Exception {
        video("com.a", "a.mp4", 1000);
        video("com.a", "cache/deep/b.MOV", 2000);
        video("com.b", "c.3gp", 500);
        video("com.b", "note.txt", 4000);
        video("com.c", "d.jpg", 4000);
        // com.a holds 1000 + 2000 = 3000 bytes, counting the nested, upper-case b.MOV. com.b holds
        // 500, because note.txt is skipped, and com.c has no video. That gives 2 groups and 3500
        // bytes, shown as "3.42 KB".
        VideoGroupAdapter adapter = launchAndScan();
        assertEquals(2, adapter.getCount());
        assertEquals(SizeFormatter.format(3500), text(R.id.tv_memory_used));
        assertTrue(activity.findViewById(R.id.shortvideo_clean_button).isEnabled());

        // Unticking group 0 subtracts that group's size, whichever folder was listed first.
        // Unticking both leaves "0 B" and disables the clean button.
        clickGroupCheck(adapter, 0);
        assertEquals(SizeFormatter.format(3500 - adapter.getItem(0).getSize()), text(R.id.tv_memory_used));
        clickGroupCheck(adapter, 1);
        assertEquals(SizeFormatter.format(0), text(R.id.tv_memory_used));
        assertFalse(activity.findViewById(R.id.shortvideo_clean_button).isEnabled());
    }

    @Test
    public void emptyStorageShowsNothingToClean() throws Exception {
        shadowOf(app).grantPermissions("");
        launch();
        assertEquals(app.getString(R.string.nothing_to_clean), resultText());
    }

    @Test
    public void cleanDeletesPickedFilesAndShowsCleanedAmount() throws Exception {
        File kept = video("com.a", "a.mp4", 1000);
        // 3 << 20 = 3145728 bytes, which SizeFormatter shows as "3.00 MB".
        File picked = video("com.b", "b.mp4", 3 << 20);
        VideoGroupAdapter adapter = launchAndScan();
        // Unticks com.a wherever it sits, so only com.b's file is picked.
        clickGroupCheck(adapter, adapter.getItem(0).getName().equals("com.a") ? 0 : 1);
        activity.findViewById(R.id.shortvideo_clean_button).performClick();

        assertEquals(app.getString(R.string.cleaned_str, "3.00 MB"), resultText());
        assertTrue(kept.exists());
        assertFalse(picked.exists());
        // com.b empties, so its group is removed and only com.a remains.
        assertEquals(1, VideoCleanManager.getInstance().getVideoGroups().size());
    }

    @Test
    public void backDuringScanCancelsItAndLeaves() throws Exception {
        video("com.a", "a.mp4", 100);
        shadowOf(app).grantPermissions("");
        launch();
        // holding the main queue's lock keeps the scan thread from posting its result until back is pressed
        synchronized (Looper.getMainLooper().getQueue()) {
            idle(300);
            activity.onBackPressed();
        }
        assertTrue(activity.isFinishing());
        // The first broadcast sent carries the package name as its action.
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Lets the scan thread finish and post. The test expects the main content to stay GONE
        // afterwards.
        Thread.sleep(100);
        idle(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.shortVideoMainContent).getVisibility());
    }

    @Test
    public void detailUnpicksOneVideoAndListTotalFollows() throws Exception {
        video("com.a", "a.mp4", 1000);
        video("com.a", "b.mp4", 3000);
        VideoGroupAdapter adapter = launchAndScan();
        ((ListView) activity.findViewById(R.id.shortVideoLv)).performItemClick(null, 0, adapter.getItemId(0));
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        KYCShortVideoDetailActivity detail =
                Robolectric.buildActivity(KYCShortVideoDetailActivity.class, open.intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.detail_list);
        // Measures and lays out by hand at 480×800, so the RecyclerView binds rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View firstRow = list.getChildAt(0);
        VideoItem unpicked = adapter.getItem(0).getItems().get(0);
        // a video put in above a bound row: tapping that row still picks its own video
        adapter.getItem(0).getItems().add(0, new VideoItem(video("com.a", "c.mp4", 500)));
        list.getAdapter().notifyItemInserted(0);
        list.layout(0, 0, 480, 800);
        firstRow.performClick();
        assertFalse(unpicked.isChecked());

        detail.onBackPressed();
        // Passes the detail page's result back to the list page, as a real return would. The
        // expected total is 1000 + 3000 + 500 = 4500 minus the unpicked video's size, because
        // c.mp4 starts checked.
        shadowOf(activity).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        assertEquals(SizeFormatter.format(4500 - unpicked.getSize()), text(R.id.tv_memory_used));
    }
}
