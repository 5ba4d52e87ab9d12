/*
 * Turns girth measurement records into the rows of a body-index list and of a two-record
 * comparison list, plus lookup tables and styling values for those rows. getGirthValueMap flattens
 * a record's standard girths into ids 1 to 12. getBodyIndexInfos rates each standard part against
 * a range from getRangeForIndex, using findRangeIndex and getStatusColors, and adds a waist-to-hip
 * ratio row under id 200. getCompareIndexInfos subtracts left from right per part and puts a date
 * row first. Every method is static and builds new maps or arrays on each call, so no state is
 * shared.
 */
package app.girth;

import android.graphics.drawable.GradientDrawable;

import app.util.WeightUtils;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GirthDataHelper组件
 * 处理围度测量数据的转换和管理
 */
public final class GirthDataHelper {

    // 根据围度数据对象获取围度数据映射表
    public static HashMap<Integer, Integer> getGirthValueMap(ICAFHeight heightData) {
        // A null record gives an empty map, so callers' get calls return null and they substitute
        // 0 for every part.
        HashMap<Integer, Integer> map = new HashMap();
        if (heightData != null) {
            ICAFGirthExt girth = heightData.getGirthExt();
            // Keys 1 to 12 are the same part ids used as keys by the icon, detail-icon and name
            // maps below.
            map.put(1, girth.getHead());        // 头围
            map.put(2, girth.getNeck());        // 颈围
            map.put(3, girth.getShoulder());     // 肩围
            map.put(4, girth.getChest());        // 胸围
            map.put(5, girth.getArm_l());        // 左臂围
            map.put(6, girth.getArm_r());        // 右臂围
            map.put(7, girth.getWaist());        // 腰围
            map.put(8, girth.getHip());          // 臀围
            map.put(9, girth.getThigh_l());      // 左腿围
            map.put(10, girth.getThigh_r());     // 右腿围
            map.put(11, girth.getCalf_l());      // 左小腿围
            map.put(12, girth.getCalf_r());      // 右小腿围
        }
        return map;
    }

    // 将围度部位列表转换为ID-值映射表
    public static HashMap<String, Integer> toCombineIdValueMap(List<ICAFGirthPart> parts) {
        // If two parts share a combine id, the later one's value replaces the earlier one. The
        // list itself must be non-null because it is iterated directly.
        HashMap<String, Integer> result = new HashMap();
        for (ICAFGirthPart part : parts) {
            // 使用组合ID作为键，值作为值
            result.put(part.getCombineId(), part.getValue());
        }
        return result;
    }

    // 查找指定值所在的区间索引
    public static int findRangeIndex(double value, double[] ranges) {
        // Stays 0 for an empty ranges array. The bounds must be in ascending order for the result
        // to mean anything.
        int index = 0;
        if (ranges.length > 0) {
            if (value < ranges[0]) {
                // 小于最小值，返回0
                index = 0;
            } else if (value >= ranges[ranges.length - 1]) {
                // 大于最大值，返回数组长度
                index = ranges.length;
            } else {
                // 遍历查找值所在的区间
                int i = 0;
                // Walks adjacent pairs of bounds. The middle branch is reached only when ranges[0]
                // <= value < last bound, so some pair always matches and returns.
                while (i < ranges.length) {
                    int nextIndex = i + 1;
                    if (nextIndex >= ranges.length) {
                        break;
                    }

                    // 如果值在当前区间内，返回下一个索引
                    if (ranges[i] <= value && value < ranges[nextIndex]) {
                        return nextIndex;
                    }
                    i = nextIndex;
                }
            }
        }
        return index;
    }

