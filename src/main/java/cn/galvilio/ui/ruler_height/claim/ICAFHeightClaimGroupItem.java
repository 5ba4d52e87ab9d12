package cn.galvilio.ui.ruler_height.claim;

import java.util.ArrayList;

/**
 * The unclaimed height rows of one measurement date.
 */
public class ICAFHeightClaimGroupItem {
    public String date;
    public ArrayList<ICAFHeightClaimItem> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
