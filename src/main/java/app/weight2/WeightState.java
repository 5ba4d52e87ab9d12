/*
 * Holds a weight record, its composition, a context, and mutable counters and range fields.
 * getHeight reads straight from weight, so it throws if weight is unset.
 */
package app.weight2;

import android.content.Context;

import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;
import java.util.List;

public final class WeightState {

    public ICAFWeight weight;
    public ICAFComposition composition;
    public Context context;

    public int scrollCount = 0;
    public int lastIndex = -1;

    public boolean ready = false;

    public List<Integer> history;
    public int minValue;
    public int maxValue;
    public int pointCount;
    public HashMap<Integer, Double> valueMap;
    public int state;

    public final int getHeight()
    {
        return weight.getHeight();
    }

}
