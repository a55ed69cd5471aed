/*
 * Runs the short-video cleaning screen in stages: a storage-permission check, a scan with a
 * looping animation and a percent counter, a list of video groups whose checked items can be
 * cleaned, a counting clean animation, and finally a result fragment. VideoCleanManager does the
 * scanning and the deleting and reports back through ScanResultListener and FinishListener, so the
 * activity registers itself before each run and clears both listeners in onDestroy. Posted delays
 * and animator ends drive the stage changes, and several steps check view visibility or whether
 * the scan animation is still running to decide whether a late callback still applies.
 */
package app.shortvideo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.shoveller.wxclean.R;
import com.shoveller.wxclean.activity.KYCShortVideoDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShortVideoCleanActivity
        extends CleanBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, ScanResultListener,
        FinishListener, VideoGroupAdapter.SelectionListener {

    private static final String TAG = StringCodec.decode("");
    /**
     * These request codes route results in onActivityResult and onRequestPermissionsResult, so
     * they must stay distinct from each other.
     */
    private static final int REQUEST_CODE_SETTINGS = 105;
    public static final String EXTRA_VIDEO_ID = StringCodec.decode("");
    public static final int REQUEST_CODE_DETAIL = 10001;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20005;

    public Fragment resultFragment;
    private CleanModule.Host settings;

    private ValueAnimator countAnimator;
    private int animDuration = 3000;
    private RelativeLayout cleanLayout;
    private LottieAnimationView cleanLottie;
    private TextView trashSizeText;
    private String unit;

    private RelativeLayout scanContainer;
    private LottieAnimationView scanLottie;
    private RelativeLayout mainContent;
    private RelativeLayout titleBar;
    private TextView titleText;
    private ListView listView;
    private FrameLayout resultContainer;
    private VideoGroupAdapter adapter;
    private Button cleanButton;
    private TextView memoryUsedText;
    private ImageView backButton;

    /**
     * Set by onFinished once the clean task reports completion; the end handler of the clean
     * counter uses it to pick the shorter delay or to finish the clean itself.
     */
    private boolean scanFinished = false;
    /**
     * Raised when any result page is shown, so onBackPressed knows to send the exit report.
     */
    private boolean resultShown = false;
    // record the extra from last page
    private String sourceTag;
    /**
     * Host slot mode for the list slot, read in onCreate; in updateHeaderBanner, 0 picks the
     * main-slot banner and any other value picks the tagged list slot.
     */
    private int slotMode;

    //获取保存在list中的所选中项加总大小，并进行格式化设置
    //支持全选和全不选 操作，当选中项大小为0，设置按钮不可点
    private void refreshMemoryUsed() {
        long totalSize = adapter.getSelectedSize(false);
        String sizeStr = SizeFormatter.format(totalSize);
        LogUtil.debug(TAG, StringCodec.decode("") + totalSize);

        if (totalSize > 0) {
            cleanButton.setEnabled(true);
            memoryUsedText.setText(sizeStr);
        } else {
            cleanButton.setEnabled(false);
            memoryUsedText.setText(sizeStr);
            // Called after a scan and after returning from the detail screen, so an empty list at
            // either point goes straight to the result page, in its cleaned form because true is
            // passed.
            if (adapter.hasNoVideos()) {
                showCleanResult(true);
            }
        }
    }

    private void startCleanAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WXClean_color_FF3D89E2));
        }
        //execute animation after clicking the clean button on the quick clean page
        List<VideoItem> items = collectSelectedItems();
        LogUtil.debug(TAG, StringCodec.decode("") + items.toString());

        CleanTask request = new CleanTask();
        request.setItems(items);
        // Set before startClean so onFinished can receive this clean's completion.
        VideoCleanManager.getInstance().setFinishListener(this);
        VideoCleanManager.getInstance().setCleanTask(request);
        VideoCleanManager.getInstance().startClean();

        mainContent.setVisibility(View.GONE);
        cleanLayout.setVisibility(View.VISIBLE);

        cleanLottie.playAnimation();
        cleanLottie.setSpeed(0.7f);
        cleanLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        float targetValue;

        String totalSelectedAmount = SizeFormatter.format(adapter.getSelectedSize(true));
        String selectedAmount;

        // The formatted total is split into a number and a unit. The first three branches strip
        // two trailing characters and the fallback strips one, and whatever remains must parse as
        // a float, or parseFloat throws NumberFormatException.
        if (totalSelectedAmount.endsWith(StringCodec.decode(""))) {
            unit = StringCodec.decode("");
            selectedAmount = totalSelectedAmount.substring(0, totalSelectedAmount.length() - 2);
        } else if (totalSelectedAmount.endsWith(StringCodec.decode(""))) {
            unit = StringCodec.decode("");
            selectedAmount = totalSelectedAmount.substring(0, totalSelectedAmount.length() - 2);
        } else if (totalSelectedAmount.endsWith(StringCodec.decode(""))) {
            unit = StringCodec.decode("");
            selectedAmount = totalSelectedAmount.substring(0, totalSelectedAmount.length() - 2);
        } else {
            unit = StringCodec.decode("");
            selectedAmount = totalSelectedAmount.substring(0, totalSelectedAmount.length() - 1);
        }

        targetValue = Float.parseFloat(selectedAmount);

        LogUtil.debug(TAG, StringCodec.decode("") + targetValue);

        // Counts from 0 up to the parsed number: a total of 125.5 animates from 0 to 125.5 over
        // 3800 ms (animDuration 3000 + 800), with updateCountText redrawing on each frame.
        countAnimator = ValueAnimator.ofFloat(0, targetValue);
        countAnimator.addUpdateListener(animation -> updateCountText(animation));
        countAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the clean has already reported completion, the result follows after 1000 ms;
                // otherwise the wait is 1500 ms, and the clean is finished explicitly if it still
                // has not reported by then.
                if (scanFinished) {
                    MainHandler.postDelayed(() -> showResultForVideoClean(), 1000);
                } else {
                    MainHandler.postDelayed(() -> showResultForVideoCleanAfterDeletion(), 1500);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            private void showResultForVideoClean() {
                showCleanResult(true);
            }

            private void showResultForVideoCleanAfterDeletion() {
                if (scanFinished) {
                    showCleanResult(true);
                } else {
                    VideoCleanManager.getInstance().finishClean();
                    showCleanResult(true);
                }
            }
        });
        countAnimator.setDuration(animDuration + 800);
        countAnimator.start();
    }

    /**
     * Walks the manager's current groups and keeps each item whose checked flag is set; the
     * adapter is not consulted here.
     */
    private List<VideoItem> collectSelectedItems() {
        List<VideoItem> list = new ArrayList<>();
        List<VideoGroup> appItemList = VideoCleanManager.getInstance().getVideoGroups();
        for (VideoGroup group : appItemList) {
            for (VideoItem video : group.getItems()) {
                if (video.isChecked()) {
                    list.add(video);
                }
            }
        }
        return list;
    }

    /**
     * The id is the row id passed to onItemClick; REQUEST_CODE_DETAIL makes onActivityResult
     * reload the groups on return.
     */
    private void openDetail(long id) {
        Intent intent = new Intent(ShortVideoCleanActivity.this, KYCShortVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, id);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    //扫描动画，显示进度百分比，并开始扫描
    private void startScan() {
        scanLottie.playAnimation();
        scanLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        TextView percentText = findViewById(R.id.usage_percent);
        TextView unitText = findViewById(R.id.unit);
        percentText.setTypeface(
                Typeface.createFromAsset(getAssets(), StringCodec.decode("")));
        unitText.setTypeface(
                Typeface.createFromAsset(getAssets(), StringCodec.decode("")));
        // A display-only counter: it runs from 0 to 100 over 1500 ms, whatever the actual scan
        // progress.
        ValueAnimator percentAnimator = ValueAnimator.ofInt(0, 100);
        percentAnimator.setDuration(1500);
        percentAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            percentText.setText("" + (progress >= 0 ? progress : 0));
        });
        percentAnimator.start();
        prepareSlot(CleanModule.getInstance().getHost().getSlots().mainSlot, false);
        // The manager gets a fresh ScanTask and this activity as its listener before startScan, so
        // onScanResult receives this run's result.
        VideoCleanManager.getInstance().setScanTask(new ScanTask());
        VideoCleanManager.getInstance().setScanResultListener(this);
        VideoCleanManager.getInstance().startScan();
    }

    //更换大小显示的文本
    private void updateCountText(ValueAnimator animation) {

        // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale; values of
        // 1 or less get an extra prefix before the unit is appended.
        String numberString = String.format(Locale.ENGLISH, StringCodec.decode(""), countAnimator.getAnimatedValue());
        if ((float) countAnimator.getAnimatedValue() <= 1) {
            numberString = StringCodec.decode("") + numberString;
        }
        LogUtil.debug(TAG, StringCodec.decode("") + numberString);
        trashSizeText.setText(numberString + " " + unit);
    }

    /**
     * Builds a URI from the decoded scheme and this package name; REQUEST_CODE_SETTINGS routes the
     * return through onActivityResult, which checks the permission again before scanning.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(StringCodec.decode(""));
        Uri uri = Uri.fromParts(StringCodec.decode(""), getPackageName(), null);
        intent.setData(uri);
        this.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    private void finishActivity(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void initViews() {
        titleBar = this.findViewById(R.id.titleBar);
        backButton = this.findViewById(R.id.main_title_left_button);
        backButton.setOnClickListener(this);
        titleText = this.findViewById(R.id.main_title_text);
        titleText.setText(getResources().getString(R.string.WXClean_defalut_title_short_video));

        scanContainer = this.findViewById(R.id.scanningAnimtionContainer);
        scanLottie = this.findViewById(R.id.scanningLottie);

        mainContent = this.findViewById(R.id.shortVideoMainContent);
        listView = mainContent.findViewById(R.id.shortVideoLv);
        adapter = new VideoGroupAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        memoryUsedText = mainContent.findViewById(R.id.tv_memory_used);
        cleanButton = mainContent.findViewById(R.id.shortvideo_clean_button);
        // set a onclick listener on the quick clean button
        cleanButton.setOnClickListener(this);

        cleanLayout = this.findViewById(R.id.clean_layout);
        cleanLottie = cleanLayout.findViewById(R.id.clean_animation);
        trashSizeText = cleanLayout.findViewById(R.id.cleanPageTrashSizeTv);

        resultContainer = this.findViewById(R.id.showVideoResultContainer);

        // With infinite restart looping, isAnimating stays true until the animation is cancelled;
        // showScanResult, onBackPressed and onActivityResult all use that as the sign that a scan
        // is still running.
        scanLottie.setRepeatMode(LottieDrawable.RESTART);
        scanLottie.setRepeatCount(LottieDrawable.INFINITE);
        ThemeHelper.applyTheme(this, ThemeHelper.readTheme(this));
        scanLottie.setScale(4);

        scanLottie.setSpeed(1f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video;
    }

    //权限
    public void checkPermissionAndScan() {
        // Both permissions must be granted for the scan to start at once; before Android M they
        // are granted at install, so the scan starts without asking.
        if (ContextCompat.checkSelfPermission(this,
                StringCodec.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat
                .checkSelfPermission(this, StringCodec.decode("")) ==
                PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            // 需要读写sd卡权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Once the user has refused for good, the system request dialog no longer appears,
                // so the only choices offered are the settings screen or leaving.
                if (settings.isPermissionDeniedForever()) {
                    showPermissionDialog(R.string.scan_video_clean_permission,
                            getString(R.string.access_storage_go_setting_message),
                            R.string.to_setting, (di, i) -> openAppSettings(di, i),
                            R.string.no_and_cancel, (di, i) -> finishActivity(di, i));
                } else {
                    PermissionHelper.with(this)
                            .requestCode(
                                    REQUEST_CODE_STORAGE_PERMISSION)
                            .permissions(StringCodec.decode(""), StringCodec.decode(""))
                            .request();
                }
            } else {
                startScan();
            }
        }
    }

    //扫描完成回调
    @Override
    public void onScanResult(List<VideoGroup> result, long totalSelect) {
        LogUtil.debug(TAG,
                StringCodec.decode("") + result.size() + StringCodec.decode("")
                        + result.toString());
        LogUtil.debug(TAG, StringCodec.decode("") + totalSelect);

        // A non-zero result is shown 1800 ms later, after the 1500 ms percent counter has had time
        // to reach 100. If the list is already visible the result is ignored, and a zero or
        // negative total goes to the empty result page.
        if (totalSelect > 0) {
            if (mainContent.getVisibility() == View.GONE) {
                MainHandler.postDelayed(() -> showScanResult(totalSelect, result), 1800);
            }
        } else {
            MainHandler.postDelayed(() -> showScanResultForEmptyFile(), 1800);
        }
    }

    private void showScanResult(long totalSize, List list) {
        LogUtil.debug(TAG, StringCodec.decode(""));
        // Acts only while the scan animation is still running: a second result, or one that
        // arrives after the scan was cancelled, finds it stopped and does nothing.
        if (scanLottie.isAnimating()) {
            scanLottie.pauseAnimation();
            scanLottie.cancelAnimation();

            scanContainer.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            EventTracker.trackView(StringCodec.decode(""));
            updateHeaderBanner();

            // The scan total is shown first; refreshMemoryUsed then replaces it with the adapter's
            // selected size once the groups are loaded.
            String sizeStr = SizeFormatter.format(totalSize);
            memoryUsedText.setText(sizeStr);
            adapter.setGroups(list);
            refreshMemoryUsed();
        }
    }

    private void updateHeaderBanner() {
        if (slotMode == 0) {
            addListSlot(listView, CleanModule.getInstance().getHost().getSlots().mainSlot, false);
        } else {
            listView.setTag(StringCodec.decode(""));
            addTaggedListSlot(listView,
                    CleanModule.getInstance().getHost().getSlots().listSlot, TAG);
        }
    }

    private void showScanResultForEmptyFile() {
        showCleanResult(false);
    }

    //如果是未点击清理按钮的（正常扫描完），点击清理按钮后，
    // 则显示无可删除的文件，如果是清理之后的扫描完成则显示清理了XXMB
    private void showCleanResult(boolean deleted) {
        EventTracker.trackSource(StringCodec.decode(""), sourceTag);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.WXClean_color_2CD9A6));
        resultShown = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.WXClean_color_2CD9A6));
        }
        //可视
        if (resultContainer.getVisibility() == View.GONE) {
            cleanLayout.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.VISIBLE);
        }
        showSlot(CleanModule.getInstance().getHost().getSlots().resultSlot, false);

        if (resultContainer.getChildCount() > 0) {
            resultContainer.removeAllViews();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (deleted) {
            // The amount reported is whatever memoryUsedText holds at this point, that is, the
            // last selected-size text set before the clean.
            String trashAmount = memoryUsedText.getText().toString();
            String cleaned = getResources().getString(R.string.cleaned_str, trashAmount);
            resultFragment = CleanModule.getInstance().getHost()
                    .createCleanedFragment(false, cleaned, trashAmount,
                            getResources().getString(R.string.WXClean_defalut_title_short_video),
                            getResources().getColor(R.color.similar_pic_title_bar_color));
        } else {
            resultFragment = CleanModule.getInstance().getHost()
                    .createEmptyFragment(false,
                            getResources().getString(R.string.WXClean_defalut_title_short_video),
                            getResources().getColor(R.color.similar_pic_title_bar_color));
        }
        // The host may return no fragment; the transaction begun above is then dropped without
        // being committed.
        if (resultFragment == null) {
            return;
        }
        transaction.add(R.id.showVideoResultContainer, resultFragment);
        // Allowing state loss matters because this runs from posted delays that can fire after
        // onSaveInstanceState, where commit() would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
        resultShownAt = System.currentTimeMillis();
        EventTracker.trackView(StringCodec.decode(""));
    }

    private void showPermissionDialog(@StringRes int titleRes, String msg,
                                      @StringRes int positiveRes,
                                      DialogInterface.OnClickListener positiveListener,
                                      @StringRes int negativeRes,
                                      DialogInterface.OnClickListener negativeListener) {
        new AppDialogBuilder(this).setCancelable(false).setTitle(titleRes)
                .setMessage(msg)
                .setPositiveButton(positiveRes, positiveListener)
                .setNegativeButton(negativeRes, negativeListener).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both listeners stops the manager from calling back into this destroyed
        // activity.
        VideoCleanManager.getInstance().setScanResultListener(null);
        VideoCleanManager.getInstance().setFinishListener(null);
        if (countAnimator != null) {
            // Listeners are removed before cancel because cancel() ends the animator, which would
            // otherwise fire onAnimationEnd and post the result page after destruction.
            countAnimator.removeAllListeners();
            countAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_left_button:
                onBackPressed();
                break;
            case R.id.shortvideo_clean_button:
                // Starts deletion and the counting animation at once; there is no confirmation
                // step.
                startCleanAnimation();
                EventTracker.trackAction(StringCodec.decode(""), StringCodec.decode(""));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, R.color.WXClean_color_FFFF4747));
        }
        // Source tag from the launching intent, sent later with the result-page event; it is null
        // when the extra is absent.
        sourceTag = getIntent().getStringExtra(StringCodec.decode(""));
        slotMode = CleanModule.getInstance().getHost().getSlotMode(CleanModule.getInstance().getHost().getSlots().listSlot);
        settings = CleanModule.getInstance().getHost();
        // The result slot is prepared here, well before showCleanResult shows it; the main slot is
        // prepared in startScan.
        prepareSlot(CleanModule.getInstance().getHost().getSlots().resultSlot, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from the adapter's getItemId for the clicked row.
        LogUtil.debug(TAG, StringCodec.decode("") + id);
        openDetail(id);
        EventTracker.trackAction(StringCodec.decode(""), StringCodec.decode(""));
    }

    @Override
    public void onSelectedSizeChanged(long totalSelectSize) {
        cleanButton.setEnabled(totalSelectSize > 0);
        LogUtil.debug(TAG, StringCodec.decode("") + totalSelectSize);
        memoryUsedText.setText(SizeFormatter.format(totalSelectSize));
    }

    @Override
    public void onFinished() {
        scanFinished = true;
    }

    @Override
    public void initData() {
        // 需要读写sd卡权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissionAndScan();
            }
        }, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Only the first result is checked, so the scan starts when the first requested permission
        // is granted.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                // When the system will no longer show a rationale after a refusal, the refusal is
                // stored as permanent, so the next visit shows the settings dialog instead of a
                // request.
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(this,
                                StringCodec.decode(""))) {
                    settings.setPermissionDeniedForever(true);
                }
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the settings screen: leave if the permission is still denied; otherwise start
        // the scan again, first restarting its animation if it had stopped.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            if (ContextCompat
                    .checkSelfPermission(this,
                            StringCodec.decode("")) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else if (!scanLottie.isAnimating()) {
                scanLottie.playAnimation();
                startScan();
            } else {
                startScan();
            }
        } else if (requestCode == REQUEST_CODE_DETAIL) {
            super.onActivityResult(requestCode, resultCode, data);
            // After the detail screen returns, the list, banner and selected size are rebuilt from
            // the manager's current groups; a null list leaves the screen as it was.
            List<VideoGroup> appItemList = VideoCleanManager.getInstance().getVideoGroups();
            if (appItemList == null) {
                return;
            }
            adapter.setGroups(appItemList);
            updateHeaderBanner();
            refreshMemoryUsed();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The host is offered the result fragment first; if it reports the press as handled, no
        // cancel, broadcast or report happens.
        if (CleanModule.getInstance().getHost().handleBackPressed(resultFragment)) {
            return;
        }
        if (scanLottie != null) {
            // A scan animation that is still looping means no result has been shown yet, so the
            // running scan is cancelled before leaving.
            if (scanLottie.isAnimating()) {
                VideoCleanManager.getInstance().cancelScan();
            }
        }

        Intent intent = new Intent();
        // The action is this package name plus a fixed suffix, and the broadcast is sent on every
        // exit through back, whether or not a result was shown.
        intent.setAction(getPackageName() + StringCodec.decode(""));
        sendBroadcast(intent);

        if (resultShown) {
            ExitReporter.getInstance().report(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), TAG);
        }

        super.onBackPressed();
    }
}
