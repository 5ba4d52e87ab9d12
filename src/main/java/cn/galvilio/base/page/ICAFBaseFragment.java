/*
 * A base fragment that runs a fixed setup sequence inside onCreateView: inflate, onPreCreateView,
 * initView, registerEvents, initData, onPostInit, onPreInit. unregisterEvents runs in
 * onDestroyView. It counts showLoading and dismissLoading calls so that the shared LoadingDialog
 * popup only closes when every pending load is done. It chooses how to show and hide the dialog
 * from the isActivityCreated and isDestroyed flags. It tags saved state so a recreated view can be
 * told apart from a fresh one.
 */
package cn.galvilio.base.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.log.XLogger;

import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类
 */
public abstract class ICAFBaseFragment extends Fragment {

    private final List<Object> objectList = new ArrayList<>();

    /**
     * Count of outstanding showLoading calls. For example, two shows and then one dismiss leave 1,
     * and the dialog stays up.
     */
    public int loadingCount;

    /**
     * Set in onDestroy; makes dismissLoading close the dialog at once instead of after a delay.
     */
    public boolean isDestroyed = false;

    /**
     * Set in onActivityCreated; before that, showLoading uses showAfterLayout instead of show.
     */
    public boolean isActivityCreated = false;

    /**
     * Each fragment gets its own params; only the theme colour is read, for the loading dialog.
     */
    public ICAFModuleThemeParams themeParams = ICAFModuleThemeParams.createModuleScale();

    /**
     * Taken from the runtime class, so logs name the concrete subclass, not this base class.
     */
    public final String logTag = getClass().getSimpleName();

    /**
     * 通过此方法返回Fragment的布局ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initView(View view);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Hook called after the layout is inflated, before initView
     */
    public void onPreCreateView() {
    }

    /**
     * The page's bus subscriptions, as in ICMInitBaseActivity: called after initView, before
     * initData, and undone by unregisterEvents from onDestroyView.
     */
    public void registerEvents() {
    }

    /**
     * Hook called after initData
     */
    public void onPostInit() {
    }


    /**
     * Hook called from onDestroyView
     */
    public void unregisterEvents() {
    }


    /**
     * Hook called last in onCreateView
     */
    public void onPreInit() {
    }


    /**
     * Each call re-shows the dialog even when one is already visible, and then raises the count. A
     * negative count is reset to 0 first, so a surplus dismiss cannot make the next show count
     * start below one.
     */
    public final void showLoading() {
        if (loadingCount < 0) {
            loadingCount = 0;
        }
        loadingCount++;
        if (isActivityCreated) {
            LoadingDialog.show(this.getActivity(), themeParams.getThemeColor(), false, 3, 30000L);
        } else {
            LoadingDialog.showAfterLayout(this.getActivity(), themeParams.getThemeColor(), false, 3, 30000L);
        }

        if (LoadingDialog.popupWindow != null) {
            // The listener is attached to the static popup, so it applies to whichever fragment
            // showed it last.
            LoadingDialog.popupWindow.setOnDismissListener(new WindowAlphaResetListener());
        }
    }

    /**
     * A non-static inner class, so it holds a reference to this fragment. On dismiss it removes
     * itself so the static popup stops holding that reference.
     */
    class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (LoadingDialog.popupWindow != null) {
                LoadingDialog.popupWindow.setOnDismissListener(null);
            }
        }
    }


    /**
     * The listener is removed before any dismissal. The dialog only closes when the count reaches
     * 0 or less. For example, a count of 1 goes to 0 and closes the dialog; a count of 0 goes to
     * -1, is reset to 0, and dismisses again.
     */
    public final void dismissLoading() {
        if (LoadingDialog.popupWindow != null) {
            LoadingDialog.popupWindow.setOnDismissListener(null);
        }

        loadingCount--;
        if (loadingCount <= 0) {
            loadingCount = 0;
            if (isDestroyed) {
                // During or after destruction the dialog is closed immediately; otherwise the
                // delayed variant is used.
                LoadingDialog.dismiss();
            } else {
                LoadingDialog.dismissDelayed();
            }
        }
    }


    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.isActivityCreated = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.onPreCreateView();
        this.initView(view);
        this.registerEvents();

        this.initData();
        this.onPostInit();
        // Every hook runs here, before onViewCreated, so status-bar fitting happens after initData
        // has already run.
        this.onPreInit();

        return view;
    }

    @Override
    public void onDestroy() {
        // Set before super so that a dismissLoading during teardown takes the immediate path.
        this.isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are removed before super tears the view down, and again each time the view
        // is destroyed.
        this.unregisterEvents();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        XLogger.logVerbose("FRAME", this.logTag, "onSaveInstanceState");
        // A marker so onViewCreated can tell a view recreated from saved state apart from a first
        // creation.
        outState.putBoolean("PAGE_TRANSPORT_RECOVER_FLAG_FRAGMENT", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("PAGE_TRANSPORT_RECOVER_FLAG_FRAGMENT")) {
            XLogger.logVerbose("FRAME", this.logTag, "onRestoreFragment");
        }
        // Applied to the root view each time it is created.
        StatusBarUtils.fitStatusBar(getActivity(), view);
        if (savedInstanceState != null) {
            String s = savedInstanceState.getString("iid");
        }
    }
}
