package com.meldelix.gems;

/** An amount of a resource that a catalogue item grants, e.g. 500 coins. */
public class ItemQuantity {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
