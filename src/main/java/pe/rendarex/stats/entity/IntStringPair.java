/*
 * Pairs an int with a string label and compares by both. fromJson reads a two-element JSON array
 * text, for example [3,"abc"], and returns null for null or unusable input instead of throwing.
 */
package pe.rendarex.stats.entity;

import org.json.JSONArray;
import org.json.JSONException;

public final class IntStringPair {
    public int number;
    public String label;

    public IntStringPair(int number, String label) {
        this.number = number;
        this.label = label;
    }

    private int getNumber() {
        return number;
    }

    private String getLabel() {
        return label;
    }

    private String formatPair() {
        // Gives "[3, abc]" for number 3 and label abc; the label is not quoted.
        return String.format("[%d, %s]", this.number, this.label);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntStringPair intStringPair = (IntStringPair) o;

        if (number != intStringPair.number) return false;
        // Null-aware label comparison: two null labels match.
        return !(label != null ? !label.equals(intStringPair.label) : intStringPair.label != null);

    }

    @Override
    public final int hashCode() {
        // Starts from the number and folds in the label hash, with null as 0, so equal pairs hash
        // alike; for example (1, null) gives 31.
        int result = number;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    public static IntStringPair fromJson(String json) {
        IntStringPair intStringPair = null;
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                // An array with fewer than two elements, or a first element that is not numeric,
                // throws JSONException; the catch leaves the result null.
                intStringPair = new IntStringPair(jsonArray.getInt(0), jsonArray.getString(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return intStringPair;
    }
}
