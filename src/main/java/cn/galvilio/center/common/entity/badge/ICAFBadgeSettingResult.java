/*
 * Holds one list of ICAFBadge entries to show as earned, stored and returned by reference.
 */
package cn.galvilio.center.common.entity.badge;

import java.util.List;

/**
 * The medals to show as earned.
 */
public class ICAFBadgeSettingResult {

    private List<ICAFBadge> listBadgeGotShow;

    public List<ICAFBadge> getListBadgeGotShow() {
        return listBadgeGotShow;
    }

    public void setListBadgeGotShow(List<ICAFBadge> listBadgeGotShow) {
        this.listBadgeGotShow = listBadgeGotShow;
    }
}
