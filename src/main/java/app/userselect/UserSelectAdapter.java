/*
 * Binds users into rows of the user-select dialog, each with an avatar, a nickname, a checkbox and
 * a marker for the main user. It also keeps the per-row selection that taps change through
 * toggleSelection. Two position-keyed boolean arrays are updated together, and selected drives the
 * checkbox image. The final row is drawn as an add-member entry without a checkbox, and each
 * selection change redraws the list.
 */
package app.userselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.AppCompatImageView;

import adapter.ItemBindAdapter;
import adapter.ViewHolder;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import image.ImageLoader;
import drawable.DrawableUtils;

import java.util.ArrayList;

public final class UserSelectAdapter extends ItemBindAdapter {
    public final int selectMode;
    public final ICAFModuleThemeParams themeParams;
    public final ICAFUser currentUser;
    /**
     * Keyed by row position; bindView reads it to set each checkbox's selected state.
     */
    public final SparseBooleanArray selected;
    public final SparseBooleanArray checked;

    public UserSelectAdapter(Context context, ArrayList items, int selectMode) {
        super(context, items);
        this.selectMode = selectMode;
        this.themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
        this.currentUser = ICAFCommonlyCenter.getInstance().getUserMain();
        this.checked = new SparseBooleanArray();
        this.selected = new SparseBooleanArray();
        // Every row starts unselected. With null items both arrays stay empty, and
        // SparseBooleanArray.get still returns false for any position.
        if(items != null) {
            for(int index = 0; index < items.size(); ++index) {
                this.checked.put(index, false);
                this.selected.put(index, false);
            }
        }
    }

    @Override
    public void bindView(ViewHolder holder, Object item, int position) {
        ICAFUser user = (ICAFUser)item;
        AppCompatImageView logoView = (AppCompatImageView)holder.findView(R.id.item_logo);
        AppCompatImageView checkboxView = (AppCompatImageView)holder.findView(R.id.item_checkbox);
        checkboxView.setImageResource(DrawableUtils.getCheckboxIcon(this.themeParams.getDeviceType(), this.themeParams.getDeviceTypeSub()));
        AppCompatImageView primaryView = (AppCompatImageView)holder.findView(R.id.user_primary);
        primaryView.setBackgroundDrawable(DrawableUtils.createThemeBackground(this.themeParams.getThemeColor()));
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so other users' rows keep the marker's space
        // but show nothing in it.
        primaryView.setVisibility(user.getUid() == this.currentUser.getUid() ? 0 : 4);
        holder.setVisible(R.id.item_checkbox, position != this.getCount() - 1);
        checkboxView.setSelected(this.selected.get(position));
        holder.setText(R.id.item_name, user.getNickname());
        // The last row is the "add member" entry
        if(position == this.getCount() - 1) {
            logoView.setImageResource(R.drawable.img_user_management_add_member);
        }
        else {
            if(user.getUid() == this.currentUser.getUid()) {
                primaryView.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
            }

            // Users without an avatar get the default image; others load theirs cropped to a
            // circle.
            if(TextUtils.isEmpty(user.getAvatar())) {
                logoView.setImageResource(R.drawable.ic_user_avatar_default);
            }
            else {
                ImageLoader.load(this.context, user.getAvatar(), logoView, ImageShapes.CIRCLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_adapter_user_select;
    }

    // Mode 1 toggles the row, mode 2 keeps exactly one row selected
    public void toggleSelection(int position) {
        if(this.selectMode == 1) {
            this.checked.put(position, !this.checked.get(position));
            this.selected.put(position, !this.selected.get(position));
        }
        else if(this.selectMode == 2) {
            // Example with four rows and row 1 selected: toggling row 3 clears all four rows and
            // then sets row 3, so only row 3 stays selected, and tapping row 3 again keeps it
            // selected.
            for(int index = 0; index < this.items.size(); ++index) {
                this.checked.put(index, false);
                this.selected.put(index, false);
            }

            this.checked.put(position, true);
            this.selected.put(position, true);
        }

        // A mode other than 1 or 2 changes no state but still redraws.
        this.notifyDataSetChanged();
    }
}
