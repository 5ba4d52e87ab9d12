/*
 * Groups keyed maps and item lists into one record that clone can copy. Every field starts null.
 */
package app.weight2;

import cn.galvilio.base.BaseListItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class DataSnapshot implements Cloneable {
    public HashMap<Integer, Integer> intValues = null;
    public HashMap<Integer, String> strings;
    public HashMap<Integer, double[]> doubleArrays;
    public HashMap<Integer, int[]> intArrays;
    public HashMap<Integer, double[]> derivedDoubles;
    public HashMap<Integer, Integer> intByKey;
    public HashMap<Integer, Object> extras;
    public ArrayList<BaseListItem> items;
    public ArrayList<BaseListItem> selectedItems;

    public DataSnapshot() {
        // the created map is not kept
        new HashMap<>();
    }

    @Override
    public DataSnapshot clone() {
        DataSnapshot cls = null;
        try {
            // super.clone copies field references only, so the copy shares its maps and lists with
            // this one. Because the class implements Cloneable, this call does not throw.
            cls = (DataSnapshot) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


        return cls;
    }


}
