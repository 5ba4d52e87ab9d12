/*
 * Shows the height standards for the active user's sex, together with the height passed in through
 * the intent. initData reads that height, asks HeightDataLoader to prepare the standards, then
 * fills heightStandards and gives it to the adapter along with the height and user. initData
 * relies on recyclerView, which initView assigns.
 */
package cn.galvilio.ui.ruler_height;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_height.fragment.adapter.ICAFRulerHeightStandardAdapter;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.request.HeightDataLoader;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_ruler_height_standard_source")
public class ICAFRulerHeightStandardSourceActivity extends ICMInitBaseActivity {
    public ICAFHeight height;
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFRulerHeightStandardAdapter adapter;
    public ICAFUser user;
    /**
     * Final and refilled in place on each initData; the same list object goes both to the adapter
     * constructor and to setItems.
     */
    public final ArrayList heightStandards = new ArrayList();

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_height_source;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.tool_bar);
        recyclerView = findViewById(R.id.rcy);
        ICMTitleBar toolBar = titleBar;
        toolBar.leftTextView.setTextSize(17.0F);
        int leftTitleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        toolBar.leftTextView.setTextColor(leftTitleColor);
        toolBar.setLeftIconResource(R.drawable.ic_icm_svg_close);
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        HeightDataLoader.getInstance().initHeightStandard();
        user = ICAFCommonlyCenter.getInstance().getUserActive();
        // Sex defaults to 1 when there is no active user, so the standards are still looked up for
        // one sex instead of failing on a null user.
        int sex = 1;
        if (user != null) {
            sex = user.getSex();
        }
        heightStandards.clear();
        heightStandards.addAll(ICAFCommonlyCenter.getInstance().getHeightStandardBySex(sex));
        // A blank ICAFHeightStandard goes in at index 0, ahead of the looked-up standards, so with
        // N standards for the sex the adapter receives N + 1 entries.
        heightStandards.add(0, new ICAFHeightStandard());
        // On a repeat initData the existing adapter is given the refilled list and the height and
        // user again, instead of a new adapter being attached.
        if (adapter == null) {
            adapter = new ICAFRulerHeightStandardAdapter(this, heightStandards);
            adapter.updateSelectedAge(height, user);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(heightStandards);
            adapter.updateSelectedAge(height, user);
        }
    }

    @Override
    public final void refreshTexts() {
        titleBar.setTitle(AppUtil.getTranslatedString(R.string.ruler_height_height_analysis_source));
    }

    @Override
    public final void setThemeParams() {
        // Order matters here: the module theme params are stored before getModuleThemeParams() is
        // read for the theme resource ID.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
