/*
 * Turns one girth measurement into a shareable image. initData reads the measurement from the
 * intent and closes the page if it is missing. It then builds rows with GirthDataHelper, tags the
 * first and last rows, adds a dated header and a footer, and binds them. After the first layout of
 * the list, a task delayed by 500 ms on the main looper captures the scroll view and shares it
 * through ShareImageUtil. Any activity result closes the page.
 */
package cn.galvilio.ui.ruler_girth.history;

import imagesharing.ShareImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.girth.GirthDataHelper;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemDetailShareAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_ruler_girth_data_share")
public class ICAFGirthDataShareActivity extends ICMInitBaseActivity{
    public RecyclerView recyclerView;
    public ICAFHeight height;
    public NestedScrollView scrollView;

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_ruler_girth_data_share;
    }

    @Override
    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_skip_share);
        scrollView = (NestedScrollView) findViewById(R.id.sv_skip_share);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        if (height == null) {
            finish();
            return;
        }
        ArrayList<ICAFBodyIndexInfo> indexInfos = GirthDataHelper.getBodyIndexInfos(height);
        // A single row gets type 804 as both first and last. Otherwise the first row gets 801 and
        // the last 803, so three rows become 801, unchanged, 803. The list must not be empty.
        if (indexInfos.size() == 1) {
            ICAFBodyIndexInfo info = indexInfos.get(0);
            info.setViewType(804);
        } else {
            ICAFBodyIndexInfo info1 = indexInfos.get(0);
            info1.setViewType(801);
            ICAFBodyIndexInfo info2 = indexInfos.get(indexInfos.size() - 1);
            info2.setViewType(803);
        }
        // info3 is the header row: it carries the measurement time and goes to position 0. info2
        // is the footer of type 602 at the end.
        ICAFBodyIndexInfo info3 = new ICAFBodyIndexInfo();
        info3.setMeasured_time(height.getMeasure_time());
        ICAFBodyIndexInfo info2 = new ICAFBodyIndexInfo();
        info3.setViewType(2);
        info2.setViewType(602);
        indexInfos.add(info2);
        indexInfos.add(0, info3);
        ICAFGirthItemDetailShareAdapter adapter = new ICAFGirthItemDetailShareAdapter(this, indexInfos);
        recyclerView.setAdapter(adapter);
        // The layout listener is on the RecyclerView, but the capture covers the whole scroll view
        // around it.
        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ViewTreeObserver obs = recyclerView.getViewTreeObserver();
                // Removed on its first call, so only one share starts.
                obs.removeOnGlobalLayoutListener(this);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> ShareImageUtil.shareImage(ICAFGirthDataShareActivity.this, ShareImageUtil.captureScrollView(scrollView)), 500L);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returning to this page with any result closes it.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
