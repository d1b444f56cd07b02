/*
 * String keys read from a response's reward object.
 */
package com.meldelix.sdk.zap.adengine;

interface IncentivizedRewardJsonKey {
  String Type = "type";
  String Value = "value";
}