    // 获取围度部分详情图标映射表
    public static HashMap<Integer, Integer> getDetailIconMap() {
        // Covers ids 1 to 12 and 100 but has no entry for the ratio id 200.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.drawable.ic_icm_svg_girth_part_detail_header);       // 头围
        map.put(2, R.drawable.ic_icm_svg_girth_part_detail_neck);         // 颈围
        map.put(3, R.drawable.ic_icm_svg_girth_part_detail_shoulder);     // 肩围
        map.put(4, R.drawable.ic_icm_svg_girth_part_detail_chest);        // 胸围
        map.put(5, R.drawable.ic_icm_svg_girth_part_detail_arm_left);     // 左臂围
        map.put(6, R.drawable.ic_icm_svg_girth_part_detail_arm_right);    // 右臂围
        map.put(7, R.drawable.ic_icm_svg_girth_part_detail_waist);        // 腰围
        map.put(8, R.drawable.ic_icm_svg_girth_part_detail_hip);          // 臀围
        map.put(9, R.drawable.ic_icm_svg_girth_part_detail_thigh_left);   // 左腿围
        map.put(10, R.drawable.ic_icm_svg_girth_part_detail_thigh_right); // 右腿围
        map.put(11, R.drawable.ic_icm_svg_girth_part_detail_calf_left);   // 左小腿围
        map.put(12, R.drawable.ic_icm_svg_girth_part_detail_calf_right);  // 右小腿围
        map.put(100, R.drawable.ic_icm_svg_girth_part_detail_custome);     // 自定义围度
        return map;
    }

