package app.media;

import cn.galvilio.component.selectpicture.bean.MediaData;

import java.util.Comparator;

/** Orders media by modification date, newest first, comparing the dates as text. */
public final class DateModifiedComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        MediaData mediaData = (MediaData) obj;
        MediaData mediaData2 = (MediaData) obj2;
        StringBuilder append = new StringBuilder().append(mediaData2.dateModified);
        append.append("");
        // Arguments are swapped so larger text sorts first; dates of equal digit count order as
        // numbers, e.g. 1700000001 before 1700000000.
        return append.toString().compareTo(mediaData.dateModified + "");
    }
}
