/*
 * Checks the reflection wrappers. A typed invoke or get returns the caller's default when the
 * result has a different type. Each failed lookup or call is wrapped in IllegalArgumentException,
 * with the underlying exception as its cause.
 */
package com.meldelix.sdk.zap.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReflectionTest {
    private static void assertRefused(Runnable lookupOrCall, Class<?> cause) {
        try {
            lookupOrCall.run();
            fail();
        } catch (IllegalArgumentException e) {
            // A null cause means only the exception type is checked. The actual cause goes into
            // the assertion message, so a mismatch shows what was wrapped.
            assertTrue(String.valueOf(e.getCause()), cause == null || cause.isInstance(e.getCause()));
        }
    }

    @Test
    public void callsAnswerTheirDefaultForAnotherTypeAndFailuresAreIllegalArguments() {
        ReflectionMethod parse = new ReflectionMethod(Integer.class, "parseInt", String.class);
        assertEquals(7, parse.invokeInt(null, -1, "7"));
        // parseInt returns an int, so the string accessor falls back to its default, none.
        assertEquals("none", parse.invokeString(null, "none", "7"));
        assertEquals(Integer.MAX_VALUE, new ReflectionField(Integer.class, "MAX_VALUE").getInt(null, 0));
        assertEquals("none", new ReflectionField(Integer.class, "MAX_VALUE").getString(null, "none"));

        assertRefused(() -> parse.invokeInt(null, -1, "x"), NumberFormatException.class);
        assertRefused(() -> new ReflectionMethod(null, "parseInt"), null);
        assertRefused(() -> new ReflectionMethod(Integer.class, "parse"), NoSuchMethodException.class);
        assertRefused(() -> new ReflectionField(Integer.class, "MAX"), NoSuchFieldException.class);
        assertRefused(() -> new ReflectionConstructor(Integer.class, Thread.class),
                NoSuchMethodException.class);
        assertRefused(() -> new ReflectionConstructor(Integer.class, String.class).invoke("x"),
                NumberFormatException.class);
    }
}
