/*
 * Orders height, girth part or body index records by time, with the record type and sort direction
 * chosen by the kind given at construction.
 */
package app.height.claim;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;

import java.util.Comparator;

public final class ClaimSortComparator implements Comparator {
    public final int kind;

    public ClaimSortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Kind 0 sorts heights newest first and kind 1 sorts girth parts newest first by update
        // time. Kind 2 and every other value sort body index records oldest first. For kind 0,
        // measure times 100 and 200 give 200 - 100 = 100, a positive result, so the older record
        // is placed after the newer one.
        switch (this.kind) {
            case 0:
                ICAFHeight iCAFHeight = (ICAFHeight) obj;
                ICAFHeight iCAFHeight2 = (ICAFHeight) obj2;
                return (int) (iCAFHeight2.getMeasure_time() - iCAFHeight.getMeasure_time());
            case 1:
                ICAFGirthPart iCAFGirthPart = (ICAFGirthPart) obj;
                return ((ICAFGirthPart) obj2).getUpdate_time() - iCAFGirthPart.getUpdate_time();
            case 2:
                ICAFBodyIndexInfo iCAFBodyIndexInfo = (ICAFBodyIndexInfo) obj;
                ICAFBodyIndexInfo iCAFBodyIndexInfo2 = (ICAFBodyIndexInfo) obj2;
                return (int) (iCAFBodyIndexInfo.getMeasured_time() - iCAFBodyIndexInfo2.getMeasured_time());
            default:
                ICAFBodyIndexInfo iCAFBodyIndexInfo3 = (ICAFBodyIndexInfo) obj;
                ICAFBodyIndexInfo iCAFBodyIndexInfo4 = (ICAFBodyIndexInfo) obj2;
                return (int) (iCAFBodyIndexInfo3.getMeasured_time() - iCAFBodyIndexInfo4.getMeasured_time());
        }
    }
}
