package skiphistory;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.ArrayList;

/**
 * A row of the skip history list: a day header (isHeader, children, totals), a record row (skip)
 * or padding. headerPosition is the index of the row's day header while the list is built.
 */
public class SkipEntry extends BaseListItem {
    public String dateKey;
    public ICAFSkip skip;
    public int headerPosition;
    public int totalCount;
    public int totalTime;
    public ArrayList<SkipEntry> children = new ArrayList<>();
    public boolean isHeader;
}
