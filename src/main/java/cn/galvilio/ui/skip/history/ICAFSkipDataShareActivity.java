/*
 * Builds a one-time, shareable snapshot of a single skip session. It reads the session from the
 * launching intent, arranges its detail rows with a time row and a jump-count row on top and a
 * footer row at the bottom, and shows them in a RecyclerView inside a scroll view. After the first
 * layout pass it renders the scroll view into a bitmap and hands it to the system share chooser.
 * Any result from that chooser finishes the page, so the activity lives for one share only.
 */
package cn.galvilio.ui.skip.history;

import app.parse.CssUnits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util2.AppUtil;

import imagesharing.ShareImageUtil;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_rope_share")
public class ICAFSkipDataShareActivity extends ICMInitBaseActivity {


    /**
     * Session that is shown and captured. It is set in initData, and the page closes at once if
     * the intent carries none.
     */
    public ICAFSkip skip;
    /**
     * The whole scroll view, not only the list, is what gets rendered into the shared image.
     */
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }


    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_data_share;
    }

    @Override
    public final void initView() {
        this.recyclerView = this.findViewById(R.id.rv_skip_share);
        this.scrollView = this.findViewById(R.id.sv_skip_share);

    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        this.skip = (ICAFSkip) this.getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        // Without a session there is nothing to render, so the page closes before updateData,
        // which dereferences it.
        if (skip == null) {
            this.finish();
            return;
        }

        this.updateData();


    }

    private void updateData(){
        // Copied into a new list so rows can be inserted and restyled here. The builder's result
        // must be non-empty and hold only ICAFSkipDetailItem, or the casts and get(0) below fail.
        ArrayList<BaseListItem> items = new ArrayList<>(AppUtils.buildSkipDetailItems(skip));

        // Index -1 counted from the end selects the last built row, whose arrow is hidden.
        ICAFSkipDetailItem lastItem = (ICAFSkipDetailItem) CssUnits.getFromEnd(items, -1);
        lastItem.setHasArrow(false);
        ICAFSkipDetailItem firstItem = (ICAFSkipDetailItem)items.get(0);
        firstItem.setShowTitle(false);
        firstItem.setViewType(802);

        ICAFSkipDetailItem jumpItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_jumps,
                AppUtil.getTranslatedString(R.string.skip_activity_statistics_jumps));
        jumpItem.setValue(skip.getSkip_count()+"");
        jumpItem.setHasArrow(false);
        jumpItem.setShowLine(true);
        jumpItem.setViewType(801);

        // Both extra rows are inserted at index 0, so the later insert ends up first. For builder
        // rows [a, b, c] the final order is [time, jumps, a, b, c, share], with jumps as type 801
        // and a restyled as type 802.
        items.add(0 , jumpItem);

        ICAFSkipDetailItem timeItem = new ICAFSkipDetailItem();
        timeItem.setMeasure_time(skip.getMeasure_time());
        timeItem.setViewType(2);

        ICAFSkipDetailItem share = new ICAFSkipDetailItem();
        share.setViewType(602);
        items.add(0 , timeItem);
        items.add(share);

        ICAFSkipSharelAdapter adapter = new ICAFSkipSharelAdapter(this,items);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局绘制完成后的操作

                // 移除监听器，以避免多次执行
                ICAFSkipDataShareActivity.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Posting through the main looper keeps the capture and the chooser launch on the
                // UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                // The task runs on the main thread 500 ms after that first layout.
                // Then the page is captured and offered to share; the chooser's result closes it.
                handler.postDelayed(() -> {
                    Bitmap image = ShareImageUtil.captureScrollView(scrollView);
                    if (image == null) {
                        finish();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, ShareImageUtil.saveBitmapToUri(ICAFSkipDataShareActivity.this, image));
                    // Request code 1 is passed, but onActivityResult finishes for any code and any
                    // result, including a cancelled chooser.
                    startActivityForResult(Intent.createChooser(intent, "Share"), 1);
                }, 500L); // Delay in milliseconds
            }
        });


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }


}
