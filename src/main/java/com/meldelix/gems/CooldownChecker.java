package com.meldelix.gems;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per key, when something last happened, so that it is not repeated too soon. A key
 * that was never stamped is not cooling down.
 */
public abstract class CooldownChecker {
    private final Map<String, Long> stamps = new HashMap<String, Long>();

    /** The key the time is kept under. */
    protected abstract String normalizeKey(String key, boolean reset);

    /** Whether the key was stamped before; with reset, a key seen the first time is stamped now. */
    public synchronized boolean isCoolingDown(String key, boolean reset) {
        String normalized = normalizeKey(key, reset);
        if (stamps.containsKey(normalized)) {
            return true;
        }
        if (reset) {
            stamps.put(normalized, System.currentTimeMillis());
        }
        return false;
    }

    /** Whether windowMs has passed since the key's stamp; with reset, an elapsed key is restamped. */
    protected synchronized boolean checkWindow(String key, boolean reset, long windowMs) {
        String normalized = normalizeKey(key, reset);
        Long last = stamps.get(normalized);
        long now = System.currentTimeMillis();
        boolean elapsed = last == null || now - last >= windowMs;
        if (elapsed && reset) {
            stamps.put(normalized, now);
        }
        return elapsed;
    }
}
