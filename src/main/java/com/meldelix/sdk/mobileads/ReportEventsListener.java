package com.meldelix.sdk.mobileads;

/** Told the outcome of an event report; no member of it is called yet. */
interface ReportEventsListener {
}
