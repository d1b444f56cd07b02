/*
 * Ascending comparator for timestamp Longs, used to sort CompleteWithinTimespanObjective's stamps;
 * compare(5, 9) is negative, so older stamps come first.
 */
package com.meldelix.gems;

import java.util.Comparator;

class TimestampComparator implements Comparator {
    final CompleteWithinTimespanObjective owner;

    TimestampComparator(CompleteWithinTimespanObjective owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((Long)o1, (Long)o2);
    }

    public int compareValues(Long a, Long b) {
        if (a == b) {
            return 0;
        } else {
            return Long.compare(a, b);
        }
    }
}
