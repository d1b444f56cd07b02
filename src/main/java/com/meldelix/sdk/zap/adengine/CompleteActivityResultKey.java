package com.meldelix.sdk.zap.adengine;

/**
 * This is the key of the reward object inside the response data.
 */
interface CompleteActivityResultKey {
  String Reward = "reward";  // result of type struct
}
