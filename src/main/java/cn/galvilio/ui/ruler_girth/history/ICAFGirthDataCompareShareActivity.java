/*
 * Renders a girth comparison into a shareable image. initData builds comparison rows for the two
 * measurements from the intent, adds a header and a footer row, and binds them. Once the scroll
 * view has been laid out, a delayed task captures the scroll view and passes the capture to
 * ShareImageUtil.shareImage. Any activity result returned here closes the page, and setThemeParams
 * applies the module theme from ICAFCommonlyCenter.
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
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemCompareShareAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_ruler_girth_data_compare_share")
public class ICAFGirthDataCompareShareActivity extends ICMInitBaseActivity {
    public ICAFHeight leftHeight;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_girth_data_compare_share;
    }

    @Override
    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_girth_compare);
        scrollView = (NestedScrollView) findViewById(R.id.sv_girth_share);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        ICAFHeight rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");
        ArrayList<ICAFBodyIndexInfo> indexInfos = GirthDataHelper.getCompareIndexInfos(leftHeight, rightHeight);
        // The last comparison row is retagged as view type 7 before the footer is appended; the
        // list must not be empty here.
        ICAFBodyIndexInfo info1 = indexInfos.get(indexInfos.size() - 1);
        info1.setViewType(7);
        ICAFBodyIndexInfo info2 = new ICAFBodyIndexInfo();
        ICAFBodyIndexInfo info3 = new ICAFBodyIndexInfo();
        info2.setViewType(6);
        info3.setViewType(602);
        // The header of type 6 goes first and the footer of type 602 last; for example, three rows
        // become 6, row, row, 7, 602.
        indexInfos.add(0, info2);
        indexInfos.add(info3);
        ICAFGirthItemCompareShareAdapter adapter = new ICAFGirthItemCompareShareAdapter(this, indexInfos);
        recyclerView.setAdapter(adapter);
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ViewTreeObserver obs = scrollView.getViewTreeObserver();
                // Removing the listener first makes the capture run once, even though global
                // layout fires again on later layouts.
                obs.removeOnGlobalLayoutListener(this);
                Handler handler = new Handler(Looper.getMainLooper());
                // Runs on the main looper after 500 ms, so the capture happens after this layout
                // pass has finished.
                handler.postDelayed(() -> ShareImageUtil.shareImage(ICAFGirthDataCompareShareActivity.this, ShareImageUtil.captureScrollView(scrollView)), 500L);
            }
        });

    }
    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
