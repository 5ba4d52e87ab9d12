/*
 * Handles the height picker's bottom-dialog buttons on the user info screen. The left button
 * stores the chosen height on activity.user, shows it on heightLayout and re-checks whether
 * nextButton may be enabled. The right button only closes the picker.
 */
package app.member

import app.dialog.BottomDialog
import cn.galvilio.ui.account.user.ICAFUserInfoActivity
import app.internal.SharedHelpers

class UserHeightPickerCallback(
    val activity: ICAFUserInfoActivity
) : BottomDialog.Callback {

    override fun onLeftClick() {
        activity.heightPicker.dismiss()
        var heightCm: Int
        val selectedValues = activity.heightPicker.selectedValues()
        val selectorIndex = selectedValues.size
        // More than two columns are read as feet and inches: e.g. "5'" and " 7\"" parse to 5 and
        // 7, and the label joins the raw feet and inch strings.
        if (selectorIndex > 2) {
            val feetStr = selectedValues[0].replace("'", "")
            val inchesStr = selectedValues[1].replace("\"", "").trim()
            // A null from SharedHelpers.feetInchesToCm becomes 0.
            heightCm = (SharedHelpers.feetInchesToCm(
                Integer.parseInt(feetStr),
                Integer.parseInt(inchesStr)
            )?.toDouble() ?: 0.0).toInt()
            activity.user.height = heightCm
            activity.heightLayout.setInfoTextRight(selectedValues[0] + selectedValues[1])
        } else {
            // With one or two columns the first must be an integer or parseInt throws; all columns
            // are joined for the label.
            heightCm = Integer.parseInt(selectedValues[0])
            activity.user.height = heightCm
            val sb = StringBuilder()
            for (s in selectedValues) {
                sb.append(s)
            }
            activity.heightLayout.setInfoTextRight(sb.toString())
        }
        // Runs after user.height is set so the validity check sees the new height.
        activity.nextButton.isEnabled = activity.isInputValid()
        heightCm = if (activity.user.height >= 100) {
            activity.user.height
        } else 0
    }

    override fun onRightClick() {
        activity.heightPicker.dismiss()
    }
}
