/*
 * Shows a popup of menu rows on the scale home screen and routes a tap by the row's data. The FAQ
 * row, id 4, opens the web page with the translated FAQ title and URL. Any other row navigates to
 * its own route path if it has one. The popup is dismissed before navigation, and a row with
 * neither id 4 nor a route path does nothing more.
 */
package cn.galvilio.ui.device.measure.pop;

import app.util2.AppUtil;
import app.route.PageRouter;
import app.request.ApiEndpoints;
import android.text.TextUtils;
import android.os.Bundle;
import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.util.animation.AnimationBuilder;
import cn.galvilio.uikit.popwindow.util.animation.AnimationStyle;

import java.util.ArrayList;

public class ICAFScaleHomePopWindow extends BasePopupWindow{
    public final ICAFScaleHomePopWindowAdapter adapter;
    public static final int defaultValue = 0;
    public ICAFScaleHomePopWindow(Context context, ArrayList<ICAFRvCommonInfo> datas) {
        super(context);
        setupContentView();
        RecyclerView recyclerView = findViewById(R.id.icm_rv_pop);
        adapter = new ICAFScaleHomePopWindowAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        ICMRcyDecoration decoration = new ICMRcyDecoration(context, datas);
        recyclerView.addItemDecoration(decoration);
        // Assigning here replaces any listener the adapter already held.
        // The window closes first; the FAQ row opens the FAQ page, any other row its route.
        adapter.itemClickListener = (holder, position) -> {
            dismiss(true);
            ICAFRvCommonInfo info = (ICAFRvCommonInfo) adapter.getItem(position);
            // The id check comes first, so id 4 opens the FAQ even if that row also carries a
            // route path.
            if (info.getId() == 4) {
                PageRouter.createPostcard("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl())
                        .navigation();
            } else if (!TextUtils.isEmpty(info.getStrRoutePath())) {
                // TextUtils.isEmpty covers both null and empty paths, so such rows are skipped.
                // Extras are forwarded only when the row data is a Bundle; for example, a row with
                // a path and String data navigates with null passed as extras.
                PageRouter.createPostcard(info.getStrRoutePath())
                        .with(info.getData() instanceof Bundle ? (Bundle) info.getData() : null)
                        .navigation();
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
