/*
 * Binds ICAFRvCommonInfo items to one ICMListItemLayout row layout shared by every setting list.
 * Each bind copies the item's enabled state, title, toggle and arrow flags onto the row. The
 * right-hand info text and the left max width are applied only when the item provides them.
 */
package cn.galvilio.ui.setting;

import android.content.Context;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.ArrayList;

public class ICAFCommonSettingAdapter extends RecyclerAdatper {
	public ICAFCommonSettingAdapter(Context mContext, ArrayList<?> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public final int getLayoutId(int position) {
		return R.layout.icm_adapter_common_setting_list;
	}
	
	@Override
	public final void bindItem(RecyclerHolder holder, Object item, int position) {
		ICAFRvCommonInfo itemInfo = (ICAFRvCommonInfo) item;
		ICMListItemLayout listItemLayout = (ICMListItemLayout) holder.findView(R.id.common_list_item);
		// The enabled state is copied here, so items built as disabled also look disabled.
		listItemLayout.setEnabled(itemInfo.isEnable());
		listItemLayout.setTitleText(itemInfo.getName());
		listItemLayout.setTitleTextSize(15.0F);
		// A null right text skips the info text and leaves the row's style unchanged.
		if (itemInfo.getRightInfoText() != null) {
			listItemLayout.setInfoTextRight(itemInfo.getRightInfoText());
			listItemLayout.setInfoTextRightColor(ColorUtils.getColor(R.color.grey_500));
			listItemLayout.setInfoTextRightSize(15.0F);
			listItemLayout.setStyle(1);
		}
		listItemLayout.setHasToggle(itemInfo.isHasToggle());
		listItemLayout.setHasArrow(itemInfo.isHasArrow());
		
		// A width of 0 or less keeps the row's default maximum width.
		if (itemInfo.getLeftInfoMaxWidth() > 0) {
			listItemLayout.setLeftTextInfoMaxWidth(itemInfo.getLeftInfoMaxWidth());
		}
		
	}
}
