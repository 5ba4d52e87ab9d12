/*
 * Shows a popup of menu rows for the height ruler and turns a tap into navigation chosen by the
 * tapped row's id. Each tap dismisses the popup, then reads the active user's last height from the
 * common center. It then routes to one of three pages: the detail of that reading, the height
 * history, or a web page with the FAQ. Any other id only closes the popup.
 */
package cn.galvilio.ui.device.measure.pop;

import app.util2.AppUtil;
import app.route.PageRouter;
import app.request.ApiEndpoints;
import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.util.animation.AnimationBuilder;
import cn.galvilio.uikit.popwindow.util.animation.AnimationStyle;

import java.util.ArrayList;

public class ICAFRulerHeightHomePopWindow extends BasePopupWindow {
    public final ICAFScaleHomePopWindowAdapter adapter;
    public static final int defaultValue = 0;
    public ICAFRulerHeightHomePopWindow(Context context, ArrayList<ICAFRvCommonInfo> datas) {
        super(context);
        setupContentView();
        RecyclerView recyclerView = findViewById(R.id.icm_rv_pop);
        adapter = new ICAFScaleHomePopWindowAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        ICMRcyDecoration decoration = new ICMRcyDecoration(context, datas);
        recyclerView.addItemDecoration(decoration);
        // Assigning here replaces any listener the adapter already held.
        // The window closes first; the rows open the last reading's detail, the history to compare, or the FAQ.
        adapter.itemClickListener = (holder, position) -> {
            dismiss(true);
            int id = ((ICAFRvCommonInfo) adapter.getItem(position)).getId();
            // Fetched on every tap, even for ids that do not use it.
            ICAFHeight lastHeight = ICAFCommonlyCenter.getInstance().getActiveUserHeightLast();
            // Id 304 navigates only when a reading exists. With no reading, the later checks
            // cannot match 304, so the tap just closes the popup.
            if (id == 304 && lastHeight != null) {
                PageRouter.createPostcard("/ic_common/page/device_ruler_height_data_detail").withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", lastHeight).navigation();
            } else if (id == 305) {
                // The history page is opened with record flag 2.
                PageRouter.createPostcard("/ic_common/page/device_ruler_height_history").withInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 2).navigation();
            } else if (id == 306) {
                // The title is translated at tap time and the URL comes from ApiEndpoints.
                PageRouter.createPostcard("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
            }
        };

    }

    @Override
    public final Animation createEnterAnimation() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.setStyle(AnimationStyle.ENTER);
        return builder.buildEnter();
    }

    @Override
    public final Animation createExitAnimation() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.setStyle(AnimationStyle.EXIT);
        return builder.buildExit();
    }


}
