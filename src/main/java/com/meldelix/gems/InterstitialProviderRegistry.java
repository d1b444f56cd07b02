/*
 * Holds one eagerly created registry that builds and caches an interstitial provider for each
 * network name.
 */
package com.meldelix.gems;

import android.content.Context;

import java.util.HashMap;

public class InterstitialProviderRegistry
{
  private static InterstitialProviderRegistry instance = new InterstitialProviderRegistry();
  static String logTag = "NexageInterstitialProvider";

  HashMap<String, InterstitialProvider> providers = new HashMap<>(10);

  public static InterstitialProviderRegistry getInstance() {
    return instance;
  }

  // Providers are created on first request and cached by network name.
  public InterstitialProvider getProvider(String name, Context context, boolean sdkNetworkMode)
  {
    InterstitialProvider provider = this.providers.get(name);
    if (provider != null) {
      return provider;
    }
    // In SDK network mode, each supported name gets its SDK provider; otherwise RTB gets the RTB
    // provider and any other name the default one. The mode is not part of the cache key, so after
    // getProvider("RTB", ctx, false), a later call with true still returns the RTB provider.
    if (sdkNetworkMode) {
      if ("ADMOB".equals(name))
        provider = new GoogleInterstitialProvider();
      else if ("GREYSTRIPE".equals(name))
        provider = new GreystripeInterstitialProvider();
      else if ("INMOBI".equals(name))
        provider = new InMobiInterstitialProvider();
      else if ("ADCOLONY".equals(name))
        provider = new AdColonyInterstitialProvider();
      else if ("CHARTBOOST".equals(name))
        provider = new ChartboostInterstitialProvider();
      else
        NexageLog.error(logTag, "Network '" + name + "' is not supported");
    }
    else if ("RTB".equals(name)) {
      provider = new RtbInterstitialProvider();
    } else {
      provider = new DefaultInterstitialProvider();
    }
    // An unsupported name stores null, so each later call misses the cache, logs again and returns
    // null.
    this.providers.put(name, provider);
    return provider;
  }
}
