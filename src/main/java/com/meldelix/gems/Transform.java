package com.meldelix.gems;

/**
 * A circuit that changes its CipherState in place. Each circuit class overrides the one form it
 * runs under; the other two do nothing.
 */
interface Transform {

    default void apply(byte[] first, byte[] second) {
    }

    default void transform(byte[] first, byte[] second) {
    }

    default void permute(byte[] first, byte[] second) {
    }
}
