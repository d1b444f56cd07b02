/*
 * Holds one ad's state and reports its events: the fetched markup, its size, view and listener
 * references, and displays and clicks sent through an AdReport. An AdController delegate supplies
 * the placement id. Whether the delegate's getAdDelegate() returns a value decides if the ad fills
 * its parent and if listener callbacks are suppressed. Subclasses supply createLayout and may
 * override loadHtml, applyStyle, isReady and handleIntent. The static helpers convert colors to
 * hex text and back.
 */
package com.meldelix.gems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nexage.android.NexageActivity;
import com.nexage.android.NexageAdView;

/**
	   * Ad abstraction base class
	   */

public abstract class AbstractAd {
		  /**
		   * May be null; each reporting method checks for null first, but reportError calls it
		   * directly and so needs it set.
		   */
		  public final AdReport reporter;

		  protected AdController adDelegate;
		  
		  /**
		   * The reporter is flushed at once when the delegate already has a delegate view. The
		   * delegate may be null here, since HtmlAd passes null, but every method that reads
		   * adDelegate needs it set by then.
		   */
		  protected AbstractAd(AdController delegate, AdReport reporter) {
		    adDelegate = delegate;
		    this.reporter = reporter;
		    if (reporter != null && adDelegate != null && adDelegate.getAdDelegate() != null) {
		      reporter.flush();
		    }
		  }
		  
		  public void requestAd()
		  {
		    // Registers this ad with the delegate, so adDelegate must be non-null by this call.
		    adDelegate.setAdListener(this);
		  }
		  
		  public void attach(NexageActivity activity) {
		  }
		  
		  /**
		   * Configuration
		   */
		  
		  public AdTag adSettings;
		  public void setAdSettings(AdTag settings)
		  {
		    adSettings = settings;
		  }
		  
		  public String getPlacementId() {
		    return adDelegate.getPlacementId();
		  }

		  // The position name, which the ad logs under.
		  public String getLogTag() {
		    return getPlacementId();
		  }

		  // True for rich-media (ORMMA or MRAID) markup.
		  public boolean isRichMedia() {
		    // Passes the current markup to the static check, so the result is false until html is
		    // set.
		    return isRichMedia(html);
		  }

		  static boolean isRichMedia(String html) {
		    // The matches are case-sensitive substrings: markup containing "ormma" or "mraid.js"
		    // anywhere counts as rich media.
		    return html != null && (html.indexOf("ormma") != -1 || isMraid(html));
		  }

		  public String getOperatorInfo() {
		    return AdController.getNetworkOperator();
		  }
		  
		  /**
		   * Ad result
		   */
		  
		  protected String html;
		  public String getHtml() {
			  return html; 
		  }
		  
		  
		  protected AdLayout		adLayout;

		  // Ads with a delegate view fill their parent.
		  protected int width, height;
		  public int getWidth() {
		    // Example: with no delegate view and setSize(320, 50), getWidth returns 320; with a
		    // delegate view it returns MATCH_PARENT whatever size was set.
		    return (adDelegate.getAdDelegate() != null) ? ViewGroup.LayoutParams.MATCH_PARENT : width; 
		  }
		  public int getHeight() {
		    return (adDelegate.getAdDelegate() != null) ? ViewGroup.LayoutParams.MATCH_PARENT : height; 
		  }  
		  public void setSize(int width, int height) {
		    this.width = width;
		    this.height = height;
		  }
		  
		  protected NexageAdView		adView;
		  
		  public NexageAdView getAdView() {
		 	return adView;
		  }
		  
		  public void setAdView(NexageAdView adView) {
		 	this.adView = adView;
		  }     
		  
		  protected NexageAdViewListener	listener;
		  
		  public NexageAdViewListener getListener()
		  {
		    return listener;
		  }
		  
		  public void setListener(NexageAdViewListener listener)
		  {
		    this.listener = listener;
		  }
		  
		  protected AdView	adListener;
		  
		  public void setAdListener(AdView listener) {
			this.adListener = listener;
		  }
		  
		  public AdView getAdListener() {
			  // adSettings is read without a null check whenever there is no delegate view, so it
			  // must be set before this call in that case.
			  if (adDelegate.getAdDelegate() == null && !adSettings.suppressListener) {
				  return adListener;
			  }
			  
			  return null;
		  }
		  
		  /**
		   * Ad load state
		   */
		  public AdInfo loadTask;
		  /**
		   * Volatile so that a load finished on one thread is seen by readers on another.
		   */
		  public volatile boolean loaded = false;
		  
		  /**
		   * Tracking
		   */
		  protected final long createdAt = ActivityConfigurator.now();

		  private String trackingKey;
		  private String trackingValue;
		  /**
		   * The pair is used only when both halves are non-empty. It is then copied into each
		   * ReportEvent and DisplayEvent built after this call.
		   */
		  public void setTracking(String key, String value)
		  {
		    trackingKey = key;
		    trackingValue = value;
		  }

		  public void flushReports() {
		    if (reporter != null) {
		      reporter.flush();
		    }
		  }
		  
