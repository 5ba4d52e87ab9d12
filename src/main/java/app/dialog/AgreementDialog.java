/*
 * Builds a centered agreement dialog that the user cannot dismiss with the back key or by touching
 * outside. Its title joins the translated user-agreement and privacy-policy labels, and
 * AgreementTextHelper fills the body text. Each of the two buttons gets a click listener built
 * with this dialog and a fixed code.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.view.Gravity;

import app.member.ActionClickListener;
import app.util2.AppUtil;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.AgreementTextHelper;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

public final class AgreementDialog extends Dialog {
    public interface Listener {

    }

    public static class NoOpListener implements Listener {
    }

    public Listener listener;
    public final ICMCommonTextView contentView;
    public final TextView leftButton;
    public final TextView rightButton;
    public final ICMCommonTextView titleView;

    public AgreementDialog(Context context) {
        super(context, cn.galvilio.fitdayspro.silvergear.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_comm_agreen);
        // -2 is WRAP_CONTENT for the width. The height is 80% of the screen height, so a 2000 px
        // screen gives 1600 px.
        getWindow().setLayout(-2, (int) (ViewUtils.getScreenHeight() * 0.8d));
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background leaves only the layout's own drawn background visible
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.titleView  = findViewById(R.id.tv_title);
        this.contentView = findViewById(R.id.tv_content);
        this.leftButton  = findViewById(R.id.tb_left);
        this.rightButton = findViewById(R.id.tb_right);

        leftButton.setOnClickListener(new PageClickListener(this, 18));

        rightButton.setOnClickListener(new ActionClickListener(this, 16));

        String titleUserAgreement = AppUtil.getTranslatedString(R.string.account_agreement_user_agreement);
        // The connector gets a space on each side because the three translated pieces are joined
        // with no other separator.
        String titleAnd = " " + AppUtil.getTranslatedString(R.string.account_agreement_policy_3) + " ";
        String titlePrivacy = AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy);
        titleView.setText(titleUserAgreement + titleAnd + titlePrivacy);
        
        AgreementTextHelper.setupPolicyPreText(contentView);
        // These two calls block the back key and outside touches, so the dialog closes only
        // through the button handlers or a dismiss call from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
