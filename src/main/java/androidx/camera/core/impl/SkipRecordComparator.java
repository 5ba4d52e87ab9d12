package androidx.camera.core.impl;

import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.Comparator;

/**
 * Orders skip records oldest first (kind 3: the export sheet's rows).
 */
public final class SkipRecordComparator implements Comparator {
    public final int kind;

    public SkipRecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((ICAFSkip) obj).getMeasure_time(), ((ICAFSkip) obj2).getMeasure_time());
    }
}
