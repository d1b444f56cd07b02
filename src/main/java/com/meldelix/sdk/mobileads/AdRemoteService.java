/*
 * Package-private contract for the remote ad engine. It selects ads for zone ids with targeting
 * parameters and a maximum count, reports events, reads and writes attributes and completes
 * incentivized activity, and each of these calls takes a listener for its result. It also declares
 * the same global-parameter and URL-override methods as AdFactory.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.zap.adengine.CompleteActivityListener;
import com.meldelix.sdk.zap.model.AdEvent;
import com.meldelix.sdk.zap.model.IncentivizedCredit;

import java.util.List;
import java.util.Map;
import java.util.Set;

interface AdRemoteService extends AdService {
    /**
     * The report service is injected separately from construction.
     */
    void setReportService(AdReportService reportService);
    void selectAds(List<String> zoneIds, String customString, AdTargetingParameters parameters, int maxCount, SelectAdsListener listener);
    void reportEvents(List<AdEvent> events, ReportEventsListener listener);
    void getAttributes(Set<String> attributesToRetrieve, GetAttributesListener listener);
    void setAttributes(Map<String, Object> attributesToSet, SetAttributesListener listener);
    void completeActivity(Context context, IncentivizedCredit creditToSend, CompleteActivityListener listener);

    void addGlobalContextParameter(String name, AdTargetingValue value);
    void removeGlobalContextParameter(String name);
    void removeAllGlobalContextParameters();

    void setAdEngineUrlOverride(String url);
}
