/*
 * Shows the feedback category list for a product. initView binds the title bar and RecyclerView,
 * then initData reads the product id and fills the list through refreshAdapter, so recyclerView
 * must already be set when initData runs. refreshTexts rebuilds the items so category names follow
 * the current language. The module theme parameters come from the shared ICAFCommonlyCenter:
 * setThemeParams applies them, and refreshAdapter reads their colour again to tint the row icons.
 */
package cn.galvilio.ui.feedback;

import app.listeners.HostDispatcher;

import app.listeners.DispatchingListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/feedback_category_list")
public class ICAFFeedbackCategoryActivity extends ICMInitBaseActivity {
    /**
     * Null until the first refreshAdapter call; that null is what tells refreshAdapter whether to
     * build or to refresh.
     */
    public ICAFFeedbackCategoryAdapter adapter;
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public int productId;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_feedback_question_list;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // -1 when the caller passed no FeedbackProductId extra.
        productId = getIntent().getIntExtra("FeedbackProductId", -1);
        refreshAdapter();
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.icm_rv_feedback_quest_list);
        // Title bar events are handed to a HostDispatcher that holds this activity.
        titleBar.setTitleBarListener(new HostDispatcher(this, 9));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback));
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {}

    /**
     * Ids are 2, 3, 4 and 0, and list order is display order, so "other" (id 0) comes last. Names
     * are translated on every call, which is why refreshTexts rebuilds the list.
     */
    public static ArrayList buildCategories() {
        ArrayList arrayList = new ArrayList();

        ICAFRvCommonInfo bluetoothOption = new ICAFRvCommonInfo();
        bluetoothOption.setId(2);
        bluetoothOption.setName(AppUtil.getTranslatedString(R.string.frame_feedback_type_bluetooth));
        bluetoothOption.setIconResId(R.drawable.icm_icon_question_bluetooth);

        ICAFRvCommonInfo usageOption = new ICAFRvCommonInfo();
        usageOption.setId(3);
        usageOption.setName(AppUtil.getTranslatedString(R.string.frame_feedback_type_usage));
        usageOption.setIconResId(R.drawable.icm_icon_question_usage);

        ICAFRvCommonInfo suggestionOption = new ICAFRvCommonInfo();
        suggestionOption.setId(4);
        suggestionOption.setName(AppUtil.getTranslatedString(R.string.frame_feedback_type_suggestion));
        suggestionOption.setIconResId(R.drawable.icm_icon_question_suggestion);

        ICAFRvCommonInfo otherOption = new ICAFRvCommonInfo();
        otherOption.setId(0);
        otherOption.setName(AppUtil.getTranslatedString(R.string.frame_feedback_type_other));
        otherOption.setIconResId(R.drawable.icm_icon_question_other);

        arrayList.add(bluetoothOption);
        arrayList.add(usageOption);
        arrayList.add(suggestionOption);
        arrayList.add(otherOption);

        return arrayList;
    }

    /**
     * The first call creates the adapter, gives it the theme colour and the click dispatcher, adds
     * the divider decoration and attaches the adapter. The early return keeps later calls from
     * adding a second decoration, which would draw each divider twice. Later calls only update the
     * theme colour and replace the items with a freshly translated list.
     */
    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new ICAFFeedbackCategoryAdapter(this, buildCategories());
            adapter.themeColor = getModuleThemeParams().getThemeColor();
            adapter.itemClickListener = new DispatchingListener(this, 5);
            recyclerView.addItemDecoration(new CategoryDividerDecoration(this));
            recyclerView.setAdapter(adapter);
            return;
        }
        adapter.themeColor = getModuleThemeParams().getThemeColor();
        // The colour is updated before setItems, so rows rebound by the new items already use it.
        adapter.setItems(buildCategories());
    }

    /**
     * These lines run after super, so the common center's parameters are the ones left in place.
     * The theme resource is then applied from them, and getModuleThemeParams returns those values
     * from here on.
     */
    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * Supplies the divider spec for the category list rows.
     */
    public static final class CategoryDividerDecoration extends ICMDividerItemDecoration {
        public CategoryDividerDecoration(Context context) {
            super(context);
        }

        /**
         * The position is ignored, so every row, the last one included, gets the same spec.
         */
        @Override
        public final ColorScheme getDividerSpec(int position) {
            // Light grey, enabled, with width 0.5; the other sides use a disabled style with zero
            // width.
            int color = Color.parseColor("#EFEFEF");
            TintStyle line = new TintStyle(true, color, 0.5f);
            TintStyle none = new TintStyle(false, -10066330, 0.0f);
            // Only the second side draws a line
            return new ColorScheme(none, line, none, none);
        }
    }
}