    // 获取围度比较指数信息列表
    public static ArrayList getCompareIndexInfos(ICAFHeight leftHeight, ICAFHeight rightHeight) {
        // The default part ids set the order of the standard comparison rows.
        int[] defaultIndexes = ICAFGirthType.getDefaultIds();
        int heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();

        // 获取围度名称映射表
        HashMap<Integer, Integer> textResMap = GirthDataHelper.getGirthNameResMap();
        // Precision comes from the left record only and is used to format both sides.
        int[] weightPrecision = WeightUtils.getGirthPrecision(leftHeight);
        // The unit name is wrapped in parentheses and appended to every row name, custom rows
        // included.
        String unitName = "(" + WeightUtils.getHeightUnitName(heightUnit) + ")";

        // 获取左右数据的围度值映射表
        HashMap<Integer, Integer> leftValueMap = getGirthValueMap(leftHeight);
        HashMap<Integer, Integer> rightValueMap = getGirthValueMap(rightHeight);

        ArrayList<ICAFBodyIndexInfo> resultInfos = new ArrayList<>();

        // 处理默认围度部位的比较
        int length = defaultIndexes.length;
        for (int i = 0; i < length; i++) {
            int typeId = defaultIndexes[i];
            // A part missing from a record becomes 0, which later makes its result "--".
            Integer leftValue = leftValueMap.get(typeId);
            Integer rightValue = rightValueMap.get(typeId);

            // 空值处理
            if (leftValue == null) leftValue = 0;
            if (rightValue == null) rightValue = 0;

            // 计算差值
            int diffValue = rightValue.intValue() - leftValue.intValue();

            // 创建比较信息对象
            ICAFBodyIndexInfo compareInfo = new ICAFBodyIndexInfo();
            compareInfo.setnIndexType(typeId);
            compareInfo.setCompareResultDouble(diffValue);

            // 获取围度名称并添加单位
            String name = AppUtil.getTranslatedString(textResMap.get(typeId));
            compareInfo.setStrIndexName(name + unitName);

            // 设置原始值和格式化值
            compareInfo.setLeftValueOrigin(leftValue.intValue());
            compareInfo.setRightValueOrigin(rightValue.intValue());
            compareInfo.setLeftValue(WeightUtils.formatWeightValue(false, leftValue.intValue(), heightUnit, weightPrecision));
            compareInfo.setRightValue(WeightUtils.formatWeightValue(false, rightValue.intValue(), heightUnit, weightPrecision));
            // The first argument is true only when both sides are positive. If either side is 0,
            // the next check replaces the formatted text anyway.
            compareInfo.setCompareResult(WeightUtils.formatWeightValue(leftValue > 0 && rightValue > 0, Math.abs(diffValue), heightUnit, weightPrecision));

            // 如果任一值为0，则比较结果显示为"--"
            if (leftValue == 0 || rightValue == 0) {
                compareInfo.setCompareResult("--");
            }

            compareInfo.setViewType(0);
            resultInfos.add(compareInfo);
        }

        // Both records are dereferenced here, so they must be non-null, even though
        // getGirthValueMap accepts null.
        ICAFGirthExt leftGirthExt = leftHeight.getGirthExt();
        ICAFGirthExt rightGirthExt = rightHeight.getGirthExt();

        // 获取自定义围度列表
        List<ICAFGirthPart> leftCustomParts = leftGirthExt.getList_custom();
        List<ICAFGirthPart> rightCustomParts = rightGirthExt.getList_custom();

        // 将自定义围度转换为ID-值映射表
        HashMap<String, Integer> leftCombineMap = toCombineIdValueMap(leftCustomParts);
        HashMap<String, Integer> rightCombineMap = toCombineIdValueMap(rightCustomParts);

        // 处理左侧自定义围度部位的比较
        for (ICAFGirthPart leftPart : leftCustomParts) {
            String combineId = leftPart.getCombineId();
            Integer leftValue = leftCombineMap.get(combineId);
            Integer rightValue = rightCombineMap.get(combineId);

            // 空值处理
            if (leftValue == null) leftValue = 0;
            if (rightValue == null) rightValue = 0;

            // 计算差值
            int diffValue = rightValue.intValue() - leftValue.intValue();

            // 创建比较信息对象
            ICAFBodyIndexInfo compareInfo = new ICAFBodyIndexInfo();
            compareInfo.setCompareResultDouble(diffValue);
            compareInfo.setStrIndexName(leftPart.getType_name() + unitName);

            // 设置原始值和格式化值
            compareInfo.setLeftValueOrigin(leftValue.intValue());
            compareInfo.setRightValueOrigin(rightValue.intValue());
            compareInfo.setLeftValue(WeightUtils.formatWeightValue(false, leftValue.intValue(), heightUnit, weightPrecision));
            compareInfo.setRightValue(WeightUtils.formatWeightValue(false, rightValue.intValue(), heightUnit, weightPrecision));
            compareInfo.setCompareResult(WeightUtils.formatWeightValue(leftValue > 0 && rightValue > 0, Math.abs(diffValue), heightUnit, weightPrecision));

            // 如果任一值为0，则比较结果显示为"--"
            if (leftValue == 0 || rightValue == 0) {
                compareInfo.setCompareResult("--");
            }

            compareInfo.setViewType(0);
            resultInfos.add(compareInfo);
        }

        // 处理右侧自定义围度部位的比较（左侧不存在的部位）
        for (ICAFGirthPart rightPart : rightCustomParts) {
            // 如果左侧没有该部位，则添加比较信息
            if (!leftCombineMap.containsKey(rightPart.getCombineId())) {
                String combineId = rightPart.getCombineId();
                Integer leftValue = leftCombineMap.get(combineId);
                Integer rightValue = rightCombineMap.get(combineId);

                // 空值处理
                if (leftValue == null) leftValue = 0;
                if (rightValue == null) rightValue = 0;

                // 计算差值
                int diffValue = rightValue.intValue() - leftValue.intValue();

                // 创建比较信息对象
                ICAFBodyIndexInfo compareInfo = new ICAFBodyIndexInfo();
                compareInfo.setCompareResultDouble(diffValue);
                compareInfo.setStrIndexName(rightPart.getType_name() + unitName);

                // 设置原始值和格式化值
                compareInfo.setLeftValueOrigin(leftValue.intValue());
                compareInfo.setRightValueOrigin(rightValue.intValue());
                compareInfo.setLeftValue(WeightUtils.formatWeightValue(false, leftValue.intValue(), heightUnit, weightPrecision));
                compareInfo.setRightValue(WeightUtils.formatWeightValue(false, rightValue.intValue(), heightUnit, weightPrecision));
                compareInfo.setCompareResult(WeightUtils.formatWeightValue(leftValue > 0 && rightValue > 0, Math.abs(diffValue), heightUnit, weightPrecision));

                // 如果任一值为0，则比较结果显示为"--"
                if (leftValue == 0 || rightValue == 0) {
                    compareInfo.setCompareResult("--");
                }

                compareInfo.setViewType(0);
                resultInfos.add(compareInfo);
            }
        }

        // 添加日期信息
        ICAFBodyIndexInfo dateInfo = new ICAFBodyIndexInfo();
        dateInfo.setLeft_measured_time(leftHeight.getMeasure_time());
        dateInfo.setRight_measured_time(rightHeight.getMeasure_time());
        dateInfo.setViewType(2);

        // 将日期信息添加到列表开头
        resultInfos.add(0, dateInfo);
        return resultInfos;
    }

