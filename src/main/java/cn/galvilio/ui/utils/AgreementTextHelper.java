/*
 * Builds tappable agreement, policy and sign-up lines for ICMCommonTextView widgets. Each method
 * fetches translated fragments through AppUtil, joins them into one string, works out the
 * character offsets of each link from the fragment lengths, and covers each link range with a
 * ClickableSpan plus a color span. LinkMovementMethod is installed on the view so that taps reach
 * those spans. In the agreement variants, the Chinese-language flag decides whether a
 * user-agreement link appears before the privacy link.
 */
package cn.galvilio.ui.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import app.parse.PathUtils;
import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.R;
import android.text.style.ClickableSpan;
import cn.galvilio.uikit.ICMCommonTextView;

public final class AgreementTextHelper {

    /**
     * A null view is ignored. The caller's listener covers only the lead-in text. In Chinese the
     * text has four parts and two links. Otherwise the text is PathUtils.join(part1, part4), and
     * the privacy link runs from part1's length to the end of that joined text.
     */
    public static void setupAgreementText(ICMCommonTextView textView, ClickableSpan listener) {
        if (textView == null) return;
        
        boolean isCN = ICAFCommonlyCenter.getInstance().isChinese();
        
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int color = ColorUtils.getColor(R.color.colorPrimary);
        
        // 构建协议文本
        String part1 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_1) + " ";
        String part2 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_user_agreement);
        String part3 = " " + app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_3) + " ";
        String part4 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy);
        
        String str = PathUtils.join(part1, part4);
        
        if (isCN) {
            str = part1 + part2 + part3 + part4;
        }
        
        int start1 = part1.length();
        int end1 = start1 + part2.length();
        // Example in Chinese: part1 length 10, part2 length 8 and part3 length 5 give start1 10,
        // end1 18 and start2 23, with end2 at the full length. Outside Chinese, start2 equals
        // start1, and start1 and end1 are not used.
        int start2 = isCN ? (end1 + part3.length()) : start1;
        int end2 = str.length();
        
        SpannableString spannableString = new SpannableString(str);
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge does not widen the span. Tapping
        // the lead-in text reaches the caller's listener.
        spannableString.setSpan(listener, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Styles the same lead-in range that the caller's listener covers.
        spannableString.setSpan(new WhiteNoUnderlineSpan(), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        if (isCN) {
            spannableString.setSpan(new UserAgreementSpan(), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ColorNoUnderlineSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // Only this variant sends the privacy link to MainSitePrivacyPolicySpan.
        spannableString.setSpan(new MainSitePrivacyPolicySpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorNoUnderlineSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // A highlight color of 0 is fully transparent, so a tapped link shows no selection
        // background.
        textView.setHighlightColor(0);
        textView.setText(spannableString);
    }

    /**
     * Always shows both links, whatever the language. The "<<" and ">>" brackets fall inside each
     * linked range because the offsets use the wrapped lengths.
     */
    public static void setupPolicyPreText(ICMCommonTextView textView) {
        if (textView == null) return;
        
        ICAFCommonlyCenter.getInstance().isChinese();
        
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int color = ColorUtils.getColor(R.color.colorPrimary);
        
        // 构建政策预文本
        String part1 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_pre_text) + " ";
        String part2 = "<<" + app.util2.AppUtil.getTranslatedString(R.string.account_agreement_user_agreement) + ">>";
        String part3 = " " + app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_3) + " ";
        String part4 = "<<" + app.util2.AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy) + ">>";
        String part5 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_end_text);
        
        String str = part1 + part2 + part3 + part4 + part5;
        
        int start1 = part1.length();
        int end1 = start1 + part2.length();
        int start2 = end1 + part3.length();
        // Ending at part4 keeps the trailing part5 as plain text. Example: part1 length 6, part2
        // length 10 and part3 length 5 give a user link over 6..16 and a privacy link from 21 to
        // 21 plus part4's length.
        int end2 = start2 + part4.length();
        
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new UserAgreementSpan(), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorNoUnderlineSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorNoUnderlineSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        textView.setHighlightColor(0);
        textView.setText(spannableString);
    }

    /**
     * Shows a no-account prompt followed by a sign-up link, which opens RegisterSpan. part2 ends
     * with two spaces, and the link covers everything after part2's length.
     */
    public static void setupSignUpText(ICMCommonTextView textView) {
        if (textView == null) return;
        
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int color = ColorUtils.getColor(R.color.colorPrimary);
        
        // 构建注册文本
        String part1 = app.util2.AppUtil.getTranslatedString(R.string.account_sign_up);
        String part2 = app.util2.AppUtil.getTranslatedString(R.string.account_do_not_account) + "  ";
        
        String str = PathUtils.join(part2, part1);
        
        int start = part2.length();
        int end = str.length();
        
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RegisterSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorNoUnderlineSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        textView.setHighlightColor(0);
        textView.setText(spannableString);
    }

    /**
     * Uses the same layout and offsets as setupAgreementText but takes no caller listener, and the
     * privacy link uses PrivacyPolicySpan.
     */
    public static void setupAgreementTextWithoutListener(ICMCommonTextView textView) {
        if (textView == null) return;
        
        boolean isCN = ICAFCommonlyCenter.getInstance().isChinese();
        
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int color = ColorUtils.getColor(R.color.colorPrimary);
        
        // 构建协议文本（无监听器版本）
        String part1 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_1) + " ";
        String part2 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_user_agreement);
        String part3 = " " + app.util2.AppUtil.getTranslatedString(R.string.account_agreement_policy_3) + " ";
        String part4 = app.util2.AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy);
        
        String str = PathUtils.join(part1, part4);
        
        if (isCN) {
            str = part1 + part2 + part3 + part4;
        }
        
        int start1 = part1.length();
        int end1 = start1 + part2.length();
        int start2 = isCN ? (end1 + part3.length()) : start1;
        int end2 = str.length();
        
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(null, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new WhiteNoUnderlineSpan(), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        if (isCN) {
            spannableString.setSpan(new UserAgreementSpan(), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ColorNoUnderlineSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        spannableString.setSpan(new PrivacyPolicySpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ColorNoUnderlineSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        textView.setHighlightColor(0);
        textView.setText(spannableString);
    }
}
