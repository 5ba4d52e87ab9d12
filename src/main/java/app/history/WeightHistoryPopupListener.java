/*
 * Title-bar callbacks for the weight-history screen: the avatar slot acts as back, and the left
 * slot dims the window and opens the activity's popup below the title bar's right icon.
 */
package app.history;

import android.view.Window;
import android.view.WindowManager;

import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.uikit.ICMTitleBar;

public final class WeightHistoryPopupListener implements ICMTitleBar.TitleBarListener {

    public final ICAFWeightHistoryRecordActivity activity;

    public WeightHistoryPopupListener(ICAFWeightHistoryRecordActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public final void onAvatarClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onLeftClick() {
        ICAFWeightHistoryRecordActivity host = activity;

        // Dims the window and shows the popup centred under the right icon
        Window window = host.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Alpha 0.5 and flag 2 are set on the fetched attributes and take effect through
        // setAttributes; they stay in place until something resets them.
        attributes.alpha = 0.5f;
        window.addFlags(2);
        window.setAttributes(attributes);

        // The x offset is half the icon's width minus the widget's getOffsetX, so a 48 px icon and
        // an offset of 20 give 4 px; the content view must be an
        // ICAFWeightHistoryRecordPopupWindowWidget or the cast throws.
        host.popupWindow.showAsDropDown(
                host.titleBar.getRightIcon(),
                (host.titleBar.getRightIcon().getWidth() / 2)
                        - ((ICAFWeightHistoryRecordPopupWindowWidget) host.popupWindow.getContentView()).getOffsetX(),
                0
        );
    }
}