    // 根据围度数据对象获取身体指数信息列表
    public static ArrayList getBodyIndexInfos(ICAFHeight heightData) {
        int heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();

        // 创建用户对象
        ICAFUser userInfo = new ICAFUser();
        userInfo.setSex(heightData.getSex());
        userInfo.setHeight(heightData.getHeight());
        userInfo.setBirthday(heightData.getBirthday());

        // 获取图标和名称映射表
        HashMap<Integer, Integer> iconMap = getGirthIconMap();
        HashMap<Integer, Integer> nameResMap = getGirthNameResMap();

        // 获取围度扩展数据
        ICAFGirthExt girthExt = heightData.getGirthExt();
        int[] weightPrecision = WeightUtils.getGirthPrecision(heightData);

        // 获取自定义围度列表
        List<ICAFGirthPart> customParts = girthExt.getList_custom();

        // 获取围度值映射表
        HashMap<Integer, Integer> valueMap = getGirthValueMap(heightData);

        ArrayList<ICAFBodyIndexInfo> resultInfos = new ArrayList<>();

        // 获取默认围度部位列表
        int[] defaultIndexes = ICAFGirthType.getDetailDefaultIndex();

        // 获取腰围和臀围值用于计算腰臀比
        Integer waistValue = valueMap.get(7);
        Integer hipValue = valueMap.get(8);

        // 空值处理
        if (waistValue == null) waistValue = 0;
        if (hipValue == null) hipValue = 0;

        // 处理默认围度部位
        for (int defaultId : defaultIndexes) {
            Integer valueObj = valueMap.get(defaultId);
            int valueInt = (valueObj == null) ? 0 : valueObj.intValue();

            ICAFBodyIndexInfo bodyInfo = new ICAFBodyIndexInfo();

            // 处理标准指数类型
            if (ICAFGirthType.getStandardIds().contains(defaultId)) {
                // 获取指数范围
                double[] indexRange = getRangeForIndex(defaultId, heightUnit, weightPrecision, userInfo);
                bodyInfo.setBodyIndexRange(indexRange);

                // 获取状态颜色和计算状态索引
                int[] statusColors = getStatusColors();
                int statusIndex;

                // 特殊处理腰臀比
                if (defaultId == 200) {
                    if (hipValue.intValue() <= 0) {
                        statusIndex = 0;
                    } else {
                        // Multiplying both sides by 10 leaves the ratio unchanged. For example,
                        // waist 7000 and hip 9000 give about 0.78. With sex 2 the range is {0.75,
                        // 0.85}, so the index is 1.
                        statusIndex = findRangeIndex(waistValue.intValue() * 10.0d / (hipValue.intValue() * 10.0d), indexRange);
                    }
                } else {
                    // Stored values are divided by 100 before being compared with the range; for
                    // example, 7000 becomes 70.0.
                    statusIndex = findRangeIndex(valueInt / 100.0d, indexRange);
                }

                // 设置状态颜色
                if (statusIndex != -1 && 3 > statusIndex) {
                    bodyInfo.setStatusColor(statusColors[statusIndex]);
                    bodyInfo.setBodyIndexSupportColor(statusColors);
                }
            }

            // 设置围度类型
            bodyInfo.setnIndexType(defaultId);

            // 设置名称
            String name = AppUtil.getTranslatedString(nameResMap.get(defaultId));
            bodyInfo.setStrIndexName(name);

            // 设置图标
            bodyInfo.setnIconRes(iconMap.get(defaultId));

            // 特殊处理腰臀比
            if (defaultId == 200) {
                // The ratio row shows a unitless ratio instead of a length.
                setWaistHipRatio(bodyInfo, waistValue, hipValue);
            } else {
                // 设置值和单位
                bodyInfo.setValue(WeightUtils.formatWeightValue(false, valueInt, heightUnit, weightPrecision));
                bodyInfo.setValueOrigin(valueInt);
                bodyInfo.setUnit(WeightUtils.getHeightUnitName(heightUnit));
            }

            bodyInfo.setViewType(802);
            resultInfos.add(bodyInfo);
        }

        // 处理自定义围度部位
        if (customParts != null) {
            for (ICAFGirthPart part : customParts) {
                ICAFBodyIndexInfo customInfo = new ICAFBodyIndexInfo();

                customInfo.setShowEvaluateValue(true);
                customInfo.setnIndexType(part.getType_id());
                customInfo.setnIndexSubType(part.getType_custom_id());
                customInfo.setStrIndexName(part.getType_name());
                customInfo.setnIconRes(R.drawable.ic_icm_girth_custom);

                // 设置值和单位
                customInfo.setValue(WeightUtils.formatWeightValue(false, part.getValue(), heightUnit, weightPrecision));
                customInfo.setValueOrigin(part.getValue());
                customInfo.setUnit(WeightUtils.getHeightUnitName(heightUnit));

                customInfo.setViewType(802);
                resultInfos.add(customInfo);
            }
        }

        // 过滤掉值不大于0的指数信息
        ArrayList<ICAFBodyIndexInfo> filteredInfos = new ArrayList();
        // Drops every row whose origin value is not positive, such as unmeasured parts or the
        // ratio when the hip is 0.
        for (ICAFBodyIndexInfo info : resultInfos) {
            if (info.getValueOrigin() > 0.0d) {
                filteredInfos.add(info);
            }
        }

        // 最后一项使用单独的视图类型
        if (filteredInfos.size() > 0) {
            // Only the last surviving row is switched from view type 802 to 803.
            filteredInfos.get(filteredInfos.size() - 1).setViewType(803);
        }
        return filteredInfos;
    }

