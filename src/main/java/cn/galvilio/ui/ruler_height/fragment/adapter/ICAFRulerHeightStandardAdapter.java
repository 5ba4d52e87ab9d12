/*
 * Fills a growth-standard table with a header row followed by one row per ICAFHeightStandard, each
 * row holding an age cell and seven coloured columns. Row 0 always shows the translated header
 * texts instead of its item's data. Every other row shows the age as years:months and the seven
 * heights in the current height unit. updateSelectedAge records which age matches a measurement
 * and refreshes the unit. The change appears when rows are next bound, and a matching row gets a
 * white background and a check mark.
 */
package cn.galvilio.ui.ruler_height.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import app.ui.ruler.RulerHeightUtils;

import app.util.WeightUtils;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;

public class ICAFRulerHeightStandardAdapter extends RecyclerAdatper {
    /**
     * -1 marks no row. Every row whose age_month equals this value is highlighted, so two rows
     * with the same age would both be marked.
     */
    public int selectedAgeMonth = -1;
    /**
     * Unit code handed to WeightUtils.formatHeightPrecision. It starts at 1 and is replaced from
     * ICAFCommonlyCenter in updateSelectedAge.
     */
    public int unitHeight = 1;
    /**
     * Seven columns, from -3 SD to +3 SD. HEIGHT_RANGE_COLORS, HEIGHT_RANGE_TEXTS and each standard's list are
     * indexed in this order and need at least seven entries.
     */
    public static final int[] ageTextIds = new int[]{
        R.id.tv_standard_n_3sd,
        R.id.tv_standard_n_2sd,
        R.id.tv_standard_n_1sd,
        R.id.tv_standard_0sd,
        R.id.tv_standard_1sd,
        R.id.tv_standard_2sd,
        R.id.tv_standard_3sd
    };

    public ICAFRulerHeightStandardAdapter(Context context, ArrayList arrayList) {
        super(context, arrayList);
    }

    @Override
    public final int getLayoutId(int i) {
        return R.layout.icm_adapter_height_standard_source;
    }

    @Override
    public final void bindItem(RecyclerHolder recyclerHolder, Object item, int i) {
        ICAFHeightStandard iCAFHeightStandard = (ICAFHeightStandard) item;
        final LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) recyclerHolder.findView(R.id.ll_age);
        final ICMCommonTextView iCMCommonTextView = (ICMCommonTextView) recyclerHolder.findView(R.id.tv_standard_age);
        final AppCompatImageView appCompatImageView = (AppCompatImageView) recyclerHolder.findView(R.id.iv_standard_check);
        final ArrayList arrayList = new ArrayList();
        // Column colours are set again on every bind, using the same index as ageTextIds, so a
        // recycled holder cannot keep a wrong colour.
        for (int column = 0; column < 7; column++) {
            ICMCommonTextView rangeText = (ICMCommonTextView) recyclerHolder.findView(ageTextIds[column]);
            rangeText.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[column]);
            arrayList.add(rangeText);
        }
        // The grey background and the hidden check mark are applied first because a recycled
        // holder may still show the highlight of an earlier row.
        linearLayoutCompat.setBackgroundColor(ColorUtils.getColor(R.color.icm_color_gray_eaeaea));
        appCompatImageView.setVisibility(View.GONE);
        // Position 0 is the header. Its item is still cast but none of its data is shown, and the
        // method returns before the highlight test.
        if (i == 0) {
            iCMCommonTextView.setText(AppUtil.getTranslatedString(R.string.ruler_height_height_analysis_year_month));
            for (int column = 0; column < arrayList.size(); column++) {
                ((ICMCommonTextView) arrayList.get(column)).setText(AppUtil.getTranslatedString(RulerHeightUtils.HEIGHT_RANGE_TEXTS[column]));
            }
            return;
        }
        int age_month = iCAFHeightStandard.getAge_month();
        int unitHeight = this.unitHeight;
        // Integer split of the months, so 30 becomes 2:6 and 11 becomes 0:11.
        iCMCommonTextView.setText((age_month / 12) + ":" + (age_month % 12));
        // Each Double is scaled by 100 and rounded to long before formatting, e.g. 87.456
        // becomes 8746.
        for (int column = 0; column < arrayList.size(); column++) {
            ((ICMCommonTextView) arrayList.get(column)).setText(WeightUtils.formatHeightPrecision(unitHeight, Math.round(iCAFHeightStandard.getList().get(column).doubleValue() * 100.0d)));
        }
        if (iCAFHeightStandard.getAge_month() == this.selectedAgeMonth) {
            appCompatImageView.setVisibility(View.VISIBLE);
            linearLayoutCompat.setBackgroundColor(Color.WHITE);
        }
    }

    public final void updateSelectedAge(ICAFHeight iCAFHeight, ICAFUser iCAFUser) {
        // A missing user or measurement clears the selection back to -1.
        if (iCAFUser == null || iCAFHeight == null) {
            this.selectedAgeMonth = -1;
        } else {
            String birthday = iCAFUser.getBirthday();
            // Age in months at the measurement time. bindItem compares it with each row's
            // age_month.
            this.selectedAgeMonth = WeightUtils.monthsBetween(iCAFHeight.getMeasure_time(), birthday);
        }
        // The unit is refreshed on both paths, so a cleared selection still picks up a unit
        // change.
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
    }
}
