/*
 * Bottom dialog with a two-option header over a pager holding two ICMCommonPickerFourView pages
 * built in code. createContentView reuses the two-select layout and links header taps to page
 * changes through TwoPickerHeaderListener. Page scrolls flow back to the header through
 * TwoPageChangeListener. It also hides the top line inherited from BottomDialog. Both pickers are
 * exposed as public fields.
 */
package app.dialog;

import android.view.View;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.uikit.ICMNoScrollViewPager;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

import drawable.DrawableUtils;

import java.util.ArrayList;

public final class TwoPickerDialog extends BottomDialog {

    public TwoPickerDialog(ICAFSkipVoiceSettingActivity activity) {
        super(activity, null);
    }

    public ICMHeaderTwoSelectLayout headerLayout;
    public ICMNoScrollViewPager viewPager;

    public ICMCommonPickerFourView firstPicker;
    public ICMCommonPickerFourView secondPicker;

    @Override
    public View createContentView(Integer relativeId) {
        View contentView = View.inflate(getContext(), R.layout.icm_dialog_two_select_picker, null);

        headerLayout = contentView.findViewById(R.id.v_icm_header_two_select_layout);
        viewPager = contentView.findViewById(R.id.vp);

        // The picker pages are created in code rather than inflated: page 0 is firstPicker and
        // page 1 is secondPicker.
        firstPicker = new ICMCommonPickerFourView(getContext());
        secondPicker = new ICMCommonPickerFourView(getContext());

        headerLayout.setClickJustSendListener(true);
        headerLayout.setThemeColor(DrawableUtils.getThemeColor());
        headerLayout.setOnChangeHeaderSelectListener(new TwoPickerHeaderListener(this));

        ArrayList pages = new ArrayList();
        pages.add(firstPicker);
        pages.add(secondPicker);
        TwoPageAdapter twoPageAdapter = new TwoPageAdapter(pages);
        viewPager.setAdapter(twoPageAdapter);
        viewPager.addOnPageChangeListener(new TwoPageChangeListener(this));
        // A limit of 2 keeps both pickers attached while switching pages.
        viewPager.setOffscreenPageLimit(2);
        topLineView.setVisibility(View.GONE);

        return contentView;
    }
}
