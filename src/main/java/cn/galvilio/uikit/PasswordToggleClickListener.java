/*
 * Click handler for an ICMInputLayout button. Mode 0 flips hintInput between masked and plain text
 * and swaps the button's SVG icon. Other modes toggle the layout's active flag and rotate the
 * button.
 */
package cn.galvilio.uikit;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 处理切换密码按钮事件，更新 EditText 的 TransformationMethod，
 * 以显示/隐藏输入内容。
 */
public final class PasswordToggleClickListener implements View.OnClickListener {
    /** 当前模式：0表示密码切换；其它表示下拉/上拉切换 */
    public final int mode;
    public final ICMInputLayout layout;

    public PasswordToggleClickListener(ICMInputLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Captured before the switch because changing the transformation method can move
                // the cursor; it is put back afterwards.
                int selection = layout.hintInput.getSelectionStart();
                // Identity check against the shared singleton: any other method, including null,
                // counts as unmasked, so the next click masks the text.
                if (layout.hintInput.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    // The icon follows the new state: the show icon goes with plain text, the hide
                    // icon with masked text.
                    layout.clearView.setSVG("svg/icm_pwd_show_icon.svg");
                    layout.hintInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    layout.clearView.setSVG("svg/icm_pwd_hide_icon.svg");
                    layout.hintInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                layout.hintInput.setSelection(selection);
                break;
            }
            default:
            // Each click flips active, e.g. off to on rotates the button to 180 degrees and the
            // next click returns it to 0.
            layout.active = !layout.active;
            if (layout.active) {
                layout.clearView.setRotation(180f);
            } else {
                layout.clearView.setRotation(0f);
            }
            break;
        }
    }
}
