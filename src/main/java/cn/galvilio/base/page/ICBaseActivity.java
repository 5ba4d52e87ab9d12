/*
 * A base activity that adds a reference-counted loading popup, fragment switching by show/hide,
 * request-code-indexed result listeners, and input blocking while the popup is visible. Lifecycle
 * flags decide how the shared static LoadingDialog is handled. isOnStop suppresses popup work and
 * mDrawFinish picks immediate or after-layout display. mDestroyed picks immediate or delayed
 * dismissal. onCreate dismisses any popup left by a previous page before new loading requests
 * arrive.
 */
package cn.galvilio.base.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ICBaseActivity extends ICAFCommonActivity {
    /**
     * Loading style codes passed straight to LoadingDialog; the numbers do not follow declaration
     * order.
     */
    public static final int LOADING_TYPE_WHITE = 1;
    public static final int LOADING_TYPE_WHITE2 = 3;
    public static final int LOADING_TYPE_BLACK = 2;
    public static final int LOADING_TYPE_GREY = 4;

    public final String TAG = getClass().getSimpleName();

    /**
     * The list index of each listener is the request code sent with its startActivityForResult.
     */
    protected List<ResultListener> resultListeners;

    private ICAFModuleThemeParams moduleThemeParams = ICAFModuleThemeParams.createModuleScale();

    //加载圈/转圈控件的开关计数器
    private int loadingCount;

    public ICAFModuleThemeParams getModuleThemeParams() {
        // Lazily recreated if a caller set it to null, so callers always get a non-null value.
        if (moduleThemeParams == null) {
            moduleThemeParams = ICAFModuleThemeParams.createModuleScale();
        }
        return moduleThemeParams;
    }

    public void setModuleThemeParams(ICAFModuleThemeParams moduleThemeParams) {
        this.moduleThemeParams = moduleThemeParams;
    }

    public void setThemeParams() {
    }

    public boolean responseSuccess(Object entity) {
        // A null entity also fails instanceof and returns false. A failed response shows its
        // message as a toast only when the message is non-empty.
        if (!(entity instanceof ICAFResponse)) {
            return false;
        }
        ICAFResponse response = (ICAFResponse) entity;
        if (response.isSuccess()) {
            return true;
        } else {
            if (!TextUtils.isEmpty(response.getMsg())) {
                LoadingDialog.showToast(0, response.getMsg());
            }
            return false;
        }
    }

    public void onReqCache(Object data, int type) {
    }

    /**
     * loading,白色圈
     */
    public void showLoading() {
        // The convenience overloads default to not cancelable, WHITE2 and a 30 * 1000 = 30000 ms
        // timeout. Each posts to the UI thread; runOnUiThread runs it at once when already there.
        runOnUiThread(() -> showLoading(false, LOADING_TYPE_WHITE2, 30 * 1000L));
    }

    public void showLoading(int loadingType) {
        runOnUiThread(() -> showLoading(false, loadingType, 30 * 1000L));
    }

    public void showLoading(long timeout) {
        runOnUiThread(() -> showLoading(false, LOADING_TYPE_WHITE2, timeout));
    }

    public void showLoading(boolean isCancelable) {
        runOnUiThread(() -> showLoading(isCancelable, LOADING_TYPE_WHITE2, 30 * 1000L));
    }

    public void showLoading(int loadingType, boolean isCancelable) {
        runOnUiThread(() -> showLoading(isCancelable, loadingType, 30 * 1000L));
    }

    public void showLoading(boolean isCancelable, int loadingType, long timeout) {
        // The count rises even while stopped so a later hideLoading stays balanced. For example,
        // two shows give 2, the first hide leaves 1 with the popup kept, and the second hide
        // reaches 0 and dismisses.
        if (loadingCount < 0) {
            loadingCount = 0;
        }
        loadingCount++;
        if (isOnStop) {
            return;
        }
        // Before the window has first gained focus, display waits for layout.
        if (mDrawFinish) {
            LoadingDialog.show(getActivity(), getModuleThemeParams().getThemeColor(), isCancelable, loadingType, timeout);
        } else {
            LoadingDialog.showAfterLayout(getActivity(), getModuleThemeParams().getThemeColor(), isCancelable, loadingType, timeout);
        }
        // Fires only when the popup closes while the count is still positive, such as on timeout
        // or user cancel. It resets the count and calls onLoadingTimeout.
        PopupWindow.OnDismissListener dismissListener = () -> {
            if (loadingCount > 0) {
                loadingCount = 0;
                onLoadingTimeout();
            }
        };
        if (LoadingDialog.popupWindow != null) {
            LoadingDialog.popupWindow.setOnDismissListener(dismissListener);
        }
    }

    public void onLoadingTimeout() {
    }

    public void hideLoading() {
        // While stopped, only the count changes and the popup is left alone.
        loadingCount--;
        if (isOnStop) {
            return;
        }
        if (LoadingDialog.popupWindow != null) {
            // Removing the listener first stops an intentional dismissal from being reported as a
            // timeout.
            LoadingDialog.popupWindow.setOnDismissListener(null);
        }
        if (loadingCount <= 0) {
            loadingCount = 0;
            // mDestroyed is set in onPause when finishing, so a closing page dismisses at once
            // instead of with a delay.
            if (mDestroyed) {
                LoadingDialog.dismiss();
            } else {
                LoadingDialog.dismissDelayed();
            }
        }
    }

    public void hideLoading(boolean hideAll) {
        if (hideAll) {
            // Forces the count to zero regardless of how many shows are outstanding.
            loadingCount = 0;
            if (isOnStop) {
                return;
            }
            if (LoadingDialog.popupWindow != null) {
                LoadingDialog.popupWindow.setOnDismissListener(null);
            }
            if (mDestroyed) {
                LoadingDialog.dismiss();
            } else {
                LoadingDialog.dismissDelayed();
            }
        } else {
            if (isOnStop) {
                return;
            }
            hideLoading();
        }
    }

    private boolean mDestroyed = false;
    private boolean mDrawFinish = false;

    private boolean isOnPause = false;
    private boolean isOnStop = false;

    /**
     * 记录添加的fragment，用于切换fragment hide所有fragment
     */
    private final ArrayList<String> mFragList = new ArrayList<>();

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.statusBarMode = StatusBarUtils.setTranslucentStatusBar(getWindow(), true);
        setThemeParams();
        mDestroyed = false;
        mDrawFinish = false;
        //取消切页面遗留的loading框
        if (LoadingDialog.popupWindow != null) {
            // Unhooking the listener keeps the dismissal of a popup left by the previous page from
            // calling back into that page.
            LoadingDialog.popupWindow.setOnDismissListener(null);
        }
        LoadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        // While finishing, the page is marked destroyed and drops one loading level unless an
        // upload is in progress.
        if (isFinishing()) {
            mDestroyed = true;
            if (!ICAFCommonlyCenter.getInstance().isUpLoading()) {
                hideLoading();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
        isOnStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnStop = true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Set on the first focus change, gained or lost, and never reset.
        mDrawFinish = true;
    }

    public boolean isDrawFinish() {
        return mDrawFinish;
    }

    public boolean isOnPause() {
        return isOnPause;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Fonts are applied to the new content tree. Any iv_back view without its own listener
        // finishes the activity on click.
        FontUtils.setFontByTag(findViewById(android.R.id.content));
        View view = findViewById(R.id.iv_back);
        if (view != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(v -> onBackClick(this, v));
        }
    }

    private void finishFromBack(View view) {
        finish();
    }

    public void switchFrag(int resId, Fragment frag) {
        // The default tag is the fragment's hash code as a string, so the same instance maps to
        // the same tag.
        switchFrag(resId, frag, "" + frag.hashCode());
    }

    public void switchFrag(int resId, Fragment frag, String tag) {
        switchFrag(resId, frag, tag, false);
    }

    public void switchFrag(int resId, Fragment frag, boolean addToBackStack) {
        switchFrag(resId, frag, "" + frag.hashCode(), addToBackStack);
    }

    public void switchFrag(int resId, Fragment frag, String tag, boolean addToBackStack) {
        // Ignored once the page is finishing.
        if (mDestroyed) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment findFragment = fragmentManager.findFragmentByTag(tag);
        // The first call for a tag adds the fragment without hiding others. Later calls hide every
        // recorded fragment, then show the one found.
        if (findFragment == null) {
            mFragList.add(tag);
            if (addToBackStack) {
                transaction.addToBackStack(frag.getTag());
            }
            transaction.add(resId, frag, tag);
        } else {
            for (int i = 0; i < mFragList.size(); i++) {
                Fragment otherFrag = fragmentManager.findFragmentByTag(mFragList.get(i));
                if (otherFrag != null) {
                    transaction.hide(otherFrag);
                }
            }
            transaction.show(findFragment);
        }

        // commitNow cannot be combined with addToBackStack, so back-stack transactions commit
        // asynchronously.
        if (addToBackStack) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitNowAllowingStateLoss();
        }
    }

    public static void onBackClick(ICBaseActivity activity, View v) {
        activity.finishFromBack(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the popup shows, Back is always consumed; it removes one loading level only if
            // the popup is cancelable.
            if (LoadingDialog.popupWindow != null && LoadingDialog.popupWindow.isShowing()) {
                if (LoadingDialog.cancelable) {
                    hideLoading();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds without starting anything, so the listener takes the next free request-code index.
     */
    public void registerResult(ResultListener listener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(listener);
    }

    public void startActivityForResult(Intent intent, ResultListener listener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(listener);
        // The request code is the new listener's index; for example, the third registered listener
        // gets 2.
        startActivityForResult(intent, resultListeners.size() - 1);
    }

    public void startActivityForResult(Intent intent, Bundle options, ResultListener listener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(listener);
        startActivityForResult(intent, resultListeners.size() - 1, options);
    }

    public interface ResultListener {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode);
        // Every current fragment receives the result, whichever one started the request.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // All touches are swallowed while the loading popup is showing.
        if (LoadingDialog.popupWindow != null && LoadingDialog.popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
