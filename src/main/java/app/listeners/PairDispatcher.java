/*
 * Wraps two untyped objects and a case number so that one class can handle both a name-edit check
 * and a preview tap. onTextChanged treats first as the custom girth object activity and second as
 * its EditDialog, and turns the dialog's right button on or off. onClick treats first as the
 * feedback image preview activity and second as a View, and shows or hides the title bar. Neither
 * callback reads kind.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;


import listener.TextChangeListener;
import app.dialog.EditDialog;
import app.girth.GirthPartUtils;
import app.girth.PartTypeIdNameMatcher;

import color.ColorUtils;

import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.ui.feedback.ICAFFeedbackImagePreviewActivity;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;


import java.util.ArrayList;

/**
 * The callbacks read first and second by fixed types; kind records the caller's case number.
 */
public final class PairDispatcher implements PreviewVpAdapter.OnPreviewClickListener, TextChangeListener {

    public final int kind;
    public final Object second;
    public final Object first;

    public PairDispatcher(final int n, final Object o, final Object o2) {
        this.kind = n;
        this.first = o;
        this.second = o2;
    }

    @Override
    public final void onTextChanged(final String s) {
        final ICAFRulerGirthCustomObjectSetActivity icafRulerGirthCustomObjectSetActivity = (ICAFRulerGirthCustomObjectSetActivity)this.first;
        final EditDialog editDialog = (EditDialog)this.second;
        icafRulerGirthCustomObjectSetActivity.getClass();
        // Only names of 1 to 25 characters after trimming can pass. For example, "  Waist  " trims
        // to "Waist", which has length 5. A name of 26 characters skips the check and disables the
        // button.
        final String trim = s.trim();
        if (trim.length() > 0 && trim.length() <= 25) {
            // When items is null, the condition below yields true, so the name is accepted without
            // any duplicate check.
            final ArrayList items = icafRulerGirthCustomObjectSetActivity.items;
            // the name is accepted only when no existing part already uses it
            if (!TextUtils.isEmpty(trim) && items != null ? !GirthPartUtils.toGirthParts(items).stream().anyMatch(new PartTypeIdNameMatcher(trim)) : true) {
                // Both exit paths set the enabled flag and the text colour together, so the
                // button's look always matches its state.
                editDialog.setRightEnabled(true);
                editDialog.setRightTextColor(icafRulerGirthCustomObjectSetActivity.getModuleThemeParams().getThemeColor());
                return;
            }
        }
        // This is reached when the length is out of range or an existing part already has this
        // name.
        editDialog.setRightEnabled(false);
        editDialog.setRightTextColor(ColorUtils.getColor(cn.galvilio.fitdayspro.silvergear.R.color.icm_off_disabled));
    }

    @Override
    public final void onClick() {
        final ICAFFeedbackImagePreviewActivity icafFeedbackImagePreviewActivity = (ICAFFeedbackImagePreviewActivity)this.first;
        final View view = (View)this.second;
        // A visible title bar is hidden and the view turns black. A hidden bar is shown again and
        // the view gets the light gray colour resource.
        if (icafFeedbackImagePreviewActivity.titleBar.getVisibility() == View.VISIBLE) {
            icafFeedbackImagePreviewActivity.titleBar.setVisibility(View.GONE);
            view.setBackgroundColor(icafFeedbackImagePreviewActivity.getResources().getColor(cn.galvilio.fitdayspro.silvergear.R.color.black));
        }
        else {
            icafFeedbackImagePreviewActivity.titleBar.setVisibility(View.VISIBLE);
            view.setBackgroundColor(icafFeedbackImagePreviewActivity.getResources().getColor(cn.galvilio.fitdayspro.silvergear.R.color.icm_gray_f6f8));
        }
    }
}
