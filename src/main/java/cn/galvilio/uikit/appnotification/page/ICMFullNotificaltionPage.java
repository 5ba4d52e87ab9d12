/*
 * Shows a full-screen notice built from the NotificationDialogData.Data in the "update_new" extra:
 * a title, a logo loaded with Glide, done and cancel labels, and a body whose <a>text|url</a>
 * markup becomes coloured, clickable text. onCreate parses the body in three passes. It first
 * collects each link part, then strips the tags from the body while recording each link's text and
 * URL, and finally lays colour and UrlClickSpan spans over the visible link text. Clicks go
 * through the shared MyTextView.SwipeLinkMovementMethod, so a vertical swipe over a link does not
 * open it.
 */
package cn.galvilio.uikit.appnotification.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.model.NotificationDialogData;
import cn.galvilio.uikit.appnotification.widget.MyTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pageaction.CancelClickListener;
import pageaction.DoneClickListener;
import pageaction.NotificationPageHolder;
import textlink.UrlClickSpan;

public class ICMFullNotificaltionPage extends ICBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView cancelView;
    public TextView contentView;
    public TextView doneView;
    public ImageView logoView;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.icm_full_notificaltion_page);
        this.titleView = findViewById(R.id.tv_title);
        this.contentView = findViewById(R.id.tv_content);
        this.logoView = findViewById(R.id.iv_logo);
        this.doneView = findViewById(R.id.tv_done);
        this.cancelView = findViewById(R.id.tv_cancel);
        // The extra must carry a content with a non-null icon, or the page finishes; the view
        // lookups above and the listeners set at the end still run in that case.
        NotificationDialogData.Data serializableExtra = (NotificationDialogData.Data) getIntent().getSerializableExtra("update_new");
        if (serializableExtra == null || serializableExtra.getContent() == null || serializableExtra.getContent().getIcon() == null) {
            finish();
        } else {
            NotificationDialogData.Data.Content content = serializableExtra.getContent();
            String title = content.getTitle();
            String ok = content.getOk();
            String cancel = content.getCancel();
            content.getAction();
            String icon = content.getIcon();
            this.titleView.setText(title);
            // Without an ok label, the done view keeps the text the layout gives it.
            if (!TextUtils.isEmpty(ok)) {
                this.doneView.setText(ok);
            }
            String data = content.getData();
            if (!TextUtils.isEmpty(data)) {
                NotificationPageHolder notificationPageHolder = new NotificationPageHolder(this);
                Log.i("b", "获取到的content: " + data);
                try {
                    // Links are written as <a>text|url</a>; collect each link part
                    ArrayList linkParts = new ArrayList();
                    for (String part : data.split("</a>")) {
                        if (part.contains("<a>") && part.contains("|")) {
                            String linkPart = part.substring(part.indexOf("<a>"), part.length());
                            Log.i("b", "substring : " + linkPart);
                            linkParts.add(linkPart);
                        }
                    }
                    ArrayList linkTexts = new ArrayList();
                    ArrayList linkUrls = new ArrayList();
                    for (int i = 0; i < linkParts.size(); i++) {
                        // Each pass strips the first link still tagged in data, so links are
                        // consumed in the order they appear; the part supplies only the text and
                        // URL, not the position.
                        if (data.contains((CharSequence) linkParts.get(i))) {
                            String linkPart = (String) linkParts.get(i);
                            String linkText = linkPart.substring(linkPart.indexOf("<a>") + 3, linkPart.indexOf("|"));
                            String url;
                            // A part containing "http" takes its URL from there to the end;
                            // otherwise the URL starts two characters after the bar.
                            if (linkPart.contains("http")) {
                                url = linkPart.substring(linkPart.indexOf("http"), linkPart.length());
                            } else {
                                url = linkPart.substring(linkPart.indexOf("|") + 2, linkPart.length());
                            }
                            // Continuing the example, data becomes "Read " + "terms" + " now" =
                            // "Read terms now".
                            String textBefore = data.substring(0, data.indexOf("<a>"));
                            data = textBefore + linkText + data.substring(data.indexOf("</a>") + 4, data.length());
                            Log.i("b", "all_text : " + data);
                            linkTexts.add(linkText);
                            linkUrls.add(url);
                            Log.i("b", "sub_title : " + linkText + " url: " + url);
                        }
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
                    int spanStart = 0;
                    for (int i = 0; i < linkTexts.size(); i++) {
                        String linkText = (String) linkTexts.get(i);
                        linkText.replaceAll(" ", "");
                        String url = (String) linkUrls.get(i);
                        Log.i("b", "list_text : " + linkText + " URL: " + url);
                        // Link i is searched for from the previous start plus this link's length,
                        // so repeated texts map to successive places; "terms" in "Read terms now"
                        // is found at 5 and its spans cover 5 to 10. If the search fails, the
                        // first occurrence is used instead.
                        spanStart = data.indexOf(linkText, i == 0 ? 0 : spanStart + linkText.length());
                        if (spanStart == -1) {
                            spanStart = data.indexOf(linkText);
                        }
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00D0B9")), spanStart, spanStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(new UrlClickSpan(url, notificationPageHolder), spanStart, spanStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("b", "ssb : " + spannableStringBuilder);
                    }
                    ICMFullNotificaltionPage page = notificationPageHolder.page;
                    page.contentView.setText(spannableStringBuilder);
                    TextView pageContentView = page.contentView;
                    // One movement method is created lazily and shared, so its recorded press
                    // position is shared by every text view that uses it.
                    if (MyTextView.SwipeLinkMovementMethod.instance == null) {
                        MyTextView.SwipeLinkMovementMethod.instance = new MyTextView.SwipeLinkMovementMethod();
                    }
                    pageContentView.setMovementMethod(MyTextView.SwipeLinkMovementMethod.instance);
                } catch (Exception e) {
                    Log.i("b", "e.getMessage(): " + e.getMessage());
                }
            }
            // The cancel button shows only when a label is supplied.
            if (!TextUtils.isEmpty(cancel)) {
                this.cancelView.setVisibility(View.VISIBLE);
                this.cancelView.setText(cancel);
            } else {
                this.cancelView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(icon)) {
                Glide.with(getActivity()).load(icon).into(this.logoView);
            }
        }
        this.cancelView.setOnClickListener(new CancelClickListener(this));
        this.doneView.setOnClickListener(new DoneClickListener(this));
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        finish();
    }
}
