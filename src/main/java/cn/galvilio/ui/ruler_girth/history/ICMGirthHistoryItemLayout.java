/*
 * Draws one record row of the girth history list: the time of day, up to two girth values in the
 * user's height unit, a divider, and a selection checkbox. setData reads the record from the
 * item's payload and picks the values from the default girth parts first, then from custom parts.
 * The checkbox image depends on mode and checkedItems, so both must be set before setData is
 * called for them to take effect. All three constructors inflate the same layout through initView.
 */
package cn.galvilio.ui.ruler_girth.history;

import app.util.WeightUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AppUtil;
import app.girth.GirthDataHelper;
import app.ui.history.HistoryItemModel;
import drawable.DrawableUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.uikit.ICMCommonTextView;

import clicks.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import entries.GirthTagValue;

public class ICMGirthHistoryItemLayout extends RelativeLayout {
    public static final int DEFAULT_FLAG = 0;

    public ICMCommonTextView timeText;
    public AppCompatImageView checkbox;
    public View lineBottom;
    /**
     * The list of checked rows shared by the list; a row is shown as checked when this list
     * contains its item.
     */
    public List<HistoryItemModel> checkedItems = new ArrayList();
    public HistoryItemModel item;
    public ItemClickListener clickListener;

    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;

    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;

