/*
 * Builds a feedback report from a comment, up to three attached pictures and an uploaded log,
 * sending requests and receiving responses through the EventBus. onMediaSelected puts picked
 * pictures in the grid and posts one avatar upload request for each. onEvent appends each returned
 * path to uploadedPaths and counts down uploadStates to close the loading dialog. registerEvents
 * builds the keys that onEvent uses to tell responses apart. A created feedback is saved locally
 * and opens the result page, a file upload stores the log URL on createRequest, and a service
 * change to the log upload URL posts fileUploadRequest.
 */
package cn.galvilio.ui.feedback;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.member.ActionClickListener;
import app.dialog.EditDialog;
import app.dialog.LoadingDialog;
import app.request.MessageKeyHelper;
import app.request.PayloadKeyHelper;
import app.request.ResultKeyHelper;
import app.util2.AppUtil;
import app.listeners.ClickDispatcher;
import app.route.PageRouter;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.common.request.ICAFNetworkFileUploadRequest;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.common.response.ICAFNetworkFileUploadResponse;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackCreateRequest;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackCreateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSimpleListView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTextCountView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import app.sheet.ActionSheetDialog;

import feedbackui.AttachImageAdapter;
import feedbackui.ContentChangeRefresher;
import feedbackui.ImageSourceChooser;
import feedbackui.KeyboardLayoutListener;
import feedbackui.LogUploadListener;

import callback.ClickCallback;

import app.event.EventBus;
import app.event.EventMessage;

