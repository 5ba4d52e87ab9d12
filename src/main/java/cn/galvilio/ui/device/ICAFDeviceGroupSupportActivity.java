/*
 * Shows the device categories the user can add, built in a fixed order: scale, rope skipping,
 * height ruler, girth ruler and kitchen scale, each with its own type/typeSub pair. Tapping a row
 * sends that category object as a Serializable extra to the add-detail page, which chooses its
 * animation and description from the pair. GroupDivider returns the same divider style for every
 * row, with one part enabled in a light gray.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.route.PageRouter;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import ui.recycler.listener.OnItemClickCallback;

import java.util.ArrayList;

@Route(path = "/ic_common/page/group_support")
public class ICAFDeviceGroupSupportActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;

    public ICAFDeviceGroupAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_device_add;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_device_group);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        ArrayList listData = new ArrayList();
        ICAFSupportDeviceCategoryData scaleCategory = new ICAFSupportDeviceCategoryData();
        // typeSub is not set for the plain scale. The detail page treats only type 1 with typeSub
        // 3 as the kitchen scale, so this category gets the scale animation and text.
        scaleCategory.setType(1);
        scaleCategory.setName(AppUtil.getTranslatedString(R.string.frame_device_scale));
        listData.add(scaleCategory);
        ICAFSupportDeviceCategoryData ropeCategory = new ICAFSupportDeviceCategoryData();
        ropeCategory.setType(3);
        ropeCategory.setName(AppUtil.getTranslatedString(R.string.frame_device_rope_skipping));
        listData.add(ropeCategory);
        ICAFSupportDeviceCategoryData heightRulerCategory = new ICAFSupportDeviceCategoryData();
        // Both rulers share type 2 and differ only by typeSub: 2 for height and 1 for girth.
        heightRulerCategory.setType(2);
        heightRulerCategory.setTypeSub(2);
        heightRulerCategory.setName(AppUtil.getTranslatedString(R.string.frame_device_ruler_height));
        listData.add(heightRulerCategory);
        ICAFSupportDeviceCategoryData girthRulerCategory = new ICAFSupportDeviceCategoryData();
        girthRulerCategory.setType(2);
        girthRulerCategory.setTypeSub(1);
        girthRulerCategory.setName(AppUtil.getTranslatedString(R.string.frame_device_ruler_circumference));
        listData.add(girthRulerCategory);
        ICAFSupportDeviceCategoryData kitchenScaleCategory = new ICAFSupportDeviceCategoryData();
        kitchenScaleCategory.setType(1);
        kitchenScaleCategory.setTypeSub(3);
        kitchenScaleCategory.setName(AppUtil.getTranslatedString(R.string.frame_device_kitchen_scale));
        listData.add(kitchenScaleCategory);

        adapter = new ICAFDeviceGroupAdapter(this, listData);
        recyclerView.addItemDecoration(new GroupDivider(this));
        recyclerView.setAdapter(adapter);
        // The listener reads the tapped category back from the adapter by its position.
        adapter.itemClickListener = new OnItemClickCallback() {
            @Override
            public final void onItemClick(RecyclerHolder holder, int position) {
                ICAFSupportDeviceCategoryData category = (ICAFSupportDeviceCategoryData) adapter.getItem(position);
                Postcard postcard = PageRouter.getInstance().createPostcard("/ic_common/page/device_add_detail");
                // This key must match the one ICAFDeviceAddDetailActivity reads, otherwise that
                // page finishes at once.
                postcard.withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", category);
                postcard.navigation();
            }
        };
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_device_add));
    }

    public static final class GroupDivider extends ICMDividerItemDecoration {

        /**
         * Resolved once for each decoration instance.
         */
        private final int dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);

        public GroupDivider(Context context) {
            super(context);
        }

        @Override
        public final ColorScheme getDividerSpec(int position) {
            // Every position gets the same scheme. Only the second of the four TintStyles is
            // enabled, using dividerColor and 1.0F; the other three share one disabled style with
            // 0.0F.
            TintStyle TintStyle = new TintStyle(true, dividerColor, 1.0F);
            TintStyle mTransparent = new TintStyle(false, -10066330, 0.0F);
            return new ColorScheme(mTransparent, TintStyle, mTransparent, mTransparent);
        }
    }
}
