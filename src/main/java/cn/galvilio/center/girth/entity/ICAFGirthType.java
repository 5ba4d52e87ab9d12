/*
 * Defines the girth part type ids as int constants and builds the fixed id orders that the screens
 * use. Every helper creates a new array or list on each call. Parts that the user has customised
 * are read from the shared ICAFCommonlyCenter singleton through
 * getGirthCustomObject().getList_parts_set(). Default parts are given as plain id strings such as
 * "7", while custom parts are given as combine ids such as "100_abc".
 */
package cn.galvilio.center.girth.entity;

import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICAFGirthType implements Serializable {

    /**
     * Body parts use 1 to 12. CustomPart (100), WaitsButtRatio (200) and Score (300) lie outside
     * that run and do not appear in getDefaultIds.
     */
    public static final int Head = 1;
    public static final int Neck = 2;
    public static final int Shoulder = 3;
    public static final int Chest = 4;
    public static final int ArmLeft = 5;
    public static final int ArmRight = 6;
    public static final int Waist = 7;
    public static final int Hip = 8;
    public static final int ThighLeft = 9;
    public static final int ThighRight = 10;
    public static final int CalfLeft = 11;
    public static final int CalfRight = 12;
    public static final int CustomPart = 100;
    public static final int WaitsButtRatio = 200;
    public static final int Score = 300;

    /**
     * This holds the same 12 ids as getDefaultIds, but with Chest, Waist and Hip moved to the
     * front.
     */
    public static int[] getHomeCardIds() {
        return new int[]{Chest, Waist, Hip, Head, Neck, Shoulder, ArmLeft, ArmRight, ThighLeft, ThighRight,
                CalfLeft, CalfRight};
    }

    public static int[] getDefaultIds() {
        return new int[]{Head, Neck, Shoulder, Chest, Waist, Hip, ArmLeft, ArmRight, ThighLeft, ThighRight,
                CalfLeft, CalfRight};
    }

    /**
     * Each call builds the range list again and scans it in order, e.g. 7 (Waist) and 200
     * (WaitsButtRatio) give true, while 1 (Head), 2 (Neck) and 100 give false.
     */
    public static boolean isRangeType(int type){
        for(ICAFGirthPart part : getRangeTypeList()){
            if(part.getType_id() == type){
                return true;
            }
        }
        return false;
    }

    //范围检测部位
    public static List<ICAFGirthPart> getRangeTypeList() {
        // These are 11 ids: the 12 default parts without Head and Neck, plus WaitsButtRatio. Each
        // is wrapped in a part that has only its type_id set.
        int[] types = {Shoulder, Chest, ArmLeft, ArmRight, Waist, Hip, ThighLeft, ThighRight,
                CalfLeft, CalfRight, WaitsButtRatio};
        List<ICAFGirthPart> parts = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            parts.add(new ICAFGirthPart(types[i]));
        }
        return parts;
    }

    /**
     * 图表自定义部位id
     */
    public static List<String> getChartCustomIds() {
        // A null or empty custom list gives an empty result rather than null.
        List<String> temps = new ArrayList<>();
        List<ICAFGirthPart> typeList = ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set();
        if (typeList != null && typeList.size() > 0) {
            for (ICAFGirthPart part : typeList) {
                temps.add(part.getCombineId());
            }
        }
        return temps;
    }

    /**
     * 图表默认全部id
     */
    public static List<String> getChartStrAllIds() {
        // The result starts with the 12 default ids as strings ("1" to "12" in default order),
        // followed by one combine id per custom part, e.g. "100_abc". With no custom parts, it has
        // exactly 12 entries.
        int[] ids = getDefaultIds();
        List<String> temps = new ArrayList<>();
        for (int id : ids) {
            temps.add(String.valueOf(id));
        }

        List<ICAFGirthPart> typeList = ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set();
        if (typeList != null && typeList.size() > 0) {
            for (ICAFGirthPart part : typeList) {
                temps.add(part.getCombineId());
            }
        }
        return temps;
    }

    /**
     * 图表展示自定义部位返回部位类型
     */
    public static List<ICAFGirthPart> getCustomShowPart() {
        // A non-empty list is returned as obtained from the center, without a copy made here. Null
        // or empty gives a new empty list.
        List<ICAFGirthPart> typeList = ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set();
        if (typeList != null && typeList.size() > 0) {
            return typeList;
        }
        return new ArrayList<>();
    }

    /**
     * 图表默认部位id
     */
    public static List<Integer> getChartDefaultIntIds() {
        // The 12 default ids are boxed into a new mutable list in getDefaultIds order.
        int[] ids = getDefaultIds();
        List<Integer> temps = new ArrayList<>();
        for (int id : ids) {
            temps.add(id);
        }
        return temps;
    }

    /**
     * 图表默认部位id
     */
    public static ArrayList<String> getDefaultStrIds() {
        // The return type is the concrete ArrayList, holding the same 12 ids as strings.
        int[] ids = getDefaultIds();
        ArrayList<String> temps = new ArrayList<>();
        for (int id : ids) {
            temps.add(String.valueOf(id));
        }
        return temps;
    }

    //详情界面默认前面固定的几个个，格式是和部位一致
    public static int[] getDetailDefaultIndex() {
        // These are the 12 default ids in the same order, with WaitsButtRatio appended as a 13th
        // entry.
        return new int[]{Head, Neck, Shoulder, Chest, Waist, Hip, ArmLeft, ArmRight, ThighLeft, ThighRight,
        CalfLeft, CalfRight , WaitsButtRatio};
    }

    //标准部位id
    public static List<Integer> getStandardIds() {
        // Arrays.asList gives a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException. Its 11 ids are the same set as getRangeTypeList, in a
        // different order.
        return Arrays.asList(Shoulder, Chest, Waist, Hip, ArmLeft, ArmRight, ThighLeft, ThighRight,
                CalfLeft, CalfRight ,WaitsButtRatio);
    }

    /**
     * Each of the 12 default ids is wrapped in a part that has only its type_id set, in
     * getDefaultIds order.
     */
    public static List<ICAFGirthPart> getDefaultTypeList() {
        int[] ids = getDefaultIds();
        List<ICAFGirthPart> temps = new ArrayList<>();
        for (int id : ids) {
            temps.add(new ICAFGirthPart(id));
        }
        return temps;
    }

    public static List<ICAFGirthPart> getAllTypeList() {
        // This is the only list here that holds CustomPart; it has 14 entries and leaves out
        // Score.
        int[] ids = {Head, Neck, Shoulder, Chest, ArmLeft, ArmRight, Waist, Hip, ThighLeft, ThighRight,
                CalfLeft, CalfRight, CustomPart, WaitsButtRatio};
        List<ICAFGirthPart> temps = new ArrayList<>();
        for (int id : ids) {
            temps.add(new ICAFGirthPart(id));
        }
        return temps;
    }

}
