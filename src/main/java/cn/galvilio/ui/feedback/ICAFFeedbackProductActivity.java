/*
 * Shows five feedback product categories with fixed ids 1 to 5, each with an icon and a translated
 * name. Tapping one routes to the feedback category list and passes that id as
 * "FeedbackProductId". refreshProductList runs from both initData and refreshTexts. It creates the
 * adapter, click handler and divider only on the first call and later only rebuilds the items, so
 * a language change renews the names without stacking extra dividers. The button colors come from
 * themeColor and are applied in onPostInit.
 */
package cn.galvilio.ui.feedback;

import app.route.PageRouter;

import app.listeners.NavigationClickListener;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import drawable.DrawableUtils;

import ui.recycler.listener.OnItemClickCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/feedback_product_category_list")
public class ICAFFeedbackProductActivity extends ICMInitBaseActivity
{
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICMTextButton actionButton;
    public ICAFFeedbackProductAdapter adapter;
    /**
     * Read once when the activity is created, and reused for the button colors and the adapter
     * icon color.
     */
    public final int themeColor = DrawableUtils.getThemeColor();

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_activity_feedback_product_category;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState)
    {
        // refreshTexts also calls refreshProductList, so the same method must handle both first
        // creation and later rebuilds.
        refreshProductList();
    }

    @Override
    public final void initView()
    {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_feedback_product_category);
        actionButton = findViewById(R.id.icm_base_login_login_btn);
        actionButton.setOnClickListener(new NavigationClickListener(3));
    }

    @Override
    public final void onPostInit()
    {
        actionButton.setTextColor(themeColor);
        actionButton.setBorderColor(themeColor);
    }

    @Override
    public final void refreshTexts()
    {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback));
        actionButton.setText(AppUtil.getTranslatedString(R.string.frame_feedback_list));
        refreshProductList();
    }

    public final List<ICAFRvCommonInfo> buildProductList()
    {
        // The ids set here are what a tap forwards, so changing one changes which category list
        // opens.
        ICAFRvCommonInfo appService = new ICAFRvCommonInfo();
        appService.setId(1);
        appService.setIconResId(R.drawable.icm_feedback_icon_phone);
        String temp = AppUtil.getTranslatedString(R.string.frame_feedback_product_app_services);
        // The translated app-services name uses "xxxx" where "&" should appear, so "App xxxx
        // Services" becomes "App & Services"; a null or empty string is passed through unchanged.
        if (!TextUtils.isEmpty(temp) && temp.contains("xxxx")) {
            appService.setName(temp.replace("xxxx", "&"));
        } else {
            appService.setName(temp);
        }

        ICAFRvCommonInfo scale = new ICAFRvCommonInfo();
        scale.setId(2);
        scale.setIconResId(R.drawable.icm_feedback_icon_scale);
        scale.setName(AppUtil.getTranslatedString(R.string.frame_feedback_product_scale));

        ICAFRvCommonInfo skip = new ICAFRvCommonInfo();
        skip.setId(3);
        skip.setIconResId(R.drawable.icm_feedback_icon_rope);
        skip.setName(AppUtil.getTranslatedString(R.string.frame_feedback_product_skip));

        ICAFRvCommonInfo ruler = new ICAFRvCommonInfo();
        ruler.setId(4);
        ruler.setIconResId(R.drawable.icm_feedback_icon_rope__ruler);
        ruler.setName(AppUtil.getTranslatedString(R.string.frame_feedback_product_ruler));

        ICAFRvCommonInfo watch = new ICAFRvCommonInfo();
        watch.setId(5);
        watch.setIconResId(R.drawable.icm_feedback_icon_watch);
        watch.setName(AppUtil.getTranslatedString(R.string.frame_feedback_product_watch));

        // Rows appear in insertion order, which matches ids 1 to 5.
        List<ICAFRvCommonInfo> productList = new ArrayList<>();
        productList.add(appService);
        productList.add(scale);
        productList.add(skip);
        productList.add(ruler);
        productList.add(watch);
        return productList;
    }

    public final void refreshProductList()
    {
        // The first call must come after initView has assigned recyclerView. Adding the divider
        // again on later calls would draw extra lines, so that happens only here.
        if (adapter == null) {
            adapter = new ICAFFeedbackProductAdapter(this, (ArrayList) buildProductList());
            adapter.iconColor = themeColor;
            adapter.itemClickListener = new OnItemClickCallback() {
                @Override
                public void onItemClick(RecyclerHolder holder, int position) {
                    // The tapped row's id is forwarded, not its position; the two differ if the
                    // list order changes.
                    ICAFRvCommonInfo productInfo = (ICAFRvCommonInfo)adapter.getItem(position);
                    PageRouter.createPostcard("/ic_common/page/feedback_category_list")
                            .withInt("FeedbackProductId", productInfo.getId())
                            .navigation();
                }
            };
            this.recyclerView.addItemDecoration(new ProductDivider(this));
            this.recyclerView.setAdapter(adapter);
        } else {
            adapter.iconColor = themeColor;
            // Rebuilding the list picks up names translated into the current language.
            adapter.setItems(buildProductList());
        }
    }

    public static final class ProductDivider extends ICMDividerItemDecoration
    {
        public ProductDivider(Context context) {
            super(context);
        }

        @Override
        public final ColorScheme getDividerSpec(int position) {
            // Same divider spec as the feedback list: only the second TintStyle is drawn, as a
            // 0.5-wide light gray line.
            int lineColor = ColorUtils.getColor(R.color.icm_gray_ef_ef);
            TintStyle line = new TintStyle(true, lineColor, 0.5f);
            TintStyle none = new TintStyle(false, -10066330, 0.0f);
            return new ColorScheme(none, line, none, none);
        }
    }

    @Override
    public final void setThemeParams()
    {
        super.setThemeParams();
        // The module params must be stored before the next line reads getThemeResID from them.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
