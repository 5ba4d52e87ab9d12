/*
 * Fills each banner page from a GirthBannerItem by setting the body-part image and the page root's
 * background from the item's resource ids. The page layout comes from getLayoutId.
 */
package cn.galvilio.ui.ruler_girth.custom;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.galvilio.fitdayspro.silvergear.R;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

import app.banner.GirthBannerItem;

public class ICAFGirthMeasureDetailBannerAdapter extends BaseBannerAdapter<GirthBannerItem> {
    @Override // com.galvilio.bannerview.BaseBannerAdapter
    public final void bindItem(BaseViewHolder holder, GirthBannerItem girthBannerItem, int position) {
        AppCompatImageView partImageView = (AppCompatImageView) holder.findView(R.id.iv_detail_girth_part);
        // Only the background is set on the root, so it is kept as a plain View after the
        // ConstraintLayout cast.
        View rootView = (ConstraintLayout) holder.findView(R.id.banner_root);
        partImageView.setImageResource(girthBannerItem.imageResId);
        rootView.setBackgroundResource(girthBannerItem.backgroundResId);
    }

    @Override // com.galvilio.bannerview.BaseBannerAdapter
    public final int getLayoutId() {
        return R.layout.icm_adapter_girth_measure_banner;
    }
}
