/*
 * Cooldown checker that keeps keys unchanged and reports a key as cooling down only while the base
 * check says so and checkWindow with two hours (7,200,000 ms) does not.
 */
package com.meldelix.gems;

public class TwoHourCooldownChecker extends CooldownChecker {

    @Override
    protected String normalizeKey(String key, boolean reset) {
        return key;
    }

    @Override
    public boolean isCoolingDown(String key, boolean reset) {
        boolean coolingDown = super.isCoolingDown(key, reset);

        if (coolingDown) {
            if (checkWindow(key, reset, 2 * 1000 * 60 * 60L)) {
                coolingDown = false;
            }
        }
        return coolingDown;
    }

}
