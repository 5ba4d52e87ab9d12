/*
 * Shows a centred dialog listing users to choose from, with title, done and cancel views; back
 * presses and outside taps cannot close it. showUsers must run first, since it builds the adapter
 * that setCheckedUsers and row taps use. Taps pass through ItemClickHandler to the adapter and
 * then to the listener. The mode is fixed at 2, so at most one row is selected at a time.
 */
package app.userselect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.ViewUtils;

import com.airbnb.lottie.R;

import app.listeners.ClickDispatcher2;
import app.listeners.ClickActionListener;

import java.util.ArrayList;
import java.util.List;

public final class UserSelectDialog extends Dialog {
    public final int selectMode;
    public final TextView titleView;
    public final ListView listView;
    public final TextView doneView;
    public final TextView cancelView;
    public UserSelectAdapter adapter;
    public UserSelectListener listener;

    public UserSelectDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        this.setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_user_select);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setWindowAnimations(cn.galvilio.fitdayspro.silvergear.R.style.ic_bottom_dialog_style);
        this.selectMode = 2;
        this.titleView = this.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_title);
        this.listView = this.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.lv_content);
        this.doneView = this.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_done);
        this.cancelView = this.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_cancel);
        FrameLayout contentLayout = this.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.fl_content);
        // Done and cancel go to shared click dispatchers, each given this dialog and a numeric
        // action code.
        this.doneView.setOnClickListener(new ClickDispatcher2(this, 4));
        this.cancelView.setOnClickListener(new ClickActionListener(this, 6));
        this.listView.setOnItemClickListener(new ItemClickHandler(this));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Selects every row whose uid matches any given user, and does nothing before showUsers or for
     * a null or empty list. Each match calls toggleSelection, so in mode 2 the last match wins.
     * For example, with rows of uids 5, 7 and 9 and checked users 9 and 5, row 0 is selected first
     * and then row 2 replaces it.
     */
    public void setCheckedUsers(List checkedUsers) {
        UserSelectAdapter adapter = this.adapter;
        if(adapter != null && checkedUsers != null && !checkedUsers.isEmpty()) {
            for(int userIndex = 0; userIndex < adapter.items.size(); ++userIndex) {
                for(int checkedIndex = 0; checkedIndex < checkedUsers.size(); ++checkedIndex) {
                    if(((ICAFUser)adapter.items.get(userIndex)).getUid() == ((ICAFUser)checkedUsers.get(checkedIndex)).getUid()) {
                        adapter.toggleSelection(userIndex);
                    }
                }
            }
        }
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence), so only calls made with a
     * String reach this title view.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
        this.titleView.setVisibility(View.VISIBLE);
    }

    public void showUsers(ArrayList list) {
        UserSelectAdapter userAdapter = new UserSelectAdapter(this.getContext(), list, this.selectMode);
        this.adapter = userAdapter;
        this.listView.setAdapter(userAdapter);
        // At most six rows of 57dp are shown before the list scrolls
        int size = list.size();
        // With 4 users the list gets 4 × 57 = 228dp, an empty list gets 0, and 7 or more users get
        // 342dp.
        int height = ViewUtils.dpToPx(size > 6 ? 342.0f : ((float)(size * 57)));
        // The cast requires the list view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.listView.getLayoutParams();
        layoutParams.height = height;
        this.listView.setLayoutParams(layoutParams);
    }

    /**
     * onItemSelected fires after the adapter has updated the tapped row, so the adapter already
     * holds the new selection at that point.
     */
    public interface UserSelectListener {
        void onCancel();

        void onConfirm(ArrayList users);

        void onItemSelected(int position);
    }

}
