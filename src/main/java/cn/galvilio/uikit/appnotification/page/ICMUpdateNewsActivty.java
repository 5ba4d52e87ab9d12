/*
 * Presents update news as swipeable web pages, one WebView per URL from the "update_new" extra,
 * with indicator dots below and a skip action in the title bar. onCreate fills urls, then builds
 * and starts loading every WebView up front and hands them to WebPagerAdapter, which adds and
 * removes the same cached views rather than recreating them. Page changes reach both PageIndicator
 * and UpdatePageChangeListener, and animateDoneButton swaps the dots for a delayed, sliding done
 * button. onDestroy detaches and destroys each WebView.
 */
package cn.galvilio.uikit.appnotification.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.model.NotificationDialogData;
import cn.galvilio.uikit.appnotification.widget.PageIndicator;

import java.util.ArrayList;

import pageaction.SkipClickListener;
import pageaction.UpdateDoneClickListener;
import pageaction.UpdatePageChangeListener;

public class ICMUpdateNewsActivty extends ICBaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public ImageView backView;
    public LinearLayout indicatorLayout;
    public TextView skipView;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * Page URLs in pager order; index i here matches index i in webViews.
     */
    public final ArrayList<String> urls = new ArrayList<>();
    /**
     * WebViews built in onCreate, one per URL; the adapter and onDestroy read them by position.
     */
    public final ArrayList webViews = new ArrayList();
    public TextView doneView;
    /**
     * The pending reveal of the done button, kept so a later call can cancel it.
     */
    private Runnable showDoneRunnable;

    /**
     * Serves the prebuilt WebViews as pages; the view itself is the page key, which is why
     * isViewFromObject compares by identity.
     */
    public final class WebPagerAdapter extends PagerAdapter {
        public WebPagerAdapter() {
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Only detaches the view; it stays in webViews, so revisiting the page shows it with
            // its content already loaded.
            viewGroup.removeView((View) ICMUpdateNewsActivty.this.webViews.get(i));
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final int getCount() {
            return ICMUpdateNewsActivty.this.webViews.size();
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = (View) ICMUpdateNewsActivty.this.webViews.get(i);
            viewGroup.addView(view);
            return view;
        }
    }

    /**
     * With show true, hides the dots and, 500 ms later, reveals the done button sliding up over
     * 400 ms; with show false, restores the dots and hides the button at once.
     */
    public final void animateDoneButton(boolean show) {
        final TranslateAnimation translateAnimation;
        if (show) {
            this.indicatorLayout.setVisibility(View.GONE);
            // The button starts one full height of its own below its resting place and ends in
            // place.
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(400);
            // Dropping any earlier reveal keeps at most one pending.
            this.doneView.removeCallbacks(this.showDoneRunnable);
            this.showDoneRunnable = new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ICMUpdateNewsActivty.this.doneView.setVisibility(View.VISIBLE);
                    ICMUpdateNewsActivty.this.doneView.startAnimation(translateAnimation);
                }
            };
            this.doneView.postDelayed(this.showDoneRunnable, 500L);
            return;
        }
        // Without this, a hide within 500 ms of a show would be undone when the posted reveal
        // runs.
        this.doneView.removeCallbacks(this.showDoneRunnable);
        this.indicatorLayout.setVisibility(View.VISIBLE);
        this.doneView.setVisibility(View.GONE);
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        finish();
        // The exit animation is set right after finish so it applies to this close.
        overridePendingTransition(0, R.anim.icm_go_back);
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.icm_activity_update_news_activty);
        Log.i("ICMUpdateNewsActivty", "onCreate()");
        this.backView = findViewById(R.id.iv_back);
        this.titleView = findViewById(R.id.tv_title_name);
        this.skipView = findViewById(R.id.tv_title_right);
        LinearLayout linearLayout = findViewById(R.id.ly_content);
        this.indicatorLayout = findViewById(R.id.ly_horizontal);
        this.viewPager = findViewById(R.id.view_pager);
        this.doneView = findViewById(R.id.tv_done);
        this.backView.setVisibility(View.GONE);
        this.skipView.setVisibility(View.VISIBLE);
        this.skipView.setText(getResources().getString(R.string.icm_skip));
        NotificationDialogData.Data serializableExtra = (NotificationDialogData.Data) getIntent().getSerializableExtra("update_new");
        ArrayList<String> arrayList = this.urls;
        // The extra must carry a content with a non-null URL list; otherwise the page finishes,
        // and with urls empty the code after this block builds an empty pager.
        if (serializableExtra == null || serializableExtra.getContent() == null || serializableExtra.getContent().getUrl() == null) {
            finish();
        } else {
            NotificationDialogData.Data.Content content = serializableExtra.getContent();
            String title = content.getTitle();
            String ok = content.getOk();
            String cancel = content.getCancel();
            content.getAction();
            arrayList.addAll(content.getUrl());
            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(ok)) {
                this.doneView.setText(ok);
            }
            if (!TextUtils.isEmpty(cancel)) {
                this.skipView.setText(cancel);
            }
            // A single page shows the done button at once in place of the dots.
            if (arrayList.size() == 1) {
                animateDoneButton(true);
            }
        }
        for (int i = 0; i < arrayList.size(); i++) {
            WebView webView = new WebView(this);
            webView.loadUrl(arrayList.get(i));
            webView.setVerticalScrollBarEnabled(false);
            // Every page runs with JavaScript and DOM storage enabled, and its loading starts
            // here, before it is shown.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            this.webViews.add(webView);
        }
        Log.i("ICMUpdateNewsActivty", "list: " + arrayList.size());
        this.viewPager.setAdapter(new WebPagerAdapter());
        this.viewPager.addOnPageChangeListener(new PageIndicator(getContext(), this.indicatorLayout, arrayList.size()));
        this.skipView.setOnClickListener(new SkipClickListener(this));
        // setOnPageChangeListener fills a separate slot from addOnPageChangeListener, so the
        // ViewPager notifies both the indicator and this listener.
        this.viewPager.setOnPageChangeListener(new UpdatePageChangeListener(this));
        this.doneView.setOnClickListener(new UpdateDoneClickListener(this));
    }

    @Override // android.app.Activity
    public final void onStart() {
        // The page enters with the icm_in_bottom animation.
        overridePendingTransition(R.anim.icm_in_bottom, R.anim.icm_slide_no);
        super.onStart();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        for (int i = 0; i < this.webViews.size(); i++) {
            WebView webView = (WebView) this.webViews.get(i);
            // Each WebView is taken out of its parent before destroy is called, and all of this
            // runs before super.onDestroy.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
