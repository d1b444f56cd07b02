// Stand-in for the Millennial Media ads SDK: the error a failed request hands its listener.
package com.millennialmedia.android;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
