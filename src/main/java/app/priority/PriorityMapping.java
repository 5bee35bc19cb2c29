package app.priority;

import android.util.SparseArray;

import androidx.activity.p_2;

import f2.d_2;

import java.util.HashMap;

/**
 * Two-way lookup between priorities and integer codes. The static block fills both tables, so the
 * tables stay inverse of each other.
 */
public final class PriorityMapping {

    public static final HashMap<d_2, Integer> valueByPriority = new HashMap<>();
    public static final SparseArray<d_2> priorityByValue = new SparseArray<>();

    static {
        valueByPriority.put(d_2.DEFAULT, 0);
        valueByPriority.put(d_2.VERY_LOW, 1);
        valueByPriority.put(d_2.HIGHEST, 2);

        // priorityByValue is built from valueByPriority, so a code added above also becomes
        // readable by fromValue.
        for (d_2 priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(d_2 priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Only the codes 0, 1 and 2 are accepted. Any other int throws.
     */
    public static d_2 fromValue(int value) {
        d_2 priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(p_2.e("Unknown Priority for value ", value));
        }
        return priority;
    }
}
