/*
 * Stores a weighing reminder's time, day list, message and open flag. lastReminderTimer is left
 * out of fastjson output, so it never appears in the serialized JSON. toString prints every field
 * under an ICAFWeightingReminder label.
 */
package settings;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class WeighingReminder {
    public String time;
    public List<Integer> date;
    public String reminderMessage;
    public String isOpen;

    /**
     * serialize = false keeps this value out of fastjson output.
     */
    @JSONField(serialize = false) public long lastReminderTimer;

    @Override public final String toString() {
        return "ICAFWeightingReminder{" + "time='" + time + '\'' + ", date=" + date +
                ", reminderMessage='" + reminderMessage + '\'' + ", isOpen='" + isOpen + '\'' +
                ", lastReminderTimer=" + lastReminderTimer + '}';
    }
}
