/*
 * Shows a three-item account menu: bind, change password and delete. Taps are routed by position.
 * The password and delete items first check that the account has an email; if not,
 * showConfirmDialog explains why instead of navigating. The title comes from the optional
 * serialized "setting" extra.
 */
package cn.galvilio.ui.setting;

import app.route.PageRouter;


import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.util2.AppUtil;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.dialog.HintDialog;
import ui.recycler.listener.OnItemClickCallback;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/ic_common/page/account_manager")
public class ICAFAccountSettingActivity extends ICMInitBaseActivity implements OnItemClickCallback {
	
	public RecyclerView recyclerView;
	public ICMTitleBar titleBar;
	public ICAFCommonSettingAdapter adapter;
	public ICAFRvCommonInfo settingInfo;
	
	public HintDialog dialog;
	
	@Override
	public final int getLayoutId() {
		return R.layout.icm_setting_activity_common_layout;
	}
	
	@Override
	public final void initView() {
		recyclerView = findViewById(R.id.rv_common_setting);
		titleBar = findViewById(R.id.title_bar);
	}
	
	@Override
	public final void initData(@Nullable Bundle savedInstanceState) {
		settingInfo = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
		// Keys 1 to 3 tie each item id to its label; the loop below adds them in that order, so
		// list positions 0, 1 and 2 match the branches in onItemClick.
		HashMap<Integer, String> hashMap = new HashMap<>();
		hashMap.put(1, AppUtil.getTranslatedString(R.string.frame_mine_account_management_bind));
		hashMap.put(2, AppUtil.getTranslatedString(R.string.frame_mine_account_management_change_password));
		hashMap.put(3, AppUtil.getTranslatedString(R.string.frame_mine_account_management_delete));
		
		ArrayList<ICAFRvCommonInfo> infos = new ArrayList<>();
		for (int i : new int[] { 1, 2, 3 }) {
			infos.add(new ICAFRvCommonInfo(i, hashMap.get(i), 0));
		}
		adapter = new ICAFCommonSettingAdapter(this, infos);
		adapter.itemClickListener = this;
		recyclerView.addItemDecoration(new AccountSettingDividerDecoration(this));
		recyclerView.setAdapter(adapter);
		// Without the extra, the title bar keeps whatever text the layout gives it.
		if (settingInfo != null)
			titleBar.setLeftText(settingInfo.getName());
	}
	
	@Override
	public final void onItemClick(RecyclerHolder holder, int position) {
		// Position 0 always opens the bind page, which handles the empty-email case itself.
		// Positions 1 and 2 need an email and show a dialog without one.
		if (position == 0) {
			PageRouter.navigate("/ic_common/page/setting_group_account_bind");
		} else if (position == 1) {
			if (TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getEmail())) {
				showConfirmDialog(ColorUtils.getString(R.string.account_bind_dialog_no_password_title),
					ColorUtils.getString(R.string.account_bind_dialog_no_password_content));
			} else {
				PageRouter.navigate("/ic_common/page/login_forget_password_verification_code");
			}
		} else if (position == 2) {
			if (TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getEmail())) {
				showConfirmDialog(ColorUtils.getString(R.string.account_bind_email_first_title),
					ColorUtils.getString(R.string.account_bind_email_first_content));
			} else {
				PageRouter.navigate("/ic_common/page/account_delete");
			}
		}
		
	}
	
	/**
	 * Builds a single-button HintDialog with a bold title, body text and an OK button. The dialog
	 * is stored in the field so the callback can dismiss it.
	 */
	public final void showConfirmDialog(String title, String content) {
		dialog = new HintDialog(this, 1);
		// The body is hidden at first and made visible again below once its text is set.
		dialog.contentView.setVisibility(View.GONE);
		dialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
		dialog.titleView.setTextColor(ColorUtils.getColor(R.color.grey_800));
		TextView titleView = dialog.titleView;
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		String okText = ColorUtils.getString(R.string.common_ok);
		TextView confirmView = dialog.rightButton;
		confirmView.setVisibility(View.VISIBLE);
		confirmView.setText(okText);
		dialog.rightButton.setBackgroundResource(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
		TextView contentView = dialog.contentView;
		contentView.setText(content);
		contentView.setVisibility(View.VISIBLE);
		HintDialog hintDialog = dialog;
		// Positive and neutral both dismiss the dialog; negative does nothing.
		hintDialog.callback = new HintDialog.Callback() {
			@Override
			public final void onPositive() {
				dialog.dismiss();
			}
			
			@Override
			public final void onNegative() {
			
			}
			
			@Override
			public final void onNeutral() {
				dialog.dismiss();
			}
		};
		hintDialog.contentView.setTextColor(ColorUtils.getColor(R.color.grey_800));
		dialog.show();
	}
	
	/**
	 * Divider for this menu. Only the second of the four styles is switched on, using the stored
	 * color and a size of 1.0F.
	 */
	public static final class AccountSettingDividerDecoration extends ICMDividerItemDecoration {
		
		public final int dividerColor;
		
		public AccountSettingDividerDecoration(Context context) {
			super(context);
			this.dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
		}
		
		@Override
		public final ColorScheme getDividerSpec(int i) {
			TintStyle b = new TintStyle(true, this.dividerColor, 1.0F);
			TintStyle ts = new TintStyle(false, 0xFF666666, 0.0F);
			
			return new ColorScheme(ts, b, ts, ts);
		}
	}
	
	
}
