/*
 * Shows one submitted feedback record read-only. initData takes the ICAFFeedback passed under
 * "PAGE_TRANSPORT_FEEDBACK" and fills the view fields that initView looks up, so those fields must
 * be set before it runs. It fills the disabled comment box, builds the attachment grid from the
 * stored picture paths, sets the log checkbox image and fills the contact rows. refreshTexts
 * titles the page by feedback type. Tapping an attachment opens the preview page at that index
 * with the whole media list.
 */
package cn.galvilio.ui.feedback;

import app.request.ApiEndpoints;
import app.route.PageRouter;
import app.util2.AppUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.GridViewEx;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSimpleListView;
import cn.galvilio.uikit.ICMTextCountView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import feedbackui.AttachImageAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/common_feedback_detail")
public class ICAFFeedbackDetailActivity extends ICMInitBaseActivity implements AdapterView.OnItemClickListener
{
    public ICMTitleBar titleBar;
    public GridViewEx attachGrid;
    public AppCompatImageView uploadLogCheckBox;
    public ICMSimpleListView emailList;
    public ICMSimpleListView nicknameList;
    public ICMSimpleListView feedbackIdList;
    public ICAFFeedback feedback;
    public ArrayList<MediaData> mediaList;
    public ICMCommonTextView addAttachView;
    public ICMCommonTextView sendLogsView;
    public ICMTextCountView commentCountView;
    public LinearLayoutCompat imageLayout;

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_activity_feedback_detail;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) 
    {
        // With no extra the method returns at once: mediaList stays null, no grid listener is set,
        // and the rows stay empty.
        feedback = (ICAFFeedback)getIntent().getSerializableExtra("PAGE_TRANSPORT_FEEDBACK");
        if (feedback == null) {
            return;
        }

        // The submitted comment is shown read-only
        this.commentCountView.editText.setEnabled(false);
        this.commentCountView.editText.setTextColor(ColorUtils.getColor(R.color.grey_600));
        String content = feedback.getContent();
        if (!TextUtils.isEmpty(content)) {
            this.commentCountView.editText.setText(content);
            // The counter shows the stored length against a fixed 500, so a 42-character comment
            // reads "42/500"; an empty or null comment leaves box and counter untouched.
            this.commentCountView.countView.setText(content.length() + "/500");
        }
        this.mediaList = new ArrayList<>();
        // picture_url is parsed as a JSON list of path strings, and each path is prefixed with
        // ApiEndpoints.baseUrl, so "a.jpg" becomes baseUrl + "a.jpg"; a null parse result yields
        // no attachments.
        List<String> imageList = ICAFJson.toJavaList(feedback.getPicture_url(), String.class);
        if (imageList != null) {
            for (String url : imageList) {
                MediaData data = new MediaData();
                data.path = ApiEndpoints.baseUrl + url;
                this.mediaList.add(data);
            }
        }
        // With attachments, the count is shown against 3 (two images read "2/3"); with none, the
        // whole image section is hidden instead.
        if (this.mediaList.size() > 0)
        {
            AttachImageAdapter add = new AttachImageAdapter(this, this.mediaList);
            this.attachGrid.setAdapter(add);
            this.addAttachView.setText(this.mediaList.size() + "/3");

        }
        else
        {
            this.imageLayout.setVisibility(View.GONE);
        }
        // The grid listener is set even when the section is hidden, so onItemClick can only fire
        // when the grid has items to tap.
        this.attachGrid.setOnItemClickListener(this);

        // An empty or null log_url shows the normal checkbox image, and any non-empty value shows
        // the disabled-style image.
        if (TextUtils.isEmpty(feedback.getLog_url()))
        {
            this.uploadLogCheckBox.setImageResource(R.drawable.img_checkbox_normal);
        }
        else
        {
            this.uploadLogCheckBox.setImageResource(R.drawable.ic_cbk_disable_bg);
        }

        // Null contact and nickname are shown as empty text, while feedback_no is passed through
        // unchanged.
        this.emailList.setRightText(feedback.getContact() == null ? "" : feedback.getContact());
        this.nicknameList.setRightText(feedback.getNickname() != null ? feedback.getNickname() : "");
        this.feedbackIdList.setRightText(feedback.getFeedback_no());
    }

    @Override
    public final void initView()
    {
        titleBar = findViewById(R.id.title_bar);
        emailList = findViewById(R.id.list_email);
        nicknameList = findViewById(R.id.list_nick);
        feedbackIdList = findViewById(R.id.list_feedback_id);
        addAttachView = findViewById(R.id.tv_add_attach);
        uploadLogCheckBox = findViewById(R.id.cb_upload_log);
        commentCountView = findViewById(R.id.count_view_comment);
        attachGrid = findViewById(R.id.gv_add_attach);
        imageLayout = findViewById(R.id.ll_img);
        sendLogsView = findViewById(R.id.tv_send_logs);
    }

    @Override
    public final void refreshTexts()
    {
        if (feedback != null) {
            // The title depends on the loaded record, so it is skipped when no feedback was
            // passed.
            titleBar.setLeftText(getFeedbackTypeName(feedback.getType()));
        }
        emailList.setLeftText(AppUtil.getTranslatedString(R.string.account_email));
        nicknameList.setLeftText(AppUtil.getTranslatedString(R.string.common_nickname));
        sendLogsView.setText(AppUtil.getTranslatedString(R.string.frame_feedback_send_log));
        feedbackIdList.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback_log_id));
    }

    /**
     * Maps type codes 2, 3 and 4 to their names; any other value, 0 and 1 included, falls back to
     * the "other" name. ICAFFeedbackListAdapter.bindItem uses the same mapping, so both must
     * change together to keep list and detail labels equal.
     */
    private String getFeedbackTypeName(int feedbackType)
    {
        String typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_other);
        switch (feedbackType) {
            case 2: typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_bluetooth); break;
            case 3: typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_usage); break;
            case 4: typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_suggestion); break;
        }
        return typeName;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PageRouter.getInstance();
        // The "position" and "photoPath" keys must match what ICAFFeedbackImagePreviewActivity
        // reads; the position is the tapped grid index, so the preview opens on that image.
        PageRouter.createPostcard("/ic_common/page/common_feedback_image_preview")
                .withInt("position", position)
                .withParcelableArrayList("photoPath", this.mediaList)
                .navigation();
    }
}
