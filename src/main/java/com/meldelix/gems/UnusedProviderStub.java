/*
 * Declares a package-private class with no fields or methods.
 */
package com.meldelix.gems;

class UnusedProviderStub {
}
