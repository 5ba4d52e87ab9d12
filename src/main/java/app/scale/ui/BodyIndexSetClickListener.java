package app.scale.ui;

import app.route.PageRouter;

import android.view.View;


/**
 * Click listener for body index set buttons that navigate to
 * the custom body index set page.
 */
public final class BodyIndexSetClickListener implements View.OnClickListener {
    public final int clickType;

    public BodyIndexSetClickListener(int clickType) {
        this.clickType = clickType;
    }

    @Override
    public void onClick(View view) {
        // Both types register the same route path.
        switch (clickType) {
            case 0:
                PageRouter.navigate("/ic_common/page/device_scale_body_index_custom_set");
                break;
            default:
                PageRouter.navigate("/ic_common/page/device_scale_body_index_custom_set");
                break;
        }
    }
}
