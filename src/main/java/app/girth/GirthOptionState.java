package app.girth;

import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The girth parts offered on the measuring page with their readings: the device tab's list, its
 * selected option and the ruler's last reading, and the manual tab's list. One shared instance.
 * Show type 0 is not measured yet, 1 measured, 2 being measured.
 */
public final class GirthOptionState {

    public static final GirthOptionState instance = new GirthOptionState();

    /** The device tab's options. */
    public final ArrayList<ICAFGirthOption> deviceOptions = new ArrayList<>();
    /** The manual tab's options. */
    public final ArrayList<ICAFGirthOption> options = new ArrayList<>();
    /** The device option being measured. */
    public ICAFGirthOption currentOption;
    /** The ruler's digits {cm, in}. */
    public int[] precisions = WeightUtils.defaultPrecisions();
    /** The ruler's last reading in mm. */
    public int millimeter;

    public static GirthOptionState getInstance() {
        return instance;
    }

    /**
     * One option per part (the twelve fixed parts, then the account's custom parts), each with the active user's last value as its old value.
     */
    public static ArrayList<ICAFGirthOption> defaultOptions() {
        ArrayList<ICAFGirthOption> list = new ArrayList<>();
        for (ICAFGirthPart part : chosenParts()) {
            ICAFGirthOption option = new ICAFGirthOption(part);
            option.setnOldValue(lastValue(part));
            list.add(option);
        }
        return list;
    }

    /** Orders options as the parts stand: the fixed parts, then the custom parts in the setting's order. */
    public static void sortOptions(List<ICAFGirthOption> list) {
        final List<String> order = new ArrayList<>();
        for (ICAFGirthPart part : chosenParts()) {
            order.add(part.getCombineId());
        }
        Collections.sort(list, (a, b) -> Integer.compare(rank(order, a), rank(order, b)));
    }

    /**
     * Brings both lists in line with the girth setting: options of parts still chosen keep their
     * readings, new parts are added and parts no longer chosen are dropped. The selection is
     * cleared when its part was dropped.
     */
    public void refreshOptions() {
        refresh(deviceOptions);
        refresh(options);
        if (currentOption != null && !deviceOptions.contains(currentOption)) {
            currentOption = null;
        }
    }

    /** Clears the selection and the last reading. */
    public void reset() {
        currentOption = null;
        millimeter = 0;
    }

    /** Makes the option the one being measured (null selects none). */
    public void select(ICAFGirthOption option) {
        currentOption = option;
        if (option != null) {
            option.setnShowType(2);
        }
    }

    /** Position of the selected option in the device list, -1 without one. */
    public int getCurrentIndex() {
        return currentOption == null ? -1 : deviceOptions.indexOf(currentOption);
    }

    /** Waist (type 7) over hip (type 8) from the list's new values, else old values; 0 without both. */
    public static double getWaistHipRatio(List<ICAFGirthOption> list) {
        int waist = 0;
        int hip = 0;
        for (ICAFGirthOption option : list) {
            if (option.getRulerCustomInfo() == null) {
                continue;
            }
            int value = option.getnNewValue() > 0 ? option.getnNewValue() : option.getnOldValue();
            if (option.getRulerCustomInfo().getType_id() == 7) {
                waist = value;
            } else if (option.getRulerCustomInfo().getType_id() == 8) {
                hip = value;
            }
        }
        return waist > 0 && hip > 0 ? AppUtil.roundValue(waist / (double) hip, 2) : 0;
    }

    private void refresh(ArrayList<ICAFGirthOption> list) {
        HashMap<String, ICAFGirthOption> kept = new HashMap<>();
        for (ICAFGirthOption option : list) {
            if (option.getRulerCustomInfo() != null) {
                kept.put(option.getRulerCustomInfo().getCombineId(), option);
            }
        }
        ArrayList<ICAFGirthOption> fresh = defaultOptions();
        for (int i = 0; i < fresh.size(); i++) {
            ICAFGirthOption old = kept.get(fresh.get(i).getRulerCustomInfo().getCombineId());
            if (old != null) {
                // The name may have been edited in the setting.
                old.setRulerCustomInfo(fresh.get(i).getRulerCustomInfo());
                fresh.set(i, old);
            }
        }
        list.clear();
        list.addAll(fresh);
    }

    /** The twelve body parts, then the custom parts of the account setting (the custom parts page). */
    private static List<ICAFGirthPart> chosenParts() {
        ArrayList<ICAFGirthPart> parts = new ArrayList<>();
        HashMap<Integer, Integer> names = GirthDataHelper.getGirthNameResMap();
        for (int typeId = 1; typeId <= 12; typeId++) {
            ICAFGirthPart part = new ICAFGirthPart(typeId);
            part.setType_name(AppUtil.getTranslatedString(names.get(typeId)));
            parts.add(part);
        }
        parts.addAll(ICAFGirthType.getCustomShowPart());
        return parts;
    }

    private static int lastValue(ICAFGirthPart part) {
        ICAFHeight last = ICAFCommonlyCenter.getInstance().getActiveUserGirthLast();
        if (last == null || last.getGirthExt() == null) {
            return 0;
        }
        if (part.getType_id() == 100) {
            for (ICAFGirthPart custom : last.getGirthExt().getList_custom()) {
                if (custom.getCombineId().equals(part.getCombineId())) {
                    return custom.getValue();
                }
            }
            return 0;
        }
        Integer value = GirthDataHelper.getGirthValueMap(last).get(part.getType_id());
        return value == null ? 0 : value;
    }

    private static int rank(List<String> order, ICAFGirthOption option) {
        int index = option.getRulerCustomInfo() == null ? -1 : order.indexOf(option.getRulerCustomInfo().getCombineId());
        return index == -1 ? Integer.MAX_VALUE : index;
    }
}
