/*
 * Shows a notification banner for a stack of messages, where only the first message decides the
 * title and subtitle. When more than one message is held, a count badge and an expand strip appear
 * and the close icon is hidden. setDataMessage replaces the shared messages list and then calls
 * refreshViews, which recomputes visibility, text and title style. Clicks on the banner, the close
 * icon and the go-next icon go to dispatcher objects built with this view and a numeric code.
 * deleteFirstMessage posts a delete request on the event bus for the first message; it does not
 * change the list itself.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import app.ui.click.ViewClickDispatcher;
import app.event.EventBus;
import app.listeners.ClickDispatcher;
import app.listeners.ViewClickHandler;
import app.util2.AppUtil;

import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class ICMMessageLayout extends RelativeLayout {

    //message 背景
    public RelativeLayout rootLayout;
    //展开的背景
    public RelativeLayout moreLayout;
    //展开的分割线
    public View moreDivider;
    //消息的icon
    public AppCompatImageView noticeIcon;
    //消息条数
    public ICMCommonTextView noticeNumText;
    //消息内容 noticeText 标题 contentText 子标题
    public ICMCommonTextView noticeText, contentText;
    /**
     * These two icons share one slot: setGoNextIcon shows go-next and makes the close icon
     * INVISIBLE, which keeps its space.
     */
    public AppCompatImageView noticeCloseIcon, goNextIcon;

    /**
     * Captured in initViews right after the title text is set, so refreshViews can restore the
     * default style after a type 4 message changes it.
     */
    private Typeface defaultNoticeTypeface;
    private ColorStateList defaultNoticeTextColors;

    /**
     * Replaced in place by both setDataMessage overloads. Index 0 is the message that is displayed
     * and the one that deleteFirstMessage targets.
     */
    public final ArrayList<ICAFMessage> messages = new ArrayList<>();

    /**
     * Stored by the two setters; nothing in this class invokes them.
     */
    public OnClickListener moreClickListener, actionClickListener;

    public ICMMessageLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMMessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.icm_view_message, this, true);
        rootLayout = layout.findViewById(R.id.rl_message);
        moreLayout = layout.findViewById(R.id.rl_notice_more_bg);
        moreDivider = layout.findViewById(R.id.v_notice_more);
        noticeCloseIcon = layout.findViewById(R.id.iv_scale_header_notice_close);
        goNextIcon = layout.findViewById(R.id.iv_scale_header_permission_go);
        noticeNumText = layout.findViewById(R.id.tv_scale_header_notice_num);
        noticeIcon = layout.findViewById(R.id.iv_scale_header_notice);
        noticeText = layout.findViewById(R.id.tv_scale_header_notice);
        contentText = layout.findViewById(R.id.tv_scale_header_content);

        noticeText.setText(AppUtil.getTranslatedString(R.string.common_notice));
        defaultNoticeTypeface = noticeText.getTypeface();
        defaultNoticeTextColors = noticeText.getTextColors();

        // The banner stays hidden until a non-empty message list is set.
        rootLayout.setVisibility(GONE);
        noticeNumText.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.getColor(R.color.icm_red_message), ViewUtils.dpToPx(14.0f)));
        moreDivider.setBackground(DrawableUtils.createCornerDrawable(ColorUtils.getColor(R.color.icm_yellow_fffee0), 8, false));

        // Each dispatcher receives this view and a code: 20 for the banner, 21 for the close icon
        // and 23 for the go-next icon.
        rootLayout.setOnClickListener(new ViewClickDispatcher(this, 20));
        noticeCloseIcon.setOnClickListener(new ViewClickHandler(this, 21));
        goNextIcon.setOnClickListener(new ClickDispatcher(this, 23));

        // Starts collapsed, with the expand strip and count hidden and the close icon visible.
        setMoreViews(false);
    }

    public void setData(Object content) {
    }

    public void setBackground(boolean highLight) {
        rootLayout.setBackgroundResource(highLight ? R.drawable.icm_shape_toolbar_ele : R.drawable.icm_shape_toolbar);
    }

    public void setRootBackground(int res) {
        rootLayout.setBackgroundResource(res);
    }

    public void setNoticeIcon(int res) {
        noticeIcon.setImageResource(res);
    }

    /**
     * Later refreshViews calls set the close icon's visibility again through setMoreViews but
     * leave goNextIcon as it is set here.
     */
    public void setGoNextIcon(int res) {
        goNextIcon.setVisibility(VISIBLE);
        noticeCloseIcon.setVisibility(INVISIBLE);
        goNextIcon.setImageResource(res);
    }

    /**
     * A null message leaves the list empty, so refreshViews hides the banner.
     */
    public void setDataMessage(ICAFMessage message) {
        messages.clear();
        if (message != null) {
            messages.add(message);
        }
        refreshViews();
    }

    /**
     * Copies the elements into the field; a null list is treated as empty.
     */
    public void setDataMessage(List<ICAFMessage> messageList) {
        messages.clear();
        if (messageList != null) {
            messages.addAll(messageList);
        }
        refreshViews();
    }

    public void setOnClickListenerMore(OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setOnClickListenerAction(OnClickListener listener) {
        this.actionClickListener = listener;
    }

    /**
     * Only messages.get(0) drives the text. With an empty list the type is 0, the switch does
     * nothing, and the previous subtitle text stays on the hidden banner.
     */
    public final void refreshViews() {
        //显示root 背景
        rootLayout.setVisibility(messages.size() > 0 ? VISIBLE : GONE);
        //展开的view
        setMoreViews(messages.size() > 1);
        //展开的消息数目
        noticeNumText.setText(String.valueOf(messages.size()));

        //设置本次更新消息的信息  消息内容展示最顶部的消息
        int messageType = messages.size() > 0 ? messages.get(0).getMessage_type() : 0;
        // message is null only when the list is empty, and messageType is then 0, so case 4 never
        // dereferences a null message.
        ICAFMessage message = messages.size() > 0 ? messages.get(0) : null;
        // The subtitle visibility and the title text, font and color are reset on each refresh so
        // that a previous type 4 styling does not carry over to other types.
        contentText.setVisibility(VISIBLE);
        noticeText.setText(AppUtil.getTranslatedString(R.string.common_notice));
        noticeText.setTypeface(defaultNoticeTypeface);
        noticeText.setTextColor(defaultNoticeTextColors);
        switch (messageType) {
            // Types 1 and 3 share the receive-history subtitle, with its highlight phrase colored
            // orange.
            case 1:
            case 3:
                String msg = AppUtil.getTranslatedString(R.string.message_scale_receive_history);
                String highLight = AppUtil.getTranslatedString(R.string.message_scale_receive_history_high_light);
                SpannableString content = new SpannableString(msg);
                // The span is added only when both strings are non-empty and the message contains
                // the phrase. For "Tap to view history" with "view history", start is 7 and end is
                // 19.
                if (!(TextUtils.isEmpty(msg) || TextUtils.isEmpty(highLight) || !msg.contains(highLight))) {
                    int start = msg.indexOf(highLight);
                    int end = start + highLight.length();
                    int color = ColorUtils.getColor(R.color.icm_orange_message);
                    //设置文字的颜色和下划线
                    UnderlineSpan span_color = new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                            ds.setColor(color);
                            // Although this is an UnderlineSpan, the underline is turned off, so
                            // only the orange color shows.
                            ds.setUnderlineText(false);
                        }
                    };
                    //进行设置
                    content.setSpan(span_color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentText.setText(content);
                break;
            case 2:
                contentText.setText(AppUtil.getTranslatedString(R.string.message_scale_battery_low));
                break;
            case 4:
                //只显示标题 不显示子标题
                contentText.setVisibility(GONE);
                // A type 4 message puts its own content in the title with a custom font and yellow
                // color, and the subtitle is hidden.
                noticeText.setText(message.getContent());
                noticeText.setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
                noticeText.setTextColor(ColorUtils.getColor(R.color.yellow_6146));
                break;
            default:
                break;
        }
    }

    /**
     * With more than one message the strip and count show and the close icon hides; with one
     * message or none, the reverse.
     */
    private void setMoreViews(boolean show) {
        moreLayout.setVisibility(show ? VISIBLE : GONE);
        noticeNumText.setVisibility(show ? VISIBLE : GONE);
        noticeCloseIcon.setVisibility(show ? GONE : VISIBLE);
    }

    public final void deleteFirstMessage() {
        // Throws IndexOutOfBoundsException when messages is empty. The request is keyed by a fixed
        // prefix joined with the request class name, and the banner only updates when
        // setDataMessage is called again.
        ICAFMessage message = messages.get(0);
        EventBus.getInstance().post(new ICAFDBMessageDeleteRequest(message.getData_id()), "ICAFApiConfigRequestPrefix_".concat(ICAFDBMessageDeleteRequest.class.getName()));
    }
}