    public ICMGirthHistoryItemLayout(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * Counts checked record rows the same way as the activity's getCheckedCount: entries with
     * selected set to false, because day headers have it set to true. A null list gives 0.
     */
    public int getChildItemCheckSize() {
        if (this.checkedItems == null) {
            return 0;
        } else {
            int checkCount = 0;
            Iterator iterator = this.checkedItems.iterator();

            while(iterator.hasNext()) {
                HistoryItemModel temp = (HistoryItemModel)iterator.next();
                if (!temp.selected) {
                    ++checkCount;
                }
            }

            return checkCount;
        }
    }

    public ItemClickListener getClickListener() {
        return this.clickListener;
    }

    public void setCheckedItems(List<HistoryItemModel> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null argument leaves the row showing its previous contents.
     */
    public void setData(Object data) {
        if (data == null) {
            return;
        }

        this.item = (HistoryItemModel)data;
        int unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        ICAFHeight height = (ICAFHeight) this.item.payload;

        // Both precisions come from the record itself, and they are passed to formatWeightValue
        // together in centimetre then inch order.
        int fractionDigits = height.getGirthExt().getPrecision_cm();
        int fractionEnglish= height.getGirthExt().getPrecision_in();

        int []precision = new int[]{fractionDigits, fractionEnglish};

        String heightUnitName = WeightUtils.getHeightUnitName(ICAFCommonlyCenter.getInstance().getUnitHeight());
        ArrayList list = new ArrayList();

        int []defaultIds = ICAFGirthType.getDefaultIds();

        HashMap<Integer, Integer> defaultGirthNameRes = GirthDataHelper.getGirthNameResMap();
        HashMap<Integer, Integer> girthValue = GirthDataHelper.getGirthValueMap(height);
        // at most two values are shown: default parts first, then custom parts
        for (int index = 0; index < defaultIds.length; index ++) {
            int id = defaultIds[index];
            Integer value = girthValue.get(id);
            // Parts with no value or a value of zero are skipped. For example, if only waist has a
            // value among the defaults, the list holds one entry after this loop.
            if (value != null && value > 0) {
                GirthTagValue temp = new GirthTagValue();
                temp.value = value;
                String.valueOf(id);
                temp.name = AppUtil.getTranslatedString(defaultGirthNameRes.get(id));
                list.add(temp);
            }

            if (list.size() == 2) {
                break;
            }
        }

        // Custom parts are read only when the defaults gave at most one value, and the loop stops
        // once two entries exist. In the example above, the first custom part with a value above
        // zero fills the second slot.
        if(list.size() <= 1){
            List<ICAFGirthPart> girthPartList = height.getGirthExt().getList_custom();
            for (int index = 0; index < girthPartList.size() ; index++){
                ICAFGirthPart part = girthPartList.get(index);
                if (part.getValue() > 0){
                    GirthTagValue temp = new GirthTagValue();
                    temp.name = part.getType_name();
                    temp.value = part.getValue();
                    part.getCombineId();
                    list.add(temp);
                }
                if (list.size() == 2) {
                    break;
                }
            }
        }

        this.weightView.unit.setText(heightUnitName);

        // The first value is set only when at least one value exists, otherwise it is cleared.
        // checked set to true marks the last record of a day, which has no divider.
        this.lineBottom.setVisibility(this.item.checked ? View.GONE : View.VISIBLE);
        this.timeText.setText(WeightUtils.formatTimeOfDay(height.getMeasure_time()));
        if (list.size() > 0) {
            this.weightView.tagName.setText(((GirthTagValue)list.get(0)).name);
            this.weightView.result.setText(WeightUtils.formatWeightValue(false, ((GirthTagValue)list.get(0)).value, unit, precision));
        } else {
            this.weightView.tagName.setText("");
            this.weightView.result.setText("");
        }

        if (list.size() <= 1) {
            // INVISIBLE rather than GONE keeps the second value's space, so rows with one value
            // line up with rows that have two.
            this.bodyFatView.setVisibility(View.INVISIBLE);
        } else {
            this.bodyFatView.setVisibility(View.VISIBLE);
            this.bodyFatView.unit.setText(heightUnitName);
            this.bodyFatView.tagName.setText(((GirthTagValue)list.get(1)).name);
            this.bodyFatView.result.setText(WeightUtils.formatWeightValue(false, ((GirthTagValue)list.get(1)).value, unit, precision));
        }

        // The checkbox is hidden in normal mode; the image set in that case only resets it for a
        // recycled row.
        this.checkbox.setVisibility(this.mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
        switch(this.mode) {
            case NORMAL:
                this.checkbox.setImageResource(R.drawable.ic_icm_svg_skip_no_check);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE:
                // In these modes the tick simply follows whether this row's item is in
                // checkedItems.
                boolean containsAll = this.checkedItems.contains(this.item);
                DrawableUtils.setCheckState(this.checkbox, containsAll);
                break;
            case COMPARE:
                // Compare mode allows two records: a checked row shows a tick; an unchecked row
                // shows an empty box while fewer than two record rows are checked, and the
                // disabled image once two are.
                if (this.checkedItems.contains(this.item)) {
                    DrawableUtils.setCheckState(this.checkbox, true);
                    Log.e("--", "COMPARE true");
                } else if (this.getChildItemCheckSize() < 2) {
                    Log.e("--", "COMPARE false");
                    DrawableUtils.setCheckState(this.checkbox, false);
                } else {
                    Log.e("--", "COMPARE max");
                    this.checkbox.setImageResource(R.drawable.img_checkbox_disabled);
                }
        }

    }

    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
    }

    public ICMGirthHistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ICMGirthHistoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public final void initView(Context context) {
        // Inflating with attachToRoot set to true puts the layout's views inside this
        // RelativeLayout, so the lookups below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.icm_adapter_history_girth_list, this, true);
        // The whole row is clickable through PageClickListener with 8, set once here for every
        // constructor.
        setOnClickListener(new PageClickListener(this, 8));
        this.timeText = (ICMCommonTextView)view.findViewById(R.id.tv_time);
        this.checkbox = (AppCompatImageView)view.findViewById(R.id.iv_checkbox);
        this.lineBottom = view.findViewById(R.id.line_bottom);

        this.weightView = (ICAFTagAndResultView)view.findViewById(R.id.v_weight);
        this.bodyFatView = (ICAFTagAndResultView)view.findViewById(R.id.v_body_fat);
    }
}
