/*
 * Handles the height picker's two bottom-dialog buttons on the member info screen. The left button
 * stores the chosen height on activity.user, shows it on heightItem, warns on unusual values and
 * re-checks whether nextButton may be enabled. The right button only closes the dialog.
 */
package app.member

import app.dialog.BottomDialog
import app.util.AppUtils
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity
import app.internal.SharedHelpers

class MemberHeightPickerCallback(
    val activity: ICAFMemberInfoActivity
) : BottomDialog.Callback {

    override fun onLeftClick() {
        activity.heightDialog.dismiss()
        val selectedValues = activity.heightDialog.selectedValues()
        // More than two columns is read as feet and inches: e.g. "5'" and "7\"" parse to 5 and 7
        // for SharedHelpers.feetInchesToCm, and the label joins the two raw strings.
        if (selectedValues.size > 2) {
            val feetStr = selectedValues[0].replace("'", "")
            val inchesStr = selectedValues[1].replace("\"", "").trim()
            val heightCm = SharedHelpers.feetInchesToCm(
                Integer.parseInt(feetStr),
                Integer.parseInt(inchesStr)
            )
            activity.user.height = heightCm.toInt()
            activity.heightItem.setInfoTextRight(selectedValues[0] + selectedValues[1])
        } else {
            // Otherwise the first column must be a plain integer, or parseInt throws
            // NumberFormatException; the label joins every column.
            activity.user.height = Integer.parseInt(selectedValues[0])
            val sb = StringBuilder()
            for (s in selectedValues) {
                sb.append(s)
            }
            activity.heightItem.setInfoTextRight(sb.toString())
        }
        // The warning shows only for heights below 100 or above 220, and the value is still kept.
        if (activity.user.height < 100 || activity.user.height > 220) {
            AppUtils.showWarningDialog(activity, 0, 1)
        }
        activity.nextButton.isEnabled = activity.isFormValid()
    }

    override fun onRightClick() {
        activity.heightDialog.dismiss()
    }
}
