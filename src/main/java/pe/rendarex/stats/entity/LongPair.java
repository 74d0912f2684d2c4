/*
 * Holds two long counters with value equality, round-tripping through a two-element JSON array,
 * and a guarded subtraction. ZERO and UNKNOWN are shared instances for (0,0) and (-1,-1); their
 * fields are public, so callers must not assign to them. subtract returns null, a fresh copy of
 * its first argument, the shared ZERO or a new difference, depending on its inputs.
 */
package pe.rendarex.stats.entity;

import org.json.JSONArray;
import org.json.JSONException;

public final class LongPair {
    public long first;
    public long second;

    public static final LongPair ZERO = new LongPair(0, 0);
    public static final LongPair UNKNOWN = new LongPair(-1, -1);

    /**
     * Used by subtract so callers get a new object rather than the argument they passed in.
     */
    private LongPair(LongPair source) {
        this(source.first, source.second);
    }

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    private long getFirst() {
        return first;
    }

    private long getSecond() {
        return second;
    }

    /**
     * Adds field by field; sums wrap around on long overflow, as Java arithmetic does.
     */
    private LongPair add(LongPair longPair) {
        long first = this.first + longPair.first;
        long second = this.second + longPair.second;
        return new LongPair(first, second);
    }

    /**
     * Yields text such as "[10,5]", which fromJson reads back into an equal pair.
     */
    public final String toJson() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(first);
        jsonArray.put(second);
        return jsonArray.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LongPair longPair = (LongPair) o;

        if (first != longPair.first) return false;
        return second == longPair.second;

    }

    @Override
    public final int hashCode() {
        // Folds each 64-bit value into 32 bits by XOR-ing its high and low halves, the same way
        // Long.hashCode does, then combines the two results.
        int result = (int) (first ^ (first >>> 32));
        result = 31 * result + (int) (second ^ (second >>> 32));
        return result;
    }

    public static LongPair fromJson(String json) {
        LongPair longPair = null;
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                // A short array or a non-numeric element throws JSONException, so the method
                // returns null.
                longPair = new LongPair(jsonArray.getLong(0), jsonArray.getLong(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return longPair;
    }

    /**
     * Examples: (10,5) minus (4,5) gives (6,0); (3,5) minus (4,1) gives a copy of (3,5) because
     * the first difference is negative; (4,5) minus (4,5) gives ZERO.
     */
    public static LongPair subtract(LongPair longPair1, LongPair longPair2) {
        if (longPair1 == null) {
            return null;
        }

        // With nothing to subtract, the result is an independent copy of the first pair.
        if (longPair2 == null) {
            return new LongPair(longPair1);
        }

        long first = longPair1.first - longPair2.first;
        if (first < 0) {
            return new LongPair(longPair1);
        }

        long second = longPair1.second - longPair2.second;
        if (second < 0) {
            return new LongPair(longPair1);
        } else {
            // Both differences are non-negative at this point, so this matches only when both are
            // zero, and the shared ZERO instance is returned.
            if (first <= 0 && second <= 0) {
                return ZERO;
            }

            return new LongPair(first, second);
        }
    }
}
