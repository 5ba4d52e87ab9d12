/*
 * Keeps one static, reused full-screen PopupWindow as a loading indicator over an activity's decor
 * view. Each show call inflates one of four layouts into it by backgroundType, resets
 * loadingIndex, cancels the previous CountDownTimer and starts a new one lasting timeoutMs;
 * LoadingTextTimer rewrites loadingText every 500 ms and closes the popup when time runs out.
 * dismiss closes it at once and dismissDelayed after 500 ms through the shared handler. showToast
 * posts a ShowToastTask to the main thread.
 */
package cn.galvilio.ui.utils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.galvilio.ICAFApplication;
import cn.galvilio.fitdayspro.silvergear.R;

@SuppressLint({"InflateParams"})
public final class LoadingDialog {
    // Shared by dismissDelayed and dismiss: dismiss clears every callback queued on it, so a
    // pending delayed dismissal is dropped once dismiss runs.
    public static final Handler handler = new Handler();
    public static boolean cancelable;
    // At most one timer is kept here; both show methods cancel the previous one before starting
    // another, so a replaced timer stops updating loadingText.
    public static CountDownTimer timer = null;
    // Created on the first show call and kept afterwards; dismiss only hides it, so later calls
    // reuse the same window and swap its content view.
    public static PopupWindow popupWindow = null;
    // Tick counter that the timer advances and reads to choose the next loading string.
    public static int loadingIndex = 0;
    @SuppressLint({"StaticFieldLeak"})
    public static TextView loadingText = null;
    public static Toast toast = null;

    // backgroundType picks layout and size: 1 is 80x80 dp, 2 and 3 are 108x40 dp, 4 is 128x45 dp;
    // any other value keeps the content view and loadingText from before. Nothing happens without
    // an activity window.
    public static void show(FragmentActivity fragmentActivity, int progressBarColor, boolean canCancel, int backgroundType, long timeoutMs) {
        if (fragmentActivity != null && fragmentActivity.getWindow() != null) {
            // Built once from the plain loading layout; for backgroundType 1 to 4 that view is
            // replaced below on every call.
            if (popupWindow == null) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading, null);
                // The -1 sizes are MATCH_PARENT, so the popup covers the whole window; the true
                // focusable flag passed here is turned off again below.
                popupWindow = new PopupWindow(view, -1, -1, true);
                popupWindow.setContentView(view);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(false);
                popupWindow.setClippingEnabled(false);
            }
            if (backgroundType == 1) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading, null);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(80.0f), DensityUtils.dpToPx(80.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
                ImageView loadingImage = view.findViewById(R.id.iv_loading);
            } else if (backgroundType == 2) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading_black, null);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108.0f), DensityUtils.dpToPx(40.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
            } else if (backgroundType == 3) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading_white2, null);
                ProgressBar progressBar = view.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.progress_bar);
                // Only this layout's progress bar is tinted; progressBarColor is ignored for the
                // other types.
                ColorStateList color = ColorStateList.valueOf(progressBarColor);
                progressBar.setIndeterminateTintList(color);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108.0f), DensityUtils.dpToPx(40.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
            } else if (backgroundType == 4) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading_grey, null);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(128.0f), DensityUtils.dpToPx(45.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
            }
            cancelable = canCancel;
            // Applies the bold font to whichever text view the branch above left in loadingText.
            FontUtils.applyFont(loadingText, "fonts/GravityBold.otf");
            try {
                // If showing throws, the exception is caught below and the previous timer is
                // neither cancelled nor replaced.
                popupWindow.showAtLocation(fragmentActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Reset before the new timer starts, so its first tick makes the index 1 and shows
                // the first loading string.
                loadingIndex = 0;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // This path uses NullSafeLoadingTextTimer; showAfterLayout uses LoadingTextTimer.
                timer = new NullSafeLoadingTextTimer(timeoutMs, fragmentActivity).start();
            } catch (Exception e) {
                // Failures are logged under the ICToastUtil tag instead of reaching the caller.
                Log.i("ICToastUtil", Log.getStackTraceString(e));
            }
        }
    }

    // Prepares the popup as show does but leaves display to a ShowPopupOnLayout listener on the
    // decor view's ViewTreeObserver, which runs on the next global layout pass. The timer starts
    // right away, so the timeout counts from this call, and with no try/catch here exceptions
    // reach the caller.
    public static void showAfterLayout(FragmentActivity fragmentActivity, int progressBarColor, boolean canCancel, int backgroundType, long timeoutMs) {
        if (fragmentActivity != null && fragmentActivity.getWindow() != null) {
            if (popupWindow == null) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading, null);
                popupWindow = new PopupWindow(view, -1, -1, true);
                popupWindow.setContentView(view);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(false);
                popupWindow.setClippingEnabled(false);
            }
            if (backgroundType == 1) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading, null);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(80.0f), DensityUtils.dpToPx(80.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
                ImageView loadingImage = view.findViewById(R.id.iv_loading);
            } else if (backgroundType == 2) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading_black, null);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108.0f), DensityUtils.dpToPx(40.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
            } else if (backgroundType == 3) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading_white2, null);
                ProgressBar progressBar = view.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.progress_bar);
                ColorStateList color = ColorStateList.valueOf(progressBarColor);
                progressBar.setIndeterminateTintList(color);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(108.0f), DensityUtils.dpToPx(40.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
            } else if (backgroundType == 4) {
                LayoutInflater from = LayoutInflater.from(ICAFApplication.instance);
                View view = from.inflate(R.layout.icm_layout_loading_grey, null);
                RelativeLayout parentLayout = view.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(128.0f), DensityUtils.dpToPx(45.0f));
                parentLayout.setLayoutParams(layoutParams);
                popupWindow.setContentView(view);
                loadingText = view.findViewById(R.id.tv_content);
            }
            FontUtils.applyFont(loadingText, "fonts/GravityBold.otf");
            cancelable = canCancel;
            fragmentActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ShowPopupOnLayout(fragmentActivity));
            loadingIndex = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new LoadingTextTimer(timeoutMs, fragmentActivity).start();
        }
    }

    // Stops the running timer so it neither ticks nor fires its own dismiss later, drops queued
    // handler tasks, then hides the window; the popup object and timer reference stay set.
    public static void dismiss() {
        if (popupWindow != null) {
			if (timer != null) {
				timer.cancel();
			}
            // This also removes any DismissDialogTask queued by dismissDelayed, so it cannot run
            // after this call.
            handler.removeCallbacksAndMessages(null);
            popupWindow.dismiss();
        }
    }

    // Queues a DismissDialogTask 500 ms ahead on the shared handler; nothing is queued when no
    // popup has been created, and a later dismiss call cancels it.
    public final static void dismissDelayed() {
        if (popupWindow != null) {
            handler.postDelayed(new DismissDialogTask(), 500L);
        }
    }

	// Null or empty text is skipped; otherwise a ShowToastTask carrying i and the text is posted
	// to the main looper, so callers may be on any thread.
	public final static void showToast(final int i, final CharSequence charSequence) {
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new ShowToastTask(i, charSequence));
	}
}