		  public boolean isReady() {
			return false;
		 }
		  
		  /**
		   * html-destined ads
		   */
		  public int loadHtml(String contents) {
			  return 0;
		  }
		  
		  
		  /**
		   * 
		   * @see NexageAdView
		   * 
		   * Managed layout
		   */
		  public abstract AdLayout createLayout(Activity context);
		  
		  protected long delay;
		  public void setDelay(long delay) {
		    this.delay = delay;
		  }
		  
		  protected void reportEvent(int event, AdTag settings) {
		    if (reporter != null) {
		      // Each event carries createdAt and the delay current at this moment, so setDelay
		      // must run before reportEvent for the delay to be recorded.
		      ReportEvent ev = new ReportEvent(event, createdAt, settings);
		      
		      if (!TextUtils.isEmpty(trackingKey) && !TextUtils.isEmpty(trackingValue)) {
		        reporter.addTracking(trackingKey, trackingValue);
		        ev.trackingKey = trackingKey;
		        ev.trackingValue = trackingValue;
		      }
		      ev.setDelay(delay);
		      reporter.addEvent(ev);
		    }
		  }
		  
		  // Handles ad intents; the default leaves them unhandled and returns false.
		  public boolean handleIntent(Intent intent) {
		      return false;
		  }
		  
		  public boolean reportClick() {
		    if (reporter != null) {
		      // With no load task, a click event is built and the result of addClickEvent is
		      // returned. With a load task, the task is passed to addDisplayTask and the method
		      // returns false.
		      if (loadTask == null) {	
		        AdClickEvent event = new AdClickEvent(reporter.reportId,
		            adSettings == null ? null : adSettings.tagId, reporter.getSequence());
		        return ActivityConfigurator.addClickEvent(reporter, event);
		      }
		      else {
		        NexageLog.debug("Ad.addDisplayToReport using Task");
		        ActivityConfigurator.addDisplayTask(reporter, this.loadTask);
		      }
		    }
		    return false;
		  }
		  
		  /**
		   * Synchronized, so concurrent display reports for one ad run one at a time. The event is
		   * returned only on the no-task path; the method returns null with a task or with no
		   * reporter.
		   */
		  public synchronized DisplayEvent reportDisplayEvent() {
		    if (reporter != null) {
		      if (loadTask != null) {
		        NexageLog.debug("Ad.addDisplayToReport using Task");
		        ActivityConfigurator.addTask(reporter, this.loadTask);
		      }
		      else {
		        DisplayEvent event = new DisplayEvent(reporter.reportId,
		            adSettings == null ? null : adSettings.tagId);
		        if (!TextUtils.isEmpty(trackingKey) && !TextUtils.isEmpty(trackingValue))
		          event.setTracking(trackingKey, trackingValue);
		        ActivityConfigurator.addDisplayEvent(reporter, event);
		        return event;
		      }
		    }
		    return null;
		  }
		  
		  public void applyStyle(Integer background, Integer foreground, String align) {
		  }
		  
		  /**
		   * Writes the prefix and "#RRGGBB" and drops the alpha byte; a null color writes nothing.
		   * Example: 0xFF336699 gives "#336699". One two-char buffer serves all three bytes
		   * because each append copies its characters immediately.
		   */
		  protected static void appendColor(StringBuffer sb, String prefix, Integer color) {
		    if (color != null) {
		      sb.append(prefix).append("#");
		      char[] hex = new char[2];
		      sb.append(toHex((color.intValue() & 0xff0000) >> 16, hex));
		      sb.append(toHex((color.intValue() & 0xff00) >> 8, hex));
		      sb.append(toHex(color.intValue() & 0xff, hex));
		    }
		  }
		  
		  public static boolean isMraid(String adset){
			    return (adset != null) && (adset.indexOf("mraid.js") != -1);
			  }
		  
		  public void attachView(NexageAdView view) {
		    if (reporter != null) {
		      reporter.attachView(view);
		    }
		  }
		  
		  // Parses a "#RRGGBB"-style value, skipping the first character.
		  @SuppressLint("DefaultLocale")
		  public static int parseHex(String hex) {
		    // Example: "#1a2B3c" skips the '#', upper-cases each character and shifts in one hex
		    // digit per 4 bits, giving 0x1A2B3C.
		    int s = 0;
		    for (int i = 1; i < hex.length(); i++)
		      s = (s << 4) | "0123456789ABCDEF".indexOf(hex.toUpperCase().charAt(i));
		    return s;
		  }
		  
		  public static char[] toHex(int value, char[] sb) {
		    // Only the low byte is used: 0x3C gives '3' then 'C', and higher bits are masked off.
		    sb[0] = "0123456789ABCDEF".charAt((value & 0xf0) >> 4);
		    sb[1] = "0123456789ABCDEF".charAt(value & 0xf);
		    return sb;
		  }

		public boolean hasDelegateView() {
			// getWidth, getHeight and getAdListener use this same test to choose fill-parent
			// sizing and listener suppression.
			return adDelegate.getAdDelegate() != null;
		}

		public void reportError(String message)
		{
			reporter.reportError(message);
		}
}
