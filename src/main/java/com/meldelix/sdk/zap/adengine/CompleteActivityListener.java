/*
 * Callback receiving either the parsed reward or an error message.
 */
package com.meldelix.sdk.zap.adengine;

import com.meldelix.sdk.zap.model.IncentivizedReward;

public interface CompleteActivityListener
{
  void onCompleteActivitySuccess( IncentivizedReward reward );
  void onCompleteActivityFailure( String errMsg );
}
