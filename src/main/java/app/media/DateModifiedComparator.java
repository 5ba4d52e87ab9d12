package app.media;

import cn.galvilio.component.selectpicture.bean.MediaData;

import java.util.Comparator;

/** Orders media by modification date, newest first, comparing the dates as text. */
public final class DateModifiedComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        MediaData firstMedia = (MediaData) first;
        MediaData secondMedia = (MediaData) second;
        StringBuilder secondDate = new StringBuilder().append(secondMedia.dateModified);
        secondDate.append("");
        // Arguments are swapped so larger text sorts first; dates of equal digit count order as
        // numbers, e.g. 1700000001 before 1700000000.
        return secondDate.toString().compareTo(firstMedia.dateModified + "");
    }
}
