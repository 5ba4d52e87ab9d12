/*
 * Lists the account's stored feedback and lets the user select and delete entries. initData posts
 * a database list query on the EventBus, and results come back through onEvent under the keys that
 * registerEvents builds. The rows come from the shared FeedbackCenter.feedbackList. In edit mode a
 * tap toggles a row's selection, and the select-all icon and delete button are recomputed to
 * match. Outside edit mode a tap opens the detail page. A successful network delete response
 * removes the selected entries from the shared list and posts one database delete per selected id.
 * Back leaves edit mode first and finishes the page only when not editing.
 */
package cn.galvilio.ui.feedback;

import app.event.EventBus;
import app.event.EventMessage;
import app.feedback.FeedbackCenter;
import app.listeners.ClickDispatcher2;
import app.request.PayloadKeyHelper;
import app.route.PageRouter;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackDeleteRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackInsertOrUpdateResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import feedbackui.FeedbackListTitleListener;

import drawable.DrawableUtils;

import ui.recycler.listener.OnItemClickCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/feedback_list")
public class ICAFFeedbackListActivity extends ICMInitBaseActivity implements OnItemClickCallback
{
    public RecyclerView recyclerView;
    public ICAFFeedbackListAdapter adapter;
    public ICMTitleBar titleBar;
    public RelativeLayout bottomLayout;
    public ICMTextButton deleteButton;
    public ICMSvgImageView selectAllIcon;
    /**
     * While true, row taps toggle selection instead of opening the detail page; exitEditMode
     * clears it and resets the selection UI.
     */
    public boolean inEditMode;
    public boolean pendingFlag;
    /**
     * onEvent removes these entries from the shared list on a successful delete, so they must
     * describe the same selection as selectedIds when the response arrives.
     */
    public ArrayList selectedFeedbacks;
    /**
     * Each id here gets its own database delete request after a successful network delete.
     */
    public final ArrayList<String> selectedIds = new ArrayList();
    public final int themeColor = DrawableUtils.getThemeColor();

