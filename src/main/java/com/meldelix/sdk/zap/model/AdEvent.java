package com.meldelix.sdk.zap.model;

/** A tracking event that the remote ad service reports; no member of it is used yet. */
public class AdEvent {
}
