/*
 * Adapts the shared scale-home menu to the rope home by setting route targets on rows by id after
 * the base constructor has run. Row 2 always gets the voice-settings route. Row 3 gets the share
 * route and a bundle with the last session only when one exists. Any other id keeps what it was
 * given.
 */
package cn.galvilio.ui.skip.pop;

import android.content.Context;
import android.os.Bundle;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindow;

import java.util.ArrayList;

/**
 * The rope home's menu: voice settings (2), share the last session (3) and FAQ (4). Rows open
 * their pages through the scale home menu's click handling.
 */
public class ICAFSkipHomePopWindow extends ICAFScaleHomePopWindow {
    public ICAFSkipHomePopWindow(Context context, ArrayList<ICAFRvCommonInfo> datas) {
        super(context, datas);
        for (ICAFRvCommonInfo info : datas) {
            if (info.getId() == 2) {
                info.setStrRoutePath("/ic_common/page/device_skip_more_voice_setting");
            } else if (info.getId() == 3) {
                // With no last session, row 3 gets neither a route nor a bundle here.
                ICAFSkip last = ICAFCommonlyCenter.getInstance().getSkipLast();
                if (last != null) {
                    Bundle bundle = new Bundle();
                    // putSerializable takes a Serializable, so ICAFSkip must implement it for this
                    // line to compile.
                    bundle.putSerializable("PAGE_TRANSPORT_VALUE_SKIP", last);
                    info.setStrRoutePath("/ic_common/page/device_rope_share");
                    info.setData(bundle);
                }
            }
        }
    }
}
