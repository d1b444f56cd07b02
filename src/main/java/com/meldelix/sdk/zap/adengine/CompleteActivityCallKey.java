package com.meldelix.sdk.zap.adengine;

/**
 * These constants enforce the parameter names
 * used in the AdEngine API.
 */
interface CompleteActivityCallKey {
  /**
   * This is the method name passed to the base constructor.
   */
  String CompleteActivity = "completeActivity";

    // Credit
    String ActivityPayload = "activityPayload";
}
