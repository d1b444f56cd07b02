package com.meldelix.gems;

/** The type of RefreshTask's unused second constructor argument; it declares nothing. */
public class AdViewAccess {
}
