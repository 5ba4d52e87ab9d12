/*
 * Binds auto-sign records, each wrapped in an ICAFRvCommonInfo, into rows whose card shape comes
 * from the wrapper's view type. The owning fragment sets muid, unitWeight and userMap before it
 * hands over items. bindItem reads those fields to mark the main user's row, format the weight and
 * look up the name and avatar. Each row hosts one ICMScaleItemDataClaimAutoSignedLayout, which is
 * created on the first bind and reused after that.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataClaimAutoSignedLayout;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.WeightUtils;

public class ICAFScaleDataClaimAutoSignedAdapter extends RecyclerAdatper {
    /**
     * Users keyed by uid; a record whose uid is missing here, or maps to null, shows an empty name
     * and loads an empty avatar path.
     */
    public HashMap<Long, ICAFUser> userMap;
    public long muid;
    public int unitWeight = 0;

    public ICAFScaleDataClaimAutoSignedAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int viewType) {
        int layoutId = 0;
        // 801 to 804 pick the top, middle, bottom and single corner layouts; any other view type
        // leaves the id at 0.
        switch (viewType) {
            case 801:
                layoutId = R.layout.icm_adapter_corner_top;
                break;
            case 802:
                layoutId = R.layout.icm_adapter_corner_middle;
                break;
            case 803:
                layoutId = R.layout.icm_adapter_corner_bottom;
                break;
            case 804:
                layoutId = R.layout.icm_adapter_corner_single;
                break;
        }

        return layoutId;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFRvCommonInfo rvCommonInfo = (ICAFRvCommonInfo) item;
        ICAFAutoSign autoSign = (ICAFAutoSign) rvCommonInfo.getData();
        int itemCount = items.size();
        boolean isLast = position == itemCount - 1;
        boolean isMainUser = autoSign.getUid() == muid;

        // 获取自定义布局实例
        RelativeLayout rootView = holder.findView(R.id.rl_root);
        ICMScaleItemDataClaimAutoSignedLayout itemLayout;
        // A recycled holder already has the custom layout as child 0, so it is reused rather than
        // stacked again; only an empty root gets a new one.
        if (rootView.getChildCount() <= 0) {
            itemLayout = new ICMScaleItemDataClaimAutoSignedLayout(context);
            rootView.addView(itemLayout);
        } else {
            itemLayout = (ICMScaleItemDataClaimAutoSignedLayout) rootView.getChildAt(0);
        }

        // 获取体重单位
        int unit = unitWeight;
        HashMap<Long, ICAFUser> userMap = this.userMap;

        // 将界面控件进行赋值
        if (itemLayout.dateText == null) {
            return;
        }
        itemLayout.dateText.setText(WeightUtils.formatDate(autoSign.getMeasure_time()));
        itemLayout.timeText.setText(WeightUtils.formatTimeOfDay(autoSign.getMeasure_time()));
        // The weight text and the unit symbol both follow unitWeight, so a change of unit only
        // shows after the rows are bound again.
        itemLayout.dataValue.setText(WeightUtils.formatWeightForDisplay(autoSign.getIcafWeight(), unit));
        itemLayout.dataUnit.setText(WeightUtils.getWeightUnitSymbol(unit));
        String searchName = "";
        String avatar = "";
        if (userMap != null && userMap.containsKey(autoSign.getUid())) {
            ICAFUser searchUser = userMap.get(autoSign.getUid());
            if (searchUser != null) {
                searchName = searchUser.getNickname();
                avatar = searchUser.getAvatar();
            }
        }
        itemLayout.userName.setText(searchName);
        // 头像加载
        ImageLoader.load(itemLayout.getContext(), avatar, itemLayout.avatarImage);
        // 当前用户比较显著的标志
        itemLayout.userMainImage.setVisibility(isMainUser ? View.VISIBLE : View.INVISIBLE);
        // 如果是最后一个数据，要隐藏掉line！！！！
        itemLayout.lineView.setVisibility(isLast ? View.GONE : View.VISIBLE);

    }

    @Override
    public final int getItemViewType(int position) {
        ICAFRvCommonInfo item = (ICAFRvCommonInfo) items.get(position);
        return item.getViewType();
    }
}
