/*
 * Holds three long values in public mutable fields with private getters; there is no equals or
 * hashCode, so instances compare by identity.
 */
package pe.rendarex.stats.entity;

public final class LongTriple {
    public long first;
    public long second;
    public long third;

    public LongTriple(long first, long second, long third) {

        this.first = first;
        this.second = second;
        this.third = third;
    }

    private long getFirst() {
        return first;
    }

    private long getSecond() {
        return second;
    }

    private long getThird() {
        return third;
    }
}
