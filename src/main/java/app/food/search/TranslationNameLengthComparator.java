/*
 * Orders translations by name length, shortest first. Equal lengths compare as equal, so a stable
 * sort keeps their input order.
 */
package app.food.search;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

import java.util.Comparator;

public final class TranslationNameLengthComparator implements Comparator<ICAFFoodTranslation> {

    @Override
    public int compare(ICAFFoodTranslation translation1, ICAFFoodTranslation translation2) {
        return translation1.getName().length() - translation2.getName().length();
    }
}
