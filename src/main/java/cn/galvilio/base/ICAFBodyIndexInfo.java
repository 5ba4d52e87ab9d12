/*
 * Holds one body measurement entry as a plain serializable bean: a name, a type kept either as an
 * int or as a string, a display value with its raw, kg and lb forms, a status with a color, the
 * measurement time beside separate year, month and day fields, comparison results, a left and
 * right value pair, range arrays and an optional list of child entries of the same type. The
 * constructors fill only the identity fields and everything else comes from setters. No setter or
 * getter touches any field but its own, so callers must keep related fields consistent themselves.
 */
package cn.galvilio.base;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.Serializable;
import java.util.List;

/**
 * 体测信息
 */

public class ICAFBodyIndexInfo extends BaseListItem implements Serializable {

    private String strIndexName; // 体测信息项名称

    private String strIndexType; // 体测信息项类型(字符串)

    /**
     * Set only by the int-type constructors; the string-type and no-argument constructors leave it
     * at 0, so this field alone cannot tell an unset type from a type of 0.
     */
    private int nIndexType; // 体测信息项类型

    /**
     * Stored as a String with no constructor parameter; it stays null until its setter is called.
     */
    private String nIndexSubType; // 体测信息子类型

    /**
     * Display text kept apart from valueOrigin, valueKg and valueLb; nothing here formats one from
     * another, and decimal is stored but not applied to any of them.
     */
    private String value; // 体测信息对应的值

    private int decimal; // 体测信息保留小数位数

    private int nUnit; // 单位

    private String unit; // 单位字符串

    private double valueOrigin; // 原始数据

    /**
     * valueKg and valueLb are independent: setting one neither converts nor updates the other, so
     * a caller changing the unit must set both to keep them in step.
     */
    private double valueKg; // 值(单位为kg)

    private double valueLb; // 值(单位为lb)

    private String status; // 体测信息项的状态

    private int statusColor; // 对应状态的颜色

    /**
     * year, month and day are not derived from measured_time here; setting the time leaves them
     * unchanged.
     */
    private long measured_time; // 测量时间

    private int year; // 年

    private int month; // 月

    private int day; // 日

    private String strKeyYear; // key:年

    private String strKeyMonth; // key：月

    private String strKeyDay; // key：日

    private String compareResult;// 与之前数据比较的结果

    private double compareResultDouble;// 比较之前数据值，

    /**
     * Child entries of the same type, which lets entries nest into a tree; the list is stored and
     * returned as the same reference, so changes through either side are shared.
     */
    private List<ICAFBodyIndexInfo> list; // 子项列表

    private int nIconRes;// 对应资源图片

    /**
     * The only field initialized to something other than its Java default: entries start
     * expandable unless setExpandable(false) is called.
     */
    private boolean expandable = true; // 是否可以展开

    /**
     * Untyped attachment; when the item is serialized, a non-null value here must itself be
     * Serializable, or writing throws NotSerializableException.
     */
    private Object obj;

    /**
     * The left and right value, origin and time fields form a second pair of value slots beside
     * value and measured_time; nothing in this class links the two sets.
     */
    private String leftValue;

    private String rightValue;

    private double leftValueOrigin;
    private double rightValueOrigin;

    private long left_measured_time; // 测量时间
    private long right_measured_time; // 测量时间

    private boolean isHideRangeValue = false; // 是否不显示范围值
    private boolean isShowEvaluateValue = false; // 是否显示评估值

    /**
     * Serializing this item also writes these referenced records when they are non-null, so their
     * classes must be Serializable for that to succeed.
     */
    private ICAFWeight icafWeightLast; // 上一次体重数据
    private ICAFHeight icafHeightLast; // 上一次身高数据


    /**
     * The four arrays are stored and returned by reference, with no copying or length checks, and
     * nothing here requires them to have matching lengths.
     */
    private String[] bodyIndexEvaluate;
    private int[] bodyIndexSupportColor;
    private double[] bodyIndexRange;
    private double[] bodyIndexOrgRange;



    private String explainText;

    /**
     *
     * @param nIndexType body index type
     * @param strIndexName body index name
     * @param nIconRes body index icon res
     */
    public ICAFBodyIndexInfo(int nIndexType, String strIndexName, int nIconRes) {
        // Runs the parent's no-argument constructor; strIndexType, unit and all value fields keep
        // their defaults of null, 0 or false, while expandable stays true.
        super();
        this.nIndexType = nIndexType;
        this.strIndexName = strIndexName;
        this.nIconRes = nIconRes;
    }

    /**
     *
     * @param strIndexType body index type
     * @param strIndexName body index name
     * @param nIconRes body index icon res
     */
    public ICAFBodyIndexInfo(String strIndexType, String strIndexName, int nIconRes) {
        // String-type form: nIndexType stays 0, so code reading the type must check whichever of
        // the two fields the creator filled.
        super();
        this.strIndexType = strIndexType;
        this.strIndexName = strIndexName;
        this.nIconRes = nIconRes;
    }

    /**
     *
     * @param nIndexType body index type
     * @param strIndexName body index name
     * @param nIconRes body index icon res
     * @param unit body index unit
     */
    public ICAFBodyIndexInfo(int nIndexType, String strIndexName, int nIconRes, String unit) {
        super();
        this.nIndexType = nIndexType;
        this.strIndexName = strIndexName;
        this.nIconRes = nIconRes;
        // The only constructor that sets unit; nUnit is not derived from it and stays 0.
        this.unit = unit;
    }

    /**
     * Leaves every field at its default, including a null name and a zero icon resource, so all
     * data comes from setters.
     */
    public ICAFBodyIndexInfo(){}

    public String getStrIndexName() {
        return strIndexName;
    }

    public void setStrIndexName(String strIndexName) {
        this.strIndexName = strIndexName;
    }

