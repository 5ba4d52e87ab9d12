/*
 * Builds a vertical list of introduction paragraphs, each with a small rounded gray bullet. The
 * first occurrence of a given phrase in each paragraph becomes a tappable blue underlined span.
 * Every constructor calls initViews, which inflates the layout into this view and keeps the row
 * container. bindData then clears that container and rebuilds one inflated row per string.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

import drawable.DrawableUtils;

import java.util.ArrayList;

public class ICMIntroduceLayout extends RelativeLayout {

    /**
     * Holds the generated rows; set once by initViews and emptied at the start of every bindData
     * call.
     */
    public LinearLayoutCompat introduceContainer;

    public ICMIntroduceLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMIntroduceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMIntroduceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflating with this view as parent and attachToRoot true adds the layout's root as a
        // child here, so the lookup below searches the attached hierarchy.
        View layout = LayoutInflater.from(context).inflate(R.layout.icm_view_introduce_layout, this, true);
        introduceContainer = layout.findViewById(R.id.ll_introduce);
    }

    public void setData(Object content) {

    }

    /**
     * introduceData must be non-null because size() is called on it; an empty list leaves the
     * container empty after the clear.
     */
    public final void bindData(String highlightContent, ArrayList<String> introduceData) {
        introduceContainer.removeAllViews();
        if (introduceData.size() > 0) {
            // One rounded drawable with a 2dp radius is created per call and set on every row's
            // bullet image.
            GradientDrawable background = DrawableUtils.createRoundDrawable(ColorUtils.getColor(R.color.icm_gray_9797), ViewUtils.dpToPx(2.0f));
            for (int i = 0; i < introduceData.size(); i++) {
                boolean firstBreak = (i == 0);
                String itemInfo = introduceData.get(i);
                // Inflated with a null parent, so the row is added below with the container's
                // default layout params rather than any from the item layout's root.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_introduce_item_layout, null);
                LinearLayoutCompat itemLayout = itemView.findViewById(R.id.ll_item);
                // Only the first row has no top gap; each later row gets 15dp of top padding to
                // separate it from the one above.
                itemLayout.setPadding(0, firstBreak ? 0 : ViewUtils.dpToPx(15.0f), 0, 0);
                TextView introduceText = itemView.findViewById(R.id.tv_content);
                // Falls back to plain text when the phrase is empty, the row is empty, or the row
                // does not contain the phrase.
                if (TextUtils.isEmpty(highlightContent) || TextUtils.isEmpty(itemInfo) || !itemInfo.contains(highlightContent)) {
                    introduceText.setText(itemInfo);
                } else {
                    SpannableString spannable = new SpannableString(itemInfo);
                    // Only the first match is marked. For "Read the terms, terms apply" with
                    // phrase "terms", start is 9 and end is 14.
                    int start = itemInfo.indexOf(highlightContent);
                    int end = itemInfo.indexOf(highlightContent) + highlightContent.length();

                    ClickableSpan clickableSpan = new UrlClickableSpan(this, highlightContent);
                    spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //设置文字的颜色和下划线
                    UnderlineSpan span_color = new UnderlineSpan() {
                        // Colors the same range blue and underlines it; it is set after the
                        // clickable span over identical bounds.
                        @Override
                        public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                            ds.setColor(ColorUtils.getColor(R.color.icm_blue_529BD0));
                            ds.setUnderlineText(true);
                        }
                    };
                    //进行设置
                    spannable.setSpan(span_color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //针对的view
                    introduceText.setMovementMethod(LinkMovementMethod.getInstance());
                    // LinkMovementMethod is set before the text so taps on the ClickableSpan reach
                    // it; without a movement method the span would not receive clicks.
                    introduceText.setText(spannable);
                }
                ImageView pointView = itemView.findViewById(R.id.iv_point);
                pointView.setImageDrawable(background);
                introduceContainer.addView(itemView);
            }
        }
    }
}
