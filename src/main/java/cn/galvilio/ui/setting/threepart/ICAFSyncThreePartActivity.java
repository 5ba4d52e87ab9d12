package cn.galvilio.ui.setting.threepart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.HealthConnectGuideDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;
import app.route.PageRouter;

import color.ColorUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.setting.ICAFCommonSettingAdapter;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.permission.UserAccess;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import e3.SyncThreePartStateListener;

import java.util.ArrayList;

import ui.recycler.listener.OnItemClickCallback;

@Route(path = "/ic_common/page/3rd_part")
public class ICAFSyncThreePartActivity extends ICMInitBaseActivity {
    public static final int defaultCode = 0x00;

    public int typeCode;
    public RecyclerView recyclerView;
    public ICAFCommonSettingAdapter adapter;
    public ICMTitleBar titleBar;

    public boolean hasLoaded = false;
    public String requestId;
    public HealthConnectGuideDialog loadingDialog;
    public static ArrayList buildItems(boolean isFit) {
        ICAFAccountSetting setting_fit = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
        ICAFAccountSetting setting_fitbit = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        ICAFAccountSetting settingHealthConnect = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect");


        ICAFRvCommonInfo info_fi = new ICAFRvCommonInfo();
        info_fi.setName(AppUtil.getTranslatedString( R.string.frame_mine_3rd_part_google_fit));
        info_fi.setId(defaultCode + 1);
        boolean fitOn = (null != setting_fit) && ("1".equals(setting_fit.getCls_content()));
        String fitOnContent = ViewUtils.getOnOffText(fitOn);
        info_fi.setRightInfoText(fitOnContent);





        ICAFRvCommonInfo info_fitbit = new ICAFRvCommonInfo();
        info_fitbit.setName(AppUtil.getTranslatedString( R.string.frame_mine_3rd_part_fitbit));
        info_fitbit.setId(defaultCode + 2);

        boolean fitbi = false;
        if(null != setting_fitbit && !TextUtils.isEmpty(setting_fitbit.getCls_content())){
            UserAccess userAccess =
            ICAFJson.toJavaObject(setting_fitbit.getCls_content(), UserAccess.class);

            if (userAccess != null) {
                fitbi = !TextUtils.isEmpty(userAccess.getAccessToken());
                    if(fitbi){
                        fitbi = !TextUtils.isEmpty(userAccess.getRefreshToken());
                    }

            }


        }


        info_fitbit.setRightInfoText(ViewUtils.getOnOffText(fitbi));


        ICAFRvCommonInfo info_samsung = new ICAFRvCommonInfo();
        info_samsung.setName(AppUtil.getTranslatedString( R.string.frame_mine_3rd_part_samsung_health));
        info_samsung.setId(defaultCode + 3);
        info_samsung.setRightInfoText(ViewUtils.getOnOffText(false));

        ICAFRvCommonInfo info_health = new ICAFRvCommonInfo();
        info_health.setName(AppUtil.getTranslatedString( R.string.scale_health_connect));
        info_health.setId(defaultCode + 4);
        boolean healthOn = (isFit && null != settingHealthConnect) && ("1".equals(settingHealthConnect.getCls_content()));
        String healthOnContent = ViewUtils.getOnOffText(healthOn);
        info_health.setRightInfoText(healthOnContent);

        ArrayList<ICAFRvCommonInfo> collection = new ArrayList<>();
        collection.add(info_fitbit);
        collection.add(info_health);

        return collection;

    }

    public final void refreshList(boolean isFit) {
        if (adapter == null) {

            adapter = new ICAFCommonSettingAdapter(this, buildItems(isFit));
            recyclerView.addItemDecoration(new ListDividerDecoration(this));
            recyclerView.setAdapter(adapter);
            // Fitbit opens its page with the stored access; Health Connect opens its page once the
            // permission check answers (SyncThreePartStateListener), or the install guide when it
            // is not on the device.
            adapter.itemClickListener = new OnItemClickCallback() {
                @Override
                public void onItemClick(RecyclerHolder holder, int position) {
                    ICAFRvCommonInfo info = (ICAFRvCommonInfo) adapter.getItem(position);
                    if (info.getId() == defaultCode + 2) {
                        PageRouter.createPostcard("/ic_common/page/3rd_part_fitbit")
                                .withSerializable("setting", ICAFCommonlyCenter.getInstance().getSettingWithInit("SettingFitbit"))
                                .navigation(ICAFSyncThreePartActivity.this);
                    } else if (info.getId() == defaultCode + 4) {
                        if (typeCode == -1) {
                            loadingDialog = new HealthConnectGuideDialog(ICAFSyncThreePartActivity.this, 1);
                            loadingDialog.show();
                        } else {
                            hasLoaded = true;
                            HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new SyncThreePartStateListener(ICAFSyncThreePartActivity.this));
                        }
                    }
                }
            };

        } else {
            adapter.setItems(buildItems(isFit));
        }
    }

    public static final class ListDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);

        public ListDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public final ColorScheme getDividerSpec(int position) {
            TintStyle divider = new TintStyle(true, dividerColor, 1f);
            TintStyle empty = new TintStyle(false, 0xFF666666, 0f);
            return new ColorScheme(empty, divider, empty, empty);
        }
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        ICAFRvCommonInfo setting = (ICAFRvCommonInfo) intent.getSerializableExtra("setting");
        if (setting != null) {
            titleBar.setLeftText(setting.getName());
        }
        refreshList(false);
        HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new SyncThreePartStateListener(this));
    }

    @Override
    public final void initView() {
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_setting_activity_common_layout;
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        requestId = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().register(requestId, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(requestId, this);
    }

    @Override
    public final void onEvent(String key, EventMessage info) {
        // A stored setting changed (Fitbit, Health Connect): the on/off texts are read again.
        if (requestId.equals(key)) {
            refreshList(typeCode == 1);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        refreshList(false);
        HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new SyncThreePartStateListener(this));
    }

}