    public String queryRequestKey;
    public String deleteRequestKey;
    public String insertOrUpdateRequestKey;

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_activity_feedback_list;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
        PayloadKeyHelper.getInstance();
        // With no signed-in account the query runs with account id 0.
        ICAFDBFeedbackListQueryRequest request = new ICAFDBFeedbackListQueryRequest(account == null ? 0L : account.getAccount_id());
        // The result is not read here. It arrives through onEvent under queryRequestKey.
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFDBFeedbackListQueryRequest.class.getName()));
    }

    @Override
    public final void initView()
    {
        recyclerView = findViewById(R.id.icm_rv_feedback_list);
        bottomLayout = findViewById(R.id.rl_bottom);
        ICMCommonTextView allTextView = findViewById(R.id.tv_all);
        selectAllIcon = findViewById(R.id.iv_select_all);
        deleteButton = findViewById(R.id.btn_delete);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftIconVisibility(true);
        titleBar.setRightIconResource(R.drawable.icm_icon_toolbar_black_delete);
        titleBar.setTitleBarListener(new FeedbackListTitleListener(this));

        recyclerView.addItemDecoration(new FeedbackListDivider(this));
        adapter = new ICAFFeedbackListAdapter(this, new ArrayList<>());
        adapter.themeStyle = themeColor;
        recyclerView.setAdapter(adapter);

        // Select all: every row is selected, or, when all already are, none.
        findViewById(R.id.ll_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the icon's current state, so a second press
                // clears every row that the first press selected.
                boolean select = !selectAllIcon.isSelected();
                for (Object item : adapter.items) {
                    ((ICAFFeedback) item).setSelect(select);
                }
                selectAllIcon.setSelected(select);
                // Delete is enabled only when rows are being selected and the list is non-empty;
                // on an empty list the icon toggles but delete stays disabled.
                deleteButton.setEnabled(select && !adapter.items.isEmpty());
                adapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new ClickDispatcher2(this, 5));
        adapter.itemClickListener = this;
        // Nothing is selected when the page opens, so delete starts disabled.
        deleteButton.setEnabled(false);
    }

    public static final class FeedbackListDivider extends ICMDividerItemDecoration {
        public FeedbackListDivider(Context context) {
            super(context);
        }

        /**
         * Only the second of the four TintStyles is enabled, as a 0.5-wide line in icm_gray_ef_ef;
         * the other three are disabled and have zero width.
         */
        @Override
        public final ColorScheme getDividerSpec(int position) {
            int lineColor = ColorUtils.getColor(R.color.icm_gray_ef_ef);
            TintStyle line = new TintStyle(true, lineColor, 0.5f);
            TintStyle none = new TintStyle(false, -10066330, 0.0f);
            return new ColorScheme(none, line, none, none);
        }
    }

    @Override
    public final void onItemClick(RecyclerHolder holder, int position)
    {
        ICAFFeedback feedback = (ICAFFeedback)adapter.getItem(position);
        if (inEditMode) {
            // After the toggle, both flags are recomputed from the whole list. With three rows,
            // two of them selected, delete is enabled and select-all is off; selecting the third
            // row turns select-all on.
            feedback.setSelect(!feedback.isSelect());
            List<ICAFFeedback> feedbackList = adapter.items;
            // Delete is enabled while at least one item is selected
            boolean anySelected = false;
            for (ICAFFeedback item : feedbackList) {
                if (item.isSelect()) {
                    anySelected = true;
                    break;
                }
            }
            deleteButton.setEnabled(anySelected);
            boolean allSelected = true;
            for (ICAFFeedback item : feedbackList) {
                if (!item.isSelect()) {
                    allSelected = false;
                    break;
                }
            }
            selectAllIcon.setSelected(allSelected);
            // Only the tapped row is redrawn, because the other rows' selection has not changed.
            adapter.notifyItemChanged(position);
        } else {
            PageRouter.getInstance();
            // The record is passed as a Serializable under the key that ICAFFeedbackDetailActivity
            // reads.
            PageRouter.createPostcard("/ic_common/page/common_feedback_detail")
                    .withSerializable("PAGE_TRANSPORT_FEEDBACK", feedback)
                    .navigation();
        }
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback_list));
    }

    @Override
    public final void registerEvents()
    {
        super.registerEvents();
        // These three keys are registered here and must be unregistered with the same values in
        // unregisterEvents.
        queryRequestKey = PayloadKeyHelper.buildResponseKey(ICAFDBFeedbackListQueryRequest.class.getName());
        deleteRequestKey = PayloadKeyHelper.buildResponseKey(ICAFNetworkFeedbackDeleteRequest.class.getName());
        insertOrUpdateRequestKey = PayloadKeyHelper.buildResponseKey(ICAFDBFeedbackInsertOrUpdateResponse.class.getName());
        EventBus.getInstance().register(queryRequestKey, this);
        EventBus.getInstance().register(deleteRequestKey, this);
        EventBus.getInstance().register(insertOrUpdateRequestKey, this);
    }

    @Override
    public final void unregisterEvents()
    {
        super.unregisterEvents();
        EventBus.getInstance().unregister(queryRequestKey, this);
        EventBus.getInstance().unregister(deleteRequestKey, this);
        EventBus.getInstance().unregister(insertOrUpdateRequestKey, this);
    }

    public final void exitEditMode()
    {
        // Leaving edit mode restores the back icon and title, shows the delete icon only when rows
        // remain, hides the checkboxes and bottom bar, and clears every row's select flag so the
        // next edit session starts empty.
        if (inEditMode) {
            inEditMode = false;
            List<ICAFFeedback> feedbackList = adapter.items;
            titleBar.setLeftIconResource(R.mipmap.icm_icon_back_black);
            titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback_list));
            titleBar.rightIcon.setVisibility(feedbackList.size() > 0 ? View.VISIBLE : View.GONE);
            adapter.selectable = false;
            deleteButton.setEnabled(false);
            selectAllIcon.setSelected(false);
            bottomLayout.setVisibility(View.GONE);

            for (ICAFFeedback item : feedbackList) {
                item.setSelect(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode, back closes the page.
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        exitEditMode();
    }

    @Override
    public final void setThemeParams()
    {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }


    @Override
    public final void onEvent(String key, EventMessage eventMessage)
    {
        super.onEvent(key, eventMessage);
        // The loading indicator is hidden for every event, before the key is checked.
        hideLoading();

        if (deleteRequestKey.equals(key)) {
            // A response with an error, or one that responseSuccess rejects, leaves the shared
            // list and the selection unchanged.
            if (eventMessage.error != null || !responseSuccess(eventMessage.data)) {
                return;
            }

            FeedbackCenter.getInstance().feedbackList.removeAll(selectedFeedbacks);

            // The local database deletes are only posted after the server has confirmed; their
            // results are not awaited here.
            for (String id : selectedIds) {
                PayloadKeyHelper.getInstance();
                ICAFDBFeedbackDeleteRequest request = new ICAFDBFeedbackDeleteRequest(id);
                EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFDBFeedbackDeleteRequest.class.getName()));
            }
            adapter.notifyDataSetChanged();
            // When no feedback remains, the delete icon and bottom bar are hidden because there is
            // nothing left to select.
            if (FeedbackCenter.getInstance().feedbackList.size() <= 0) {
                titleBar.rightIcon.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else if (queryRequestKey.equals(key)) {
            // The query reply is not read from eventMessage; the rows are taken from
            // FeedbackCenter.feedbackList, and the delete icon shows only when that list is
            // non-empty.
            ArrayList feedbackList = FeedbackCenter.getInstance().feedbackList;
            titleBar.rightIcon.setVisibility(feedbackList.size() > 0 ? View.VISIBLE : View.GONE);
            adapter.setItems(feedbackList);
        }
    }
}