    public String getStrIndexType() {
        return strIndexType;
    }

    public void setStrIndexType(String strIndexType) {
        this.strIndexType = strIndexType;
    }

    public int getnIndexType() {
        return nIndexType;
    }

    public void setnIndexType(int nIndexType) {
        this.nIndexType = nIndexType;
    }

    public String getnIndexSubType() {
        return nIndexSubType;
    }

    public void setnIndexSubType(String nIndexSubType) {
        this.nIndexSubType = nIndexSubType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    /**
     * Returns the stored raw number as set; it is never recomputed from value or decimal.
     */
    public double getValueOrigin() {
        return valueOrigin;
    }

    public void setValueOrigin(double valueOrigin) {
        this.valueOrigin = valueOrigin;
    }

    public double getValueKg() {
        return valueKg;
    }

    public void setValueKg(double valueKg) {
        this.valueKg = valueKg;
    }

    public double getValueLb() {
        return valueLb;
    }

    public void setValueLb(double valueLb) {
        this.valueLb = valueLb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStrKeyYear() {
        return strKeyYear;
    }

    public void setStrKeyYear(String strKeyYear) {
        this.strKeyYear = strKeyYear;
    }

    public String getStrKeyMonth() {
        return strKeyMonth;
    }

    public void setStrKeyMonth(String strKeyMonth) {
        this.strKeyMonth = strKeyMonth;
    }

    public String getStrKeyDay() {
        return strKeyDay;
    }

    public void setStrKeyDay(String strKeyDay) {
        this.strKeyDay = strKeyDay;
    }

    public String getCompareResult() {
        return compareResult;
    }

    public void setCompareResult(String compareResult) {
        this.compareResult = compareResult;
    }

    public double getCompareResultDouble() {
        return compareResultDouble;
    }

    public void setCompareResultDouble(double compareResultDouble) {
        this.compareResultDouble = compareResultDouble;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no children were set.
     */
    public List<ICAFBodyIndexInfo> getList() {
        return list;
    }

    public void setList(List<ICAFBodyIndexInfo> list) {
        this.list = list;
    }

    public int getnIconRes() {
        return nIconRes;
    }

    public void setnIconRes(int nIconRes) {
        this.nIconRes = nIconRes;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Returned as Object; callers must cast it to whatever type they stored.
     */
    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getnUnit() {
        return nUnit;
    }

    public void setnUnit(int nUnit) {
        this.nUnit = nUnit;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
    }

    public String getRightValue() {
        return rightValue;
    }

    public void setRightValue(String rightValue) {
        this.rightValue = rightValue;
    }

    /**
     * These setters take any double with no unit conversion or range check.
     */
    public void setLeftValueOrigin(double leftValueOrigin) {
        this.leftValueOrigin = leftValueOrigin;
    }

    public void setRightValueOrigin(double rightValueOrigin) {
        this.rightValueOrigin = rightValueOrigin;
    }

    public double getLeftValueOrigin() {
        return leftValueOrigin;
    }

    public double getRightValueOrigin() {
        return rightValueOrigin;
    }

    public long getLeft_measured_time() {
        return left_measured_time;
    }

    public void setLeft_measured_time(long left_measured_time) {
        this.left_measured_time = left_measured_time;
    }

    public long getRight_measured_time() {
        return right_measured_time;
    }

    public void setRight_measured_time(long right_measured_time) {
        this.right_measured_time = right_measured_time;
    }

    /**
     * The field keeps its is prefix while the accessors are isHideRangeValue and
     * setHideRangeValue, the JavaBeans boolean pattern for a property named hideRangeValue.
     */
    public boolean isHideRangeValue() {
        return isHideRangeValue;
    }

    public void setHideRangeValue(boolean hideRangeValue) {
        isHideRangeValue = hideRangeValue;
    }

    public boolean isShowEvaluateValue() {
        return isShowEvaluateValue;
    }

    public void setShowEvaluateValue(boolean showEvaluateValue) {
        isShowEvaluateValue = showEvaluateValue;
    }

    public ICAFWeight getIcafWeightLast() {
        return icafWeightLast;
    }

    public void setIcafWeightLast(ICAFWeight icafWeightLast) {
        this.icafWeightLast = icafWeightLast;
    }

    public ICAFHeight getIcafHeightLast() {
        return icafHeightLast;
    }

    public void setIcafHeightLast(ICAFHeight icafHeightLast) {
        this.icafHeightLast = icafHeightLast;
    }

    /**
     * Returns the array itself, so writes by the caller change this item's contents.
     */
    public String[] getBodyIndexEvaluate() {
        return bodyIndexEvaluate;
    }

    public void setBodyIndexEvaluate(String[] bodyIndexEvaluate) {
        this.bodyIndexEvaluate = bodyIndexEvaluate;
    }

    public int[] getBodyIndexSupportColor() {
        return bodyIndexSupportColor;
    }

    public void setBodyIndexSupportColor(int[] bodyIndexSupportColor) {
        this.bodyIndexSupportColor = bodyIndexSupportColor;
    }

    public double[] getBodyIndexRange() {
        return bodyIndexRange;
    }

    /**
     * Keeps the caller's array; later changes the caller makes to it show through
     * getBodyIndexRange.
     */
    public void setBodyIndexRange(double[] bodyIndexRange) {
        this.bodyIndexRange = bodyIndexRange;
    }

    public double[] getBodyIndexOrgRange() {
        return bodyIndexOrgRange;
    }

    public void setBodyIndexOrgRange(double[] bodyIndexOrgRange) {
        this.bodyIndexOrgRange = bodyIndexOrgRange;
    }

    public String getExplainText() {
        return explainText;
    }

    /**
     * Free text with no default; it stays null until this setter runs.
     */
    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }
}
