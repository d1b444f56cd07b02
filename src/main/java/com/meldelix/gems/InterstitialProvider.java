/*
 * The contract each ad network implements: request an ad for a context, show it, and cancel.
 */
package com.meldelix.gems;

import android.content.Context;

public abstract interface InterstitialProvider
{
  public abstract void getAd(Context context, AdInfo adInfo);

  public abstract void display(AdInfo adInfo);

  public abstract void cancel();
}