import drawable.DrawableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@Route(path = "/ic_common/page/common_feedback_create")
public class ICAFFeedbackCreateActivity extends ICMInitBaseActivity implements GridView.OnItemClickListener,
        ClickCallback {
    public static final int DEFAULT_FLAG = 0;
    public AttachImageAdapter attachmentAdapter;
    /**
     * The add tile: a MediaData with no path. The grid treats the last item with an empty path as
     * this tile, and the shown counts leave it out.
     */
    public MediaData placeholderMedia;
    public String feedbackCreateKey;

    public ICAFCommonlyCenter commonlyCenter;
    /**
     * Given to the grid adapter when it is built. It holds the picked pictures plus
     * placeholderMedia at the end while there are fewer than three, and each change is followed by
     * notifyDataSetChanged.
     */
    public final ArrayList attachments = new ArrayList();
    public String avatarUploadKey;
    public String fileUploadKey;
    public ICMCommonTextView attachText;
    public CheckBox uploadLogCheckBox;
    public GridView attachGrid;
    public ICMTextCountView commentCountView;
    public LoadingDialog loadingDialog;
    public ICMSimpleListView emailListView;
    public ICMSimpleListView nickListView;
    public ICMTextButton submitButton;
    public boolean uploadEnabled;
    public int productId;
    public int feedbackType;
    public ICMTitleBar titleBar;
    public String serviceChangeKey;
    public String logFilePath;
    /**
     * Reused list given to the preview page: attachments without the add tile.
     */
    public ArrayList<MediaData> selectedMedia;
    public LinearLayoutCompat rootLayout;
    /**
     * Server paths of the uploaded pictures; each successful avatar upload response appends one.
     */
    public final ArrayList uploadedPaths = new ArrayList<>();
    /**
     * Only its size matters: one entry per picture whose upload has not yet answered.
     */
    public final ArrayList uploadStates = new ArrayList<>();
    public EditDialog pendingRequestA;
    public EditDialog pendingRequestB;
    /**
     * Posted only when a service change event carries the app log upload URL.
     */
    public ICAFNetworkFileUploadRequest fileUploadRequest;
    /**
     * Created in initData. The log upload result writes its log_url, and its fields are copied
     * into the local feedback record when the create response arrives.
     */
    public ICAFNetworkFeedbackCreateRequest createRequest;

    /**
     * items and uploadedPaths entries are removed only when position is in range of each (a picture
     * whose upload failed or is pending has no path). uploadedPaths.remove(int) drops by index, so
     * its order must match the grid order.
     */
    @Override
    public final void onItemClick(int position, View v) {
        if (position >= 0) {
            if (attachmentAdapter.items.size() > position) {
                attachmentAdapter.items.remove(position);
                attachmentAdapter.notifyDataSetChanged();
            }
        } else {
            attachmentAdapter.getClass();
        }
        if (uploadedPaths.size() > position) uploadedPaths.remove(position);
        // The count leaves out the add tile. For example, two pictures plus the tile give 3 - 1 =
        // 2, shown as "2/3".
        attachText.setText(attachments.size() - (attachments.contains(placeholderMedia) ? 1 : 0) + "/3");
        // When fewer than three pictures remain, the add tile is put back so the grid can still
        // open the picker.
        if (!attachments.contains(placeholderMedia) && attachments.size() < 3) {
            attachments.add(placeholderMedia);
            attachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        needsEditTextScan = true;

        // Both ids are -1 when the caller passed no such extra.
        productId = getIntent().getIntExtra("FeedbackProductId", -1);
        feedbackType = getIntent().getIntExtra("FeedbackType", -1);

        ICAFCommonlyCenter commonly = ICAFCommonlyCenter.getInstance();
        commonlyCenter = commonly;
        emailListView.setRightText(commonly.getEmail());

        // The nickname row stays unset when no active user exists.
        ICAFUser commonActiveUser = commonlyCenter.getUserActive();
        if (commonActiveUser != null)
            nickListView.setRightText(commonActiveUser.getNickname());

        createRequest = new ICAFNetworkFeedbackCreateRequest();
        // Runs while the comment is still empty, so the submit button starts disabled.
        updateSubmitState();

        // A copy of the submit button's current margins, handed with this activity to the keyboard
        // layout listener.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(submitButton.getLayoutParams());

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, layoutParams));

        selectedMedia = new ArrayList();
        // Empty item at the end of the grid that opens the picture picker
        placeholderMedia = new MediaData();
        placeholderMedia.id = SystemClock.elapsedRealtime();
        attachments.add(placeholderMedia);
        attachmentAdapter = new AttachImageAdapter(this, attachments);
        attachGrid.setAdapter(attachmentAdapter);
        attachGrid.setOnItemClickListener(this);
        attachmentAdapter.dataHelper = this;

        emailListView.setOnClickListener(new ClickDispatcher(this, 6));
        nickListView.setOnClickListener(new PageClickListener(this, 4));
        submitButton.setOnClickListener(new ActionClickListener(this, 3));
        uploadLogCheckBox.setOnCheckedChangeListener(new LogUploadListener(this));

        // Checked after the listener is attached, so LogUploadListener sees the change if the box
        // starts unchecked.
        uploadLogCheckBox.setChecked(true);
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        emailListView = findViewById(R.id.list_email);
        nickListView = findViewById(R.id.list_nick);
        submitButton = findViewById(R.id.btn_submit);
        attachGrid = findViewById(R.id.gv_add_attach);
        attachText = findViewById(R.id.tv_add_attach);
        uploadLogCheckBox = findViewById(R.id.cb_upload_log);
        rootLayout = findViewById(R.id.rl_parent);

        commentCountView = findViewById(R.id.count_view_comment);
        // maxLength is set before the watcher is attached, so the limit is in place for the first
        // edit.
        commentCountView.maxLength = 500;
        commentCountView.editText.setMaxEms(500);
        commentCountView.textChangeListener = new ContentChangeRefresher(this);
        // The count view itself is the TextWatcher. Its textChangeListener is assigned first so
        // that every edit can reach ContentChangeRefresher.
        commentCountView.editText.addTextChangedListener(commentCountView);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_feedback_create;
    }

    /**
     * Applies the module theme colour to the submit button and a checkbox drawable chosen by
     * device type and subtype, then checks the submit state again.
     */
    @Override
    public final void onPostInit() {
        submitButton.setBgColor(getModuleThemeParams().getThemeColor());
        updateSubmitState();
        uploadLogCheckBox.setButtonDrawable(DrawableUtils.getCheckBoxDrawable(
                getModuleThemeParams().getDeviceType(),
                getModuleThemeParams().getDeviceTypeSub()));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback));
        emailListView.setLeftText(AppUtil.getTranslatedString(R.string.account_email));
        nickListView.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback_user_name));
        submitButton.setText(AppUtil.getTranslatedString(R.string.common_submit));
        uploadLogCheckBox.setText(AppUtil.getTranslatedString(R.string.frame_feedback_send_log));
    }

    /**
     * Three response keys are derived from request class names through their helper classes, and
     * the fourth is the service change class name. onEvent matches incoming keys against these
     * exact strings, and unregisterEvents reuses the same fields.
     */
    @Override
    public final void registerEvents() {
        super.registerEvents();

        PayloadKeyHelper.getInstance();
        feedbackCreateKey = PayloadKeyHelper.buildResponseKey(ICAFNetworkFeedbackCreateRequest.class.getName());
        avatarUploadKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAvatarUploadRequest.class.getName());
        ResultKeyHelper.getInstance();
        fileUploadKey = ResultKeyHelper.buildResponseKey(ICAFNetworkFileUploadRequest.class.getName());
        serviceChangeKey = ICAFServiceChangeResponse.class.getName();

        EventBus.getInstance().register(feedbackCreateKey, this);
        EventBus.getInstance().register(avatarUploadKey, this);
        EventBus.getInstance().register(fileUploadKey, this);
        EventBus.getInstance().register(serviceChangeKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();

        EventBus.getInstance().unregister(feedbackCreateKey, this);
        EventBus.getInstance().unregister(avatarUploadKey, this);
        EventBus.getInstance().unregister(fileUploadKey, this);
        EventBus.getInstance().unregister(serviceChangeKey, this);
    }

    /**
     * Submit is enabled only when the comment has text; attached pictures alone do not enable it.
     */
    public final void updateSubmitState() {
        String edtContent = commentCountView.getEdtContent();
        submitButton.setEnabled(!TextUtils.isEmpty(edtContent));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add tile is the only last item with an empty path, so this branch opens the photo
        // source sheet; a tap on a real picture goes to the preview.
        if (position == attachments.size() - 1 && TextUtils.isEmpty(((MediaData) attachments.get(position)).path)) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
            ArrayList arrayList = new ArrayList();
            arrayList.add(AppUtil.getTranslatedString(R.string.common_take_photo));
            arrayList.add(AppUtil.getTranslatedString(R.string.common_select_from_albums));
            actionSheetDialog.setItems(arrayList);
            String title = AppUtil.getTranslatedString(R.string.common_action);

            actionSheetDialog.setHeaderText(title);
            // This hides the cancel row.
            actionSheetDialog.cancelView.setVisibility(View.GONE);
            actionSheetDialog.show();
            actionSheetDialog.itemClickListener = new ImageSourceChooser(this);
        } else {
            // selectedMedia is reused, so it is cleared before it is filled. Removing the tile
            // keeps preview positions equal to grid positions, because the tile is always last.
            selectedMedia.clear();
            selectedMedia.addAll(attachments);
            selectedMedia.remove(placeholderMedia);
            PageRouter.getInstance();
            PageRouter.createPostcard("/ic_common/page/common_feedback_image_preview")
                    .withInt("position", position)
                    .withParcelableArrayList("photoPath", selectedMedia)
                    .navigation();
        }
    }

    /**
     * An empty list does nothing. Otherwise the add tile is moved behind the new pictures and
     * dropped once three or more exist. For example, 1 held plus 2 picked makes 3, shown as "3/3",
     * with no tile. Each new picture then starts an upload behind the loading dialog.
     */
    public final void onMediaSelected(ArrayList photoPath) {
        if (photoPath.size() > 0) {
            updateSubmitState();
            attachments.remove(placeholderMedia);
            attachments.addAll(photoPath);
            attachText.setText(attachments.size() + "/3");
            if (attachments.size() < 3)
                attachments.add(placeholderMedia);
            attachmentAdapter.notifyDataSetChanged();

            showLoading();

            // One pending entry per picture; the loading ends when all uploads have answered
            uploadStates.clear();
            for (MediaData media : (ArrayList<MediaData>) photoPath) {
                uploadStates.add(Boolean.TRUE);
            }

            // Each picture posts its own request under the API request prefix key; the answers
            // come back under avatarUploadKey.
            for (MediaData media : (ArrayList<MediaData>) photoPath) {
                ICAFNetworkAvatarUploadRequest uploadRequest = new ICAFNetworkAvatarUploadRequest(media.path);
                EventBus.getInstance().post(uploadRequest,
                        "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAvatarUploadRequest.class.getName()));
            }
        }
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * Every event first hides loadingDialog. For avatar uploads it then drops one pending entry
     * and hides the loading once none remain. An error shows its message as a toast; otherwise a
     * successful response is dispatched by its key.
     */
    @Override
    public final void onEvent(String key, EventMessage message) {
        super.onEvent(key, message);

        if (loadingDialog != null) {
            loadingDialog.hide();
        }

        if (avatarUploadKey.equals(key)) {
            // The size check keeps remove(0) from throwing when more answers arrive than there are
            // pending entries.
            if (uploadStates.size() > 0) {
                uploadStates.remove(0);
            }
            if (uploadStates.size() <= 0) {
                hideLoading();
            }
        }

        if (message.error != null) {
            String errorMessage = message.error.getMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                cn.galvilio.ui.utils.LoadingDialog.showToast(0, errorMessage);
            }
        } else if (responseSuccess(message.data)) {
            ICAFResponse response = (ICAFResponse) message.data;
            if (feedbackCreateKey.equals(key)) {

                // The local record is built from the request that was sent, plus the server's
                // feedback number and the current account id.
                ICAFNetworkFeedbackCreateResponse createResponse = (ICAFNetworkFeedbackCreateResponse) response.getData();

                ICAFFeedback feedback = new ICAFFeedback();
                feedback.setFeedback_no(createResponse.getFeedback_no());
                feedback.setFeedback_time(createRequest.getFeedback_time());
                feedback.setNickname(createRequest.getNickname());
                feedback.setPicture_url(createRequest.getPicture_url());
                feedback.setLog_url(createRequest.getLog_url());
                feedback.setContent(createRequest.getContent());
                feedback.setContact(createRequest.getContact());
                feedback.setBelong_type(createRequest.getBelong_type());
                feedback.setType(createRequest.getType());

                feedback.setAccount_id(ICAFCommonlyCenter.getInstance().getAccount().getAccount_id());

                ICAFDBFeedbackInsertOrUpdateRequest feedbackInsertOrUpdateRequest =
                        new ICAFDBFeedbackInsertOrUpdateRequest(Arrays.asList(feedback));
                EventBus.getInstance().post(feedbackInsertOrUpdateRequest,
                        "ICAFApiConfigRequestPrefix_".concat(ICAFDBFeedbackInsertOrUpdateRequest.class.getName()));

                // Opens the result page, passing the feedback number under the feedbackId key that
                // the result page reads.
                PageRouter.getInstance();
                PageRouter.createPostcard("/ic_common/page/common_feedback_create_result")
                        .withSerializable("feedbackId", createResponse.getFeedback_no())
                        .navigation();

            } else if (avatarUploadKey.equals(key)) {

                ICAFNetworkAvatarUploadResponse uploadResponse = (ICAFNetworkAvatarUploadResponse) response.getData();
                // Each successful upload adds one path; a failed upload adds none.
                uploadedPaths.add(uploadResponse.getPath());

            } else if (fileUploadKey.equals(key)) {

                ICAFNetworkFileUploadResponse fileUploadResponse = (ICAFNetworkFileUploadResponse) response.getData();

                // The local log file is no longer needed once it has been uploaded
                File file = new File(logFilePath);
                // Stays true when the file is already gone, so the log line reports true in that
                // case too.
                boolean isDeleted = true;
                if (file.exists()) {
                   isDeleted = file.delete();
                }
                Log.i(TAG, "delFile  " + isDeleted);
                ArrayList list = new ArrayList();

                list.add(fileUploadResponse.getPath());
                // The log URL is stored as a one-element JSON array holding the returned path.
                createRequest.setLog_url(JSON.toJSONString(list));

            } else if (serviceChangeKey.equals(key)) {

                // This branch reads message.data directly, not response.getData() as the other
                // branches do.
                ICAFServiceChangeResponse serviceChangeResponse = (ICAFServiceChangeResponse) message.data;

                // Only a URL that contains the app log upload path triggers posting the log file
                // request.
                if (serviceChangeResponse.getUrl().contains("/api/upload/app_log")) {
                    EventBus.getInstance().post(fileUploadRequest,
                            "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkFileUploadRequest.class.getName()));
                }
            }
        }
    }
}
