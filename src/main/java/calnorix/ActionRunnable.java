/*
 * Each action expects its own target type: 0 a third-party login listener whose outer login
 * activity hides its loading, 1 a share-compare activity, 2 the ruler height home activity, 3 a
 * ChartViewManager. A target of the wrong type makes run throw ClassCastException. The instance
 * holds no other state, so one object performs the same fixed action each time it runs.
 */
package calnorix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.chart2.ChartViewManager;

import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.history.activity.ICAFShareDataCompareActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;

import com.github.mikephil.charting.data.Entry;
import com.galvilio.thirdlogin.thirdlogin.weibo.WeiboRespActivity;

import imagesharing.ShareImageUtil;

import java.util.ArrayList;

// Runnable that performs one of several deferred UI actions, selected by an index
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int action;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                ICAFLoginActivity activity = ((ICAFLoginActivity.ThirdLoginListener) target).outer;
                activity.hideLoading();
            }
            case 1 -> {
                ICAFShareDataCompareActivity activity = ((ICAFShareDataCompareActivity) target);
                // A null capture closes the screen without sharing. Otherwise the image is saved,
                // exposed as a Uri and offered through a system chooser, with request code 1 going
                // back to the activity's result handling.
                Bitmap image = ShareImageUtil.captureScrollView(activity.scrollView);
                if (image == null) {
                    activity.finish();
                } else {
                    Uri uri = ShareImageUtil.saveBitmapToUri(activity, image);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivityForResult(Intent.createChooser(intent, "Share"), 1);
                }
            }
            case 2 -> {
                ICAFRulerHeightHomeActivity activity = (ICAFRulerHeightHomeActivity) target;
                if (activity.heightFragment != null) {
                    activity.heightFragment.refreshAll();
                }
            }
            case 3 -> {
                ChartViewManager owner = (ChartViewManager) target;
                ArrayList<Entry> entries = owner.entries;
                // entries must be non-empty, because the last element is read unconditionally; its
                // b() value is passed to the chart's v.
                float m = entries.get(entries.size() - 1).b();
                owner.chart.v(m);
                ArrayList items = owner.items;
                int start = items.size() - owner.visibleCount;
                int end = start + owner.visibleCount - 1;
                // end always works out to items.size() - 1; this branch only clamps start to 0
                // when there are no more items than visibleCount. Example: 10 items with
                // visibleCount 4 give the range 6..9, while 3 items give 0..2 instead of -1..2.
                if (items.size() <= owner.visibleCount) {
                    start = 0;
                    end = items.size() - 1;
                }
                owner.refreshRange(start, end);
            }
            // Any action other than 0 to 3 is treated as a WeiboRespActivity target.
            default -> {
                WeiboRespActivity owner = (WeiboRespActivity) target;
                Log.v("WeiboRespActivity", "postDelayed()");
                owner.finish();
            }
        }
    }
}
