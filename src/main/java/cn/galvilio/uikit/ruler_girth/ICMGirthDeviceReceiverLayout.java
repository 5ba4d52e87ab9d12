/*
 * Screen section that shows girth options from the ruler device in two grids, one for default
 * parts and one for custom parts, with a body figure, a connection status bar and a waist-to-hip
 * line. setListPartNew reloads the shared GirthOptionState options from defaults, splits them by
 * type id, resets the state and selects the first option. refreshAdapters then redraws everything
 * from that shared state. setConnectStatusView passes the connection status to both adapters and
 * to the figure tint, and selectOption accepts taps only at status 1006. updateMeasureState pushes
 * each reading into a measuring dialog, rebuilding its banner when the part changes, then showing
 * or closing it.
 */
package cn.galvilio.uikit.ruler_girth;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BannerPageChangeCallback;
import app.dialog.CompositionListener;
import app.dialog.GirthMeasuringDialog;
import app.girth.GirthDataHelper;
import app.girth.GirthOptionState;
import app.log.XLogger;
import app.util2.AppUtil;
import app.util.WeightUtils;

import calnorix.UiCallbackDispatcher;

import color.ColorUtils;

import drawable.DrawableUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthMeasureDetailBannerAdapter;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.galvilio.bannerview.BannerViewPager;

import app.banner.GirthBannerItem;

import java.util.ArrayList;

/** 号称 接收 围度数据组件
 */

public class ICMGirthDeviceReceiverLayout extends RelativeLayout{

    public ICMGirthDeviceReceiverLayout(Context context) {
        super(context);
        initView(context);
    }


    public ICMGirthDeviceReceiverLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMGirthDeviceReceiverLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Built once in initView and reused for every measurement update; its listener dispatches back
     * to this layout.
     */
    public GirthMeasuringDialog mBannerDialog;

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.icm_view_girth_measuring_item_root_layout, this, true);
        this.rcyPartDefault = findViewById(R.id.rcy_part_default);
        this.rcyPartCustom = findViewById(R.id.rcy_part_custom);
        this.tvGirthWaistToHip = findViewById(R.id.tv_girth_waist_to_hip);
        this.ivGirthDoll = findViewById(R.id.iv_girth_doll);
        this.vConnectStatusLayout = findViewById(R.id.v_connect_status_layout);

        this.ivGirthDoll.setVisibility(View.VISIBLE);
        this.vConnectStatusLayout.setVisibility(View.VISIBLE);

        mBannerDialog = new GirthMeasuringDialog(getContext(), ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        mBannerDialog.listener = new UiCallbackDispatcher(this, 20);

        // The figure width is 300/375 of the screen width and the height keeps a 300:336 ratio.
        // For example, a 750px screen gives 600 by 672.
        int dh = (int)(ViewUtils.getScreenWidth() * 300.0F / 375.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivGirthDoll.getLayoutParams();
        params.width = dh;
        params.height = (int)(dh * 336.0F / 300.0F);
        ivGirthDoll.setLayoutParams(params);

        int color = ColorUtils.getColor(R.color.color_girth_doll_gray);
        DrawableUtils.tintImage(color, ivGirthDoll);

        // Must run after the views are bound, because it ends in refreshAdapters, which creates
        // the adapters on these recycler views.
        setListPartNew(false);
    }


    public RecyclerView rcyPartDefault;
    public RecyclerView rcyPartCustom;
    public ICMCommonTextView tvGirthWaistToHip;
    public AppCompatImageView ivGirthDoll;
    public ICMConnectStatusLayout vConnectStatusLayout;

    /**
     * Created on the first refreshAdapters call. setConnectStatusView writes to them directly, so
     * it depends on initView having run setListPartNew first.
     */
    public ICAFGirthReceiverAdapter mPartAdapterDefault;
    public ICAFGirthReceiverAdapter mPartAdapterCustom;

    public ICMGirthMeasuringContentLayout.OnSetDataListener onSetDataListener;
    public void setOnSetDataListener(ICMGirthMeasuringContentLayout.OnSetDataListener listener) {
        this.onSetDataListener = listener;
    }

    /**
     * Cleared and refilled in place by setListPartNew, so the same list objects are handed to the
     * adapters each time.
     */
    public final ArrayList<ICAFGirthOption> defaultDataList = new ArrayList<>();
    public final ArrayList<ICAFGirthOption> customDataList = new ArrayList<>();

    public void setData(Object data){

    }

    /** 顶部真实测试状态 */
    public int status = 1005;
    /**
     * Copied to the adapters only when they are created, so assigning this field later does not
     * change adapters that already exist.
     */
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

    /**
     * The adapters get the new status before refreshAdapters rebinds, so rows redraw with it. The
     * figure takes the theme color at status 1006 and gray at any other status.
     */
    public void setConnectStatusView(int connectStatus) {
        this.status = connectStatus;
        vConnectStatusLayout.setConnectStatusView(connectStatus);
        mPartAdapterDefault.status = status;
        mPartAdapterCustom.status = status;

        refreshAdapters();

        int color = connectStatus == 1006 ? themeColor : ColorUtils.getColor(R.color.color_girth_doll_gray);
        DrawableUtils.tintImage(color, ivGirthDoll);
    }

    public void setViewsOnClickListener(View.OnClickListener onClickListener) {
        vConnectStatusLayout.setViewsOnClickListener(onClickListener);
    }

    /**
     * Read once, while this view is constructed.
     */
    public final int themeColor = DrawableUtils.getActiveColor();

    public final GirthOptionState girthCenter = GirthOptionState.getInstance();

    public boolean isDismiss = true;



    /**
     * When isHideSelfSelect is true, the first option, which is selected below, is also marked put
     * away, and that changes how the adapter shows it.
     */
    public void setListPartNew(boolean isHideSelfSelect) {
        defaultDataList.clear();
        customDataList.clear();

        final ArrayList<ICAFGirthOption> optionArrayList = girthCenter.deviceOptions;

        // The shared deviceOptions list is emptied and refilled in place, so any other holder of
        // that same list sees the defaults too.
        optionArrayList.clear();
        optionArrayList.addAll(GirthOptionState.defaultOptions());

        for (ICAFGirthOption option : optionArrayList) {
            // Options without ruler custom info go into neither grid but remain in deviceOptions.
            if (option.getRulerCustomInfo() == null) {
                continue;
            }
            // Type id 100 goes to the custom grid; every other type id goes to the default grid.
            if (option.getRulerCustomInfo().getType_id() == 100) {
                customDataList.add(option);
            } else {
                defaultDataList.add(option);
            }
        }
        // 重置为默认数据
        girthCenter.reset();
        // Runs after reset. get(0) needs defaultOptions to be non-empty, otherwise it throws
        // IndexOutOfBoundsException.
        girthCenter.select(optionArrayList.get(0));

        if (isHideSelfSelect) {
            if (girthCenter.currentOption != null) {
                girthCenter.currentOption.setPutAway(true);
            }
        }

        // 刷新列表
        refreshAdapters();
    }

    /**
     * The figure depends on the active user's sex: sex 1, or no active user, gives the male figure
     * and any other value the female one. The waist-to-hip text follows, then both adapters, which
     * are created on the first call and only given the lists after that.
     */
    public final void refreshAdapters() {
        if (ivGirthDoll != null) {
            ICAFUser currentUser = ICAFCommonlyCenter.getInstance().getUserActive();
            int sex = currentUser != null ? currentUser.getSex() : 1;
            ivGirthDoll.setImageResource(sex == 1 ? R.mipmap.ic_icm_girth_doll_male : R.mipmap.ic_icm_girth_doll_female);
        }

        if (tvGirthWaistToHip != null) {
            // A ratio above 0 is shown with one decimal; 0 or less shows "--", giving for example
            // "<title>:--".
            double waistHipRatio = GirthOptionState.getWaistHipRatio(girthCenter.deviceOptions);
            String value = waistHipRatio > 0 ? WeightUtils.formatOneDecimal(waistHipRatio) : "--";
            String title = AppUtil.getTranslatedString(R.string.ruler_girth_waist_to_hip);
            title = title + ":" + value;
            tvGirthWaistToHip.setText(title);
        }

        if (mPartAdapterDefault == null) {
            mPartAdapterDefault = new ICAFGirthReceiverAdapter(getContext(), defaultDataList);
            mPartAdapterDefault.status = status;
            mPartAdapterDefault.unitHeight = unitHeight;
            // Default-grid clicks go through a dispatcher back to this layout, while custom-grid
            // clicks call selectOption directly with the tapped custom option.
            mPartAdapterDefault.itemClickListener = new CallbackDispatcher(this, 22);

            rcyPartDefault.setLayoutManager(new GridLayoutManager(getContext(), 2));
            rcyPartDefault.setAdapter(mPartAdapterDefault);
        } else  {
            mPartAdapterDefault.setItems(defaultDataList);
        }

        if (mPartAdapterCustom == null) {
            mPartAdapterCustom = new ICAFGirthReceiverAdapter(getContext(), customDataList);
            mPartAdapterCustom.status = status;
            mPartAdapterCustom.unitHeight = unitHeight;
            // The custom grid uses the 8dp narrow margin instead of the screen-based wide one.
            mPartAdapterCustom.useWideMargin = false;
            mPartAdapterCustom.itemClickListener = (holder, position) -> selectOption(customDataList.get(position));

            rcyPartCustom.setLayoutManager(new GridLayoutManager(getContext(), 2));
            rcyPartCustom.setAdapter(mPartAdapterCustom);
        } else  {
            mPartAdapterCustom.setItems(customDataList);
        }
    }

    /**
     * Does anything only at status 1006. The current option, if any, has its put-away flag
     * cleared. When a different option is chosen, the old one is settled before the new one is
     * selected. Tapping the current option again only logs and refreshes.
     */
    public final void selectOption(ICAFGirthOption newOption) {

        if (status != 1006) {
            return;
        }
        // 选中记录
        if (girthCenter.currentOption != null) {
            girthCenter.currentOption.setPutAway(false);
        }

        if (girthCenter.currentOption == newOption) {
            XLogger.logVerbose(TAG, "ICMGirthDeviceReceiverLayout", "refreshAdapterDefault  setOnItemChildClickListener \u70b9\u51fb\u4e86\u81ea\u5df1");
        } else {
            ICAFGirthOption oldOption = girthCenter.currentOption;
            if (oldOption != null) {
                int nNewValue = oldOption.getnNewValue();
                // The old option keeps only its confirmed reading. For example, a new value of 0
                // gives show type 0 and temp 0, and a new value of 520 gives show type 1 and temp
                // 520.
                int nShowType = nNewValue > 0 ? 1 : 0;
                oldOption.setnShowType(nShowType);
                oldOption.setnTempValue(oldOption.getnNewValue());
            }


            girthCenter.select(newOption);
        }
        refreshAdapters();
    }


    /**
     * value is the latest reading and isDefinite says whether it is final. Each call first gives
     * the dialog the current option, value, unit and precision. It then updates the banner, then
     * the animation, then the dialog's visibility, in that order.
     */
    public final void updateMeasureState(int value, boolean isDefinite) {
        GirthMeasuringDialog dialog = mBannerDialog;
        ICAFGirthOption currentOption = girthCenter.currentOption;
        dialog.currentOption = currentOption;
        dialog.currentValue = value;
        dialog.unit = unitHeight;
        dialog.digits = girthCenter.precisions;

        if (currentOption != null) {
            // 部位变化时更新轮播图
            if (dialog.lastTypeId != currentOption.getGirthPart().getType_id()) {
                int typeId = currentOption.getGirthPart().getType_id();
                // Each type id reaching this point needs an entry in the detail icon map, because
                // the result is unboxed below.
                Integer partImageRes = (Integer) GirthDataHelper.getDetailIconMap().get(typeId);
                ArrayList bannerItems = new ArrayList<>();
                XLogger.logVerbose(TAG, "ICMBottomGirthDeviceMeasuringDialog", "setAdapterBanner()");
                // Three pages: two fixed backgrounds around a middle page that shows the part
                // image.
                bannerItems.add(new GirthBannerItem(R.drawable.ic_icm_svg_girth_banner1_bg, 0));
                bannerItems.add(new GirthBannerItem(R.drawable.icm_shape_gray_ee_list, partImageRes.intValue()));
                bannerItems.add(new GirthBannerItem(R.drawable.ic_icm_svg_girth_banner3_bg, 0));
                ICAFGirthMeasureDetailBannerAdapter bannerAdapter = dialog.bannerAdapter;
                BannerViewPager bannerViewPager = dialog.bannerPager;
                // On first use the pager is set up with the adapter, a page callback, looping and
                // a 2000 ms interval, then created. Later part changes only swap the data.
                if (bannerAdapter == null) {
                    dialog.dot1.setSelected(true);
                    XLogger.logVerbose(TAG, "ICMBottomGirthDeviceMeasuringDialog", "setAdapterBanner()== null");
                    bannerViewPager.adapter = dialog.bannerAdapter = new ICAFGirthMeasureDetailBannerAdapter();
                    bannerViewPager.onPageChangeCallback = new BannerPageChangeCallback(dialog);
                    bannerViewPager.bannerManager.options.indicatorVisibility = 8;
                    bannerViewPager.setCanLoop(true);
                    bannerViewPager.bannerManager.options.interval = 2000;
                    bannerViewPager.create();
                    bannerViewPager.refreshData(bannerItems);
                } else {
                    bannerViewPager.refreshData(bannerItems);
                }
            }
            dialog.lastTypeId = currentOption.getGirthPart().getType_id();
        }

        // 最终数据时播放完成动画
        if (isDefinite && value > 0) {
            LottieAnimationView animationView = dialog.okAnimation;
            if (!animationView.isAnimating()) {
                dialog.resultReady = true;
                animationView.clearAnimation();
                LottieCompositionFactory.fromAsset(dialog.getContext(), "animation/girth_measure_ok.json")
                        .addListener(new CompositionListener(dialog));
            }
        } else {
            dialog.resetAnimation();
        }

        // The dialog shows while an option is selected and a positive value arrives. Otherwise it
        // is dismissed at once only when the animation is idle and no result is pending; in the
        // other cases only dismissPending is set.
        if (girthCenter.currentOption != null && value > 0) {
            mBannerDialog.show();
        } else {
            GirthMeasuringDialog measuringDialog = mBannerDialog;
            LottieAnimationView animationView = measuringDialog.okAnimation;
            if (animationView != null) {
                // 动画进行中则延后关闭
                if (!animationView.isAnimating() && !measuringDialog.resultReady) {
                    measuringDialog.dismiss();
                } else {
                    measuringDialog.dismissPending = true;
                }
            }
        }
    }

    private static final String TAG = "RULER_GIRTH";

}