    // 获取围度图标映射表
    public static HashMap<Integer, Integer> getGirthIconMap() {
        // Unlike the detail icons, this map includes the ratio id 200.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.drawable.ic_icm_girth_head_circumference); // 头围图标
        map.put(2, R.drawable.ic_icm_girth_neck);               // 颈围图标
        map.put(3, R.drawable.ic_icm_girth_shoulder);           // 肩围图标
        map.put(4, R.drawable.ic_icm_girth_chest);              // 胸围图标
        map.put(5, R.drawable.ic_icm_girth_arm_left);           // 左臂围图标
        map.put(6, R.drawable.ic_icm_girth_arm_right);          // 右臂围图标
        map.put(7, R.drawable.ic_icm_girth_waistline);          // 腰围图标
        map.put(8, R.drawable.ic_icm_girth_hip);                // 臀围图标
        map.put(9, R.drawable.ic_icm_girth_thigh_left);         // 左腿围图标
        map.put(10, R.drawable.ic_icm_girth_thigh_right);       // 右腿围图标
        map.put(11, R.drawable.ic_icm_girth_calf_left);         // 左小腿围图标
        map.put(12, R.drawable.ic_icm_girth_calf_right);        // 右小腿围图标
        map.put(200, R.drawable.ic_icm_girth_whr);              // 腰臀比图标
        map.put(100, R.drawable.ic_icm_girth_custom);           // 自定义围度图标
        return map;
    }

    // 获取围度名称资源映射表
    public static HashMap<Integer, Integer> getGirthNameResMap() {
        // Has no entry for 100 because custom rows take their name from the part itself.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.string.ruler_girth_part_head);             // 头围名称
        map.put(2, R.string.ruler_girth_part_neck);             // 颈围名称
        map.put(3, R.string.ruler_girth_part_shoulder);         // 肩围名称
        map.put(4, R.string.ruler_girth_part_chest);            // 胸围名称
        map.put(5, R.string.ruler_girth_part_arm_left);         // 左臂围名称
        map.put(6, R.string.ruler_girth_part_arm_right);        // 右臂围名称
        map.put(7, R.string.ruler_girth_part_Waist);            // 腰围名称
        map.put(8, R.string.ruler_girth_part_hip);              // 臀围名称
        map.put(9, R.string.ruler_girth_part_thigh_left);       // 左腿围名称
        map.put(10, R.string.ruler_girth_part_thigh_right);     // 右腿围名称
        map.put(11, R.string.ruler_girth_part_calf_left);       // 左小腿围名称
        map.put(12, R.string.ruler_girth_part_calf_right);      // 右小腿围名称
        map.put(200, R.string.ruler_girth_waist_to_hip);        // 腰臀比名称
        return map;
    }

    // 获取状态颜色数组
    public static int[] getStatusColors() {
        // The order matches findRangeIndex positions: 0 is below the range, 1 is within it, 2 is
        // at or above its upper bound.
        return new int[]{
                ColorUtils.getColor(R.color.wl_body_index_status_blue_light),    // 蓝色状态
                ColorUtils.getColor(R.color.wl_body_index_status_green),         // 绿色状态
                ColorUtils.getColor(R.color.wl_body_index_status_orange)         // 橙色状态
        };
    }

    // 创建背景可绘制对象
    public static GradientDrawable createBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        int primaryColor = ColorUtils.getColor(R.color.colorPrimaryGirth);
        int cornerRadius = ViewUtils.dpToPx(8.0f);

