/*
 * Shows the standard ranges for the body girths stored in a height record passed by intent, one
 * ViewPager2 page per measured girth. initData reads the record and the user's height unit,
 * computes each girth's display value, unit, ranges and status color, and skips girths with no
 * value. It then wraps each result in a fragment and opens on the page whose index type matches
 * the requested one. initView must run before initData, because initData uses the ViewPager found
 * there.
 */
package cn.galvilio.ui.ruler_girth;

import cn.galvilio.base.page.ICAFBaseFragment;
import app.util.WeightUtils;
import app.util2.AppUtil;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.ruler_girth.fragment.ICAFGirthStandardFragment;
import cn.galvilio.uikit.ICMTitleBar;

import app.girth.GirthDataHelper;
import app.ui.home.GirthPageChangeListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 围度标准页
 */
@Route(path = "/ic_common/page/device_ruler_girth_standard")
public class ICAFGirthStandardActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ViewPager2 viewPager;

    /**
     * Built in the same order as bodyIndexInfos, so the fragment at position i shows the info at
     * position i.
     */
    public final ArrayList<ICAFBaseFragment> fragments = new ArrayList<>();
    public final ArrayList<ICAFBodyIndexInfo> bodyIndexInfos = new ArrayList<>();

    /**
     * 1 means metric (cm) and 2 means imperial (inch), as the decimal selection in initData shows.
     */
    public int unitHeight;
    public ICAFHeight height;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_girth_standard;
    }

    @Override
    public final void setThemeParams() {
        // The module theme params are stored before their theme resource id is read and applied.
        super.setThemeParams();
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.setTheme(this.getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void initView() {
        this.titleBar = findViewById(R.id.tool_bar);
        this.viewPager = findViewById(R.id.vp);

        titleBar.leftTextView.setTextSize(17.0F);
        titleBar.setLeftTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
    }

    /**
     * An index type id from the intent, not a page position; it is mapped to a position after the
     * pages are built.
     */
    public int initialBodyIndex;
    public int decimalPlaces = 1; // 小数位精度，默认1位
    /**
     * Decimal places as {metric, imperial}; the default {1,2} is replaced from the height record
     * in initData.
     */
    public int[]valueDecimals ={1,2};
    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        this.initialBodyIndex = getIntent().getIntExtra("PAGE_TRANSPORT_BODY_INDEX", 0);

        // 获取身高数据
        this.height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        valueDecimals = WeightUtils.getGirthPrecision(height);
        // 根据单位设置精度 (1=公制cm, 2=英制inch)
        decimalPlaces = this.unitHeight==1 ? valueDecimals[0] : valueDecimals[1];

        // 获取标准围度列表
        List<Integer> standardList = ICAFGirthType.getStandardIds();
        int[]stateColor = GirthDataHelper.getStatusColors();
        HashMap<Integer, Integer> bodyIndexTypeMapName = GirthDataHelper.getGirthNameResMap();
        // 获取测量结果
        HashMap<Integer, Integer> bodyIndexMap = GirthDataHelper.getGirthValueMap(height);

        // 创建 BodyIndexInfo 对象
        bodyIndexInfos.clear();
        // Girths with no positive value are dropped below, so there can be fewer pages than
        // standard ids.
        for (Integer indexType : standardList) {
            ICAFBodyIndexInfo bodyIndexInfo = new ICAFBodyIndexInfo();
            bodyIndexInfo.setnIndexType(indexType);
            bodyIndexInfo.setDecimal(decimalPlaces);

            // Index type 200 is derived from the map entries for keys 7 and 8 by setWaistHipRatio
            // instead of read from the map.
            if(indexType==200){
                //特殊处理
                GirthDataHelper.setWaistHipRatio(bodyIndexInfo,bodyIndexMap.get(7).intValue(),bodyIndexMap.get(8).intValue());
            }else{
                // Stored values are in hundredths of a metric unit: 8550 becomes 85.5 here, while
                // setValue formats it for the user's unit.
                bodyIndexInfo.setValueOrigin(bodyIndexMap.get(indexType)/100.0);
                bodyIndexInfo.setValue(WeightUtils.formatWeightValue(false,bodyIndexMap.get(indexType),this.unitHeight,valueDecimals));
                bodyIndexInfo.setUnit(WeightUtils.getHeightUnitName(this.unitHeight));
            }
            // A value of zero or below means no measurement, and that girth gets no page.
            if (bodyIndexInfo.getValueOrigin()<=0)continue;
            bodyIndexInfo.setBodyIndexSupportColor(GirthDataHelper.getStatusColors());


            bodyIndexInfo.setStrIndexName(AppUtil.getTranslatedString(bodyIndexTypeMapName.get(indexType)));

            // 设置范围
            ICAFUser user = new ICAFUser();
            // A temporary user built from the record's sex, height and birthday is used only for
            // the range lookups.
            user.setSex(height.getSex());
            user.setHeight(height.getHeight());
            user.setBirthday(height.getBirthday());
            double[] range = GirthDataHelper.getRangeForIndex(indexType, this.unitHeight,valueDecimals, user);
            // The metric range matches valueOrigin's unit, so the status lookup compares like with
            // like, while range is the one shown in the user's unit.
            double[] orgRange = GirthDataHelper.getRangeForIndex(indexType, 1,valueDecimals, user);
            int statusIndex = GirthDataHelper.findRangeIndex(bodyIndexInfo.getValueOrigin(),orgRange);
            // The index of the range the value falls into selects its status color from the same
            // palette passed to setBodyIndexSupportColor.
            bodyIndexInfo.setStatusColor(stateColor[statusIndex]);
            bodyIndexInfo.setBodyIndexRange(range);
            bodyIndexInfo.setBodyIndexOrgRange(orgRange);
            bodyIndexInfos.add(bodyIndexInfo);

        }

        // 创建 Fragment
        fragments.clear();
        for (ICAFBodyIndexInfo bodyIndexInfo : bodyIndexInfos) {
            ICAFGirthStandardFragment fragment = new ICAFGirthStandardFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its girth data only through its arguments bundle.
            bundle.putSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX", bodyIndexInfo);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }


        ICMHomeViewPagerAdapter adapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        this.viewPager.setAdapter(adapter);
        this.viewPager.registerOnPageChangeCallback(new GirthPageChangeListener(this));

        // Falls back to the first page when the requested type has no page, for example because
        // its value was zero.
        int initialIndex = 0;
        for (int i = 0; i < bodyIndexInfos.size(); i++) {
            if (this.initialBodyIndex == bodyIndexInfos.get(i).getnIndexType()) {
                initialIndex = i;
                break;
            }
        }
        // false jumps straight to the page without a scroll animation.
        this.viewPager.setCurrentItem(initialIndex, false);

    }
}
