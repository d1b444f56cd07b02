/*
 * Orders users with the newest last-active date first, as getSuggestedFriends needs; both users
 * must have a non-null date.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Comparator;

class RecencyComparator implements Comparator {
    final GiftRequestManager owner;

    RecencyComparator(GiftRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLastActive((WFUser)o1, (WFUser)o2);
    }

    public int compareLastActive(WFUser a, WFUser b) {
        // backwards: more recent first
        long timeA = a.getLastGameActiveDate().getTime();
        long timeB = b.getLastGameActiveDate().getTime();
        // With timeA 200 and timeB 100 the result is -1, so a sorts before b.
        return timeB < timeA ? -1 : (timeB == timeA ? 0 : 1);
    }
}
