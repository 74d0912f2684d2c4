/*
 * Keeps a date, an active flag, a label and a list of AppApeStats.Type values, and allows null for
 * the date, the label and the list. addType creates the list on first use and skips types already
 * present, so the list holds no duplicates and keeps insertion order. removeType and containsType
 * treat a null list as empty. createEmpty returns a record with every reference null and active
 * false.
 */
package pe.rendarex.stats.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pe.rendarex.stats.AppApeStats;

public final class TypedRecord {
    public Date date;
    public boolean active;
    public String label;
    public List<AppApeStats.Type> types;

    public TypedRecord(Date date, boolean active, String label, List<AppApeStats.Type> types) {
        this.date = date;
        this.active = active;
        this.label = label;
        // The list is stored by reference, so addType and removeType change the caller's list, and
        // that list must support add and remove.
        this.types = types;
    }

    private Date getDate() {
        return date;
    }

    private boolean isActive() {
        return active;
    }

    private String getLabel() {
        return label;
    }

    private List<AppApeStats.Type> getTypes() {
        return types;
    }

    private void setDate(Date date) {
        this.date = date;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private void setTypes(List<AppApeStats.Type> types) {
        this.types = types;
    }

    private void addType(AppApeStats.Type type) {
        if (this.types == null) {
            this.types = new ArrayList<>();
        }

        // Duplicates are detected with Type's equals.
        if (!this.types.contains(type)) {
            this.types.add(type);
        }
    }

    private void removeType(AppApeStats.Type type) {
        if (this.types != null && this.types.contains(type)) {
            // type is an object, so this calls List.remove(Object) and removes the first matching
            // element, not an index.
            this.types.remove(type);
        }
    }

    public final boolean hasDate() {
        return this.date != null;
    }

    public final boolean containsType(AppApeStats.Type type) {
        // A null list counts as containing nothing.
        return this.types != null && this.types.contains(type);
    }

    private static TypedRecord createEmpty() {
        return new TypedRecord(null, false, null, null);
    }
}
