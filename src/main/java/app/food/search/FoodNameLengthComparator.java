/*
 * Orders foods by name length, shortest first; names of equal length compare as equal.
 */
package app.food.search;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.Comparator;

public final class FoodNameLengthComparator implements Comparator<ICAFFood> {

    @Override
    public int compare(ICAFFood food1, ICAFFood food2) {
        return food1.getName().length() - food2.getName().length();
    }
}
