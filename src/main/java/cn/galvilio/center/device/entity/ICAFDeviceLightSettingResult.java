/*
 * Holds one rope's light effect and can produce an independent copy of it for editing.
 */
package cn.galvilio.center.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The light effect of one rope (by mac): its steps and whether it is on (isOpen 1).
 */
public class ICAFDeviceLightSettingResult implements Cloneable {

    private String mac;
    private List<ICAFDeviceLightSettingItem> datas;
    private int isOpen;

    public ICAFDeviceLightSettingResult() {
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show through here.
     */
    public ICAFDeviceLightSettingResult(String mac, List<ICAFDeviceLightSettingItem> datas, int isOpen) {
        this.mac = mac;
        this.datas = datas;
        this.isOpen = isOpen;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<ICAFDeviceLightSettingItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFDeviceLightSettingItem> datas) {
        this.datas = datas;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * A copy whose steps can be changed without touching this one.
     */
    @Override
    public ICAFDeviceLightSettingResult clone() {
        // Remains null when datas is null, so a copy of an unset result also reports no steps.
        List<ICAFDeviceLightSettingItem> copy = null;
        if (datas != null) {
            copy = new ArrayList<>();
            for (ICAFDeviceLightSettingItem item : datas) {
                // Each step is rebuilt from its colour and rpm, so editing a copied step leaves
                // the original untouched; mac is a String and is shared as is.
                copy.add(new ICAFDeviceLightSettingItem(item.getColor(), item.getRpm()));
            }
        }
        return new ICAFDeviceLightSettingResult(mac, copy, isOpen);
    }

    @Override
    public String toString() {
        // Shows only how many steps there are, not their values; a result from the no-argument
        // constructor prints mac=null isOpen=0 datas=0.
        return "mac=" + mac + " isOpen=" + isOpen + " datas=" + (datas == null ? 0 : datas.size());
    }
}
