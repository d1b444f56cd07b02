package com.meldelix.sdk.mobileads;

/** The service the remote ad service reports through; no member of it is used yet. */
interface AdReportService {
}
