package app.height;

import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.Comparator;

/** Orders height and girth records by measure time, oldest first, as the exports list them. */
public final class HeightRecordComparator implements Comparator<ICAFHeight> {

    @Override
    public final int compare(ICAFHeight first, ICAFHeight second) {
        return Long.compare(first.getMeasure_time(), second.getMeasure_time());
    }
}
