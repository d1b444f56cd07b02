package com.meldelix.gems;

/** An activity that its fragment tells of an event: the position and id of what was picked. */
public interface FragmentHost {
    /** Returns whether the host handled the event. */
    boolean onFragmentEvent(int position, long id);
}