        drawable.setColor(primaryColor);
        drawable.setCornerRadius(cornerRadius);
        // An alpha of 39 out of 255 draws the primary colour at about 15% opacity.
        drawable.setAlpha(39);

        return drawable;
    }

    // 根据指数类型、单位和用户信息获取指数范围
    public static double[] getRangeForIndex(int indexType, int heightUnit, int[] weightPrecision, ICAFUser userInfo) {
        // bodyValue stays 0 for ids without a factor (such as 1 and 2) or when height is not
        // positive, so both bounds derive from 0.
        double bodyValue = 0.0;
        double[] range = new double[2];

        // 特殊处理腰臀比
        if (indexType == 200) {
            // 根据性别返回不同的腰臀比范围
            if (userInfo.getSex() == 2) {
                return new double[]{0.75, 0.85}; // 性别为2时的腰臀比范围
            }
            return new double[]{0.8, 0.9};       // 其他性别的腰臀比范围
        }

        // 根据指数类型计算基础值
        double factor = 0.0;
        switch (indexType) {
            case 3:
                // 根据性别设置肩围系数
                factor = userInfo.getSex() == 2 ? 0.55 : 0.59;
                break;
            case 4:
                // 根据性别设置胸围系数
                factor = userInfo.getSex() == 2 ? 0.53 : 0.6;
                break;
            case 5:
            case 6:
                factor = 0.21; // 臂围系数
                break;
            case 7:
                // 根据性别设置腰围系数
                factor = userInfo.getSex() == 2 ? 0.37 : 0.44;
                break;
            case 8:
                // 根据性别设置臀围系数
                factor = userInfo.getSex() == 2 ? 0.54 : 0.53;
                break;
            case 9:
            case 10:
                // 根据性别设置腿围系数
                factor = userInfo.getSex() == 2 ? 0.3 : 0.32;
                break;
            case 11:
            case 12:
                // 根据性别设置小腿围系数
                factor = userInfo.getSex() == 2 ? 0.18 : 0.2;
                break;
        }

        // 如果有身高数据，计算基础值
        if (factor > 0.0 && userInfo.getHeight() > 0) {
            // The base is height times a per-part factor; for example, height 170 with factor 0.44
            // gives 74.8.
            bodyValue = userInfo.getHeight() * factor;
        }

        // 计算范围上下限
        range[0] = 0.95 * bodyValue;
        range[1] = bodyValue * 1.05;

        // 转换单位
        range[0] = convertBodyValue((int) (range[0] * 10.0d), heightUnit, weightPrecision);
        range[1] = convertBodyValue((int) (range[1] * 10.0d), heightUnit, weightPrecision);

        return range;
    }

    // 转换身体数值单位
    public static double convertBodyValue(int rawValue, int heightUnit, int[] weightPrecision) {
        int convertedValue;

        // 根据高度单位进行转换
        if (heightUnit == 1) {
            // 公制单位（厘米）
            int precision = weightPrecision[0];
            convertedValue = WeightUtils.roundToTenths(rawValue / 100.0f);
        } else {
            // 英制单位（英寸）
            int precision = weightPrecision[1];
            // rawValue * 3937 is int arithmetic done before the division, so it overflows once
            // rawValue exceeds about 545,000.
            convertedValue = WeightUtils.roundToTenths(rawValue * 3937 / 1000000.0f);
        }
        // The rounded value is an int, so the returned double has no fractional part beyond what
        // the rounding kept.
        return convertedValue;
    }

    // 设置腰臀比值
    public static void setWaistHipRatio(ICAFBodyIndexInfo bodyInfo, int waistValue, int hipValue) {
        double ratio;

        // 计算腰臀比
        if (hipValue > 0) {
            // Waist 7000 and hip 9000 give about 0.78, which is then formatted to one decimal
            // place.
            ratio = waistValue * 10.0d / (hipValue * 10.0d);
            bodyInfo.setValue(WeightUtils.formatOneDecimal(ratio));
            bodyInfo.setValueOrigin(ratio);
        } else {
            // 臀围不大于0时，腰臀比为0
            bodyInfo.setValue("0.0");
            bodyInfo.setValueOrigin(0.0d);
        }

        // 设置单位
        bodyInfo.setUnit("");
    }

}
