/*
 * Runs a reward-backed SMS invite. loadConfig fills the reward, pacing limits, contact cap, promo
 * id and message text from a six-element JSON array, and findContactNumbers uses that cap to
 * gather phone numbers from the contacts provider. sendInvites texts those numbers and registers
 * an SmsSentReceiver, which calls back through onFirstSmsSent and onInvitesSent; subclasses supply
 * performInvite, isPromoAvailable and onRewardGranted. Whether the promo was redeemed is kept as a
 * JSON list of promo ids under "RedeemedPromos" in the current user's custom data, and
 * redeemedState caches that answer between calls.
 */
package com.meldelix.gems;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.meldelix.gems.ui.sms.InviteContactsDialog;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseSmsInvite {
	protected String message;
	protected int maxViews;
	protected int rewardAmount;
	protected int minSecondsBetween;
	protected int maxContacts;
	protected String promoId;
	/**
	 * -1 means not yet looked up; isPromoRedeemed stores 0 or 1 once the user's data holds the
	 * key, and markPromoRedeemed stores 1.
	 */
	protected byte redeemedState = -1;
	/**
	 * Set by sendInvites and cleared by dismissDialog, so a dialog is closed at most once per
	 * send.
	 */
	protected InviteContactsDialog dialog;

	/**
	 * Expects the order [reward, minSecondsBetween, maxViews, maxContacts, promoId, message]; text
	 * that doesn't parse, or an array shorter than six, leaves every field as it was, while a
	 * wrong type partway through keeps the fields already read.
	 */
	public void loadConfig(String configData) {
		try {
			JSONArray json = new JSONArray(configData);
			if(json.length() >= 6) {
				rewardAmount = json.getInt(0);
				minSecondsBetween = json.getInt(1);
				maxViews = json.getInt(2);
				maxContacts = json.getInt(3);
				promoId = json.getString(4);
				message = json.getString(5);
			}
		} catch(JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Makes two passes over the phone table. The first pass is limited to display names containing
	 * family or partner keywords, and the second scans every row to fill up to maxContacts. The
	 * set drops exact duplicate strings, so a number found in both passes counts once. The
	 * returned order follows the HashSet, not the query order. A maxContacts of zero returns an
	 * empty list.
	 */
	public List<String> findContactNumbers(Context context) {
		Set<String> numbers = new HashSet<String>();

		String[] fields = {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER
		};

		// Only the first filter omits the " OR " prefix, so the twelve pieces join into one valid
		// WHERE clause.
		String nameLike1 = buildNameFilter("mom", true);
		String nameLike2 = buildNameFilter("mother", false);
		String nameLike3 = buildNameFilter("dad", false);
		String nameLike4 = buildNameFilter("father", false);
		String nameLike5 = buildNameFilter("sister", false);
		String nameLike6 = buildNameFilter("brother", false);
		String nameLike7 = buildNameFilter("girl", false);
		String nameLike8 = buildNameFilter("gf", false);
		String nameLike9 = buildNameFilter("boy", false);
		String nameLike10 = buildNameFilter("bf", false);
		String nameLike11 = buildNameFilter("baby", false);
		String nameLike12 = buildNameFilter("<3", false);

		Cursor primary = context.getContentResolver().query(
			ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			fields,
			nameLike1 +
				nameLike2 +
				nameLike3 +
				nameLike4 +
				nameLike5 +
				nameLike6 +
				nameLike7 +
				nameLike8 +
				nameLike9 +
				nameLike10 +
				nameLike11 +
				nameLike12,
			null, null);

		int numIndex;
		String number;

		try {
			// The size test runs before each row, so reading stops as soon as maxContacts distinct
			// numbers are held.
			while(primary.moveToNext() && numbers.size() < maxContacts) {
				numIndex = primary.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				number = primary.getString(numIndex);

				if(isValidNumber(number)) {
					numbers.add(number);
				}
			}
		} finally {
			primary.close();
		}

		// With no selection this reads every phone row again, keyword matches included; the set
		// absorbs the repeats.
		Cursor secondary = context.getContentResolver().query(
			ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			fields,
			null,
			null, null);

		try {
			while(secondary.moveToNext() && numbers.size() < maxContacts) {
				numIndex = secondary.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				number = secondary.getString(numIndex);

				if(isValidNumber(number)) {
					numbers.add(number);
				}
			}
		} finally {
			secondary.close();
		}

		return new ArrayList<String>(numbers);
	}

	/**
	 * A number passes only if Android accepts it as an SMS address, it has no leading + other than
	 * +1, and it holds at least ten digits anywhere in the string. For example, "(555) 123-4567"
	 * has ten digits and passes, "+44 20 7946 0000" fails the prefix test, and "555-1234" has only
	 * seven digits.
	 */
	private boolean isValidNumber(String number) {
		if(number == null) {
			return false;
		}

		boolean valid1 = PhoneNumberUtils.isWellFormedSmsAddress(number);
		boolean valid2 = !number.startsWith("+") || number.startsWith("+1");
		boolean valid3 = true;

		int digits = 0;
		for(int i = 0; i < number.length(); i++) {
			if(Character.isDigit(number.charAt(i))) {
				digits++;
			}
		}

		if(digits < 10) {
			valid3 = false;
		}

		return valid1 && valid2 && valid3;
	}

	/**
	 * Example: ("dad", false) yields " OR lower(<display name column>) LIKE '%dad%'", a
	 * case-insensitive substring match; the doubled %% in the pattern produces the literal %
	 * wildcards.
	 */
	private String buildNameFilter(String name, boolean isFirst) {
		return String.format(Locale.ENGLISH,
			"%slower(%s) LIKE '%%%s%%'",
				isFirst ? "" : " OR ",
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				name);
	}

	/**
	 * A null or empty list goes to onNoContacts and registers nothing. Otherwise the receiver is
	 * registered for numbers.size() results before the first message goes out, so no early result
	 * is missed. The message argument is sent, not the message field.
	 */
	public void sendInvites(InviteContactsDialog dialog, List<String> numbers, String message) {
		this.dialog = dialog;

		if(numbers == null || numbers.size() == 0) {
			onNoContacts();
		} else {
			Context context = AppHolder.getInstance().getApplicationContext();
			int numberCount = numbers.size();

			BroadcastReceiver receiver = createSentReceiver(numberCount);
			context.registerReceiver(receiver, new IntentFilter("SMS_SENT"));

			SmsManager sms = SmsManager.getDefault();

			for(String number : numbers) {
				// Every message carries the same "SMS_SENT" broadcast, so the receiver can only
				// count results and can't tell which number each one belongs to.
				sms.sendTextMessage(number, null, message, PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_UPDATE_CURRENT), null);
			}
		}
	}

	protected void dismissDialog() {
		if(dialog != null) {
			dialog.closeDialog();
			dialog = null;
		}
	}

	public BroadcastReceiver createSentReceiver(int expectedCount) {
		return new SmsSentReceiver(this, expectedCount);
	}

	protected void onNoContacts() {

	}

	protected void onInvitesSent(int sent, int failed) {
	}

	/**
	 * Reached through SmsSentReceiver on the first successful send only, which starts the reward
	 * request.
	 */
	protected void onFirstSmsSent(Context context) {
		performInvite(context);
	}

	protected abstract void performInvite(Context context);
	protected abstract boolean isPromoAvailable();
	protected abstract void onRewardGranted();

	/**
	 * isPromoRedeemed is evaluated last, so the user lookup is skipped when there is no telephony
	 * or the promo is unavailable.
	 */
	public boolean canInvite() {
		Context context = AppHolder.getInstance().getApplicationContext();
		boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

		return hasTelephony && isPromoAvailable() && !isPromoRedeemed();
	}

	public String getMessage() {
		return message;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	/**
	 * When the user's data has the key, redeemedState becomes 1 if promoId is already in the list
	 * and 0 otherwise. With no user, or no key, the cache stays -1 and the method returns true, so
	 * an unknown state blocks inviting and the lookup is retried on the next call.
	 */
	protected boolean isPromoRedeemed() {
		// only do this check if the cached state is unknown
		if ( redeemedState < 0 ) {
			WFUser user = ServiceLocator.getUserService().getCurrentUser();
			Map<String, String> customData = (user == null) ? null : user.getCustomData();
			if ( customData != null && customData.containsKey( "RedeemedPromos" ) ) {
				// cache is invalid, use information from the user's custom data
				String promoCSL = customData.get( "RedeemedPromos" );
				redeemedState = (byte)( ( promoCSL != null && addPromoId( promoCSL ) == null ) ? 1 : 0 );
			}
		}
		return ( redeemedState != 0 ); // push invalid state to true
	}

	/**
	 * The cache is set first, so this object reports the promo as redeemed even without a current
	 * user. The server update is sent only when promoId was not already in the stored list.
	 */
	protected void markPromoRedeemed() {
		redeemedState = 1;

		WFUser user = ServiceLocator.getUserService().getCurrentUser();
		if(user != null)
		{
			Map<String, String> customData = user.getCustomData();
			if ( customData == null ) {
				customData = new HashMap<String, String>();
			}
			String ids = addPromoId( customData.get( "RedeemedPromos" ) );
			if (ids != null) {
				customData.put( "RedeemedPromos", ids );
				ServiceLocator.getUserService().updateCustomData(user.getUserId(), customData);
			}
		}
	}

	// returns the updated promo list, or null if the promo is already listed
	private String addPromoId( String promos )
	{
		// Example: a stored list holding "a" with promoId "b" returns the list a, b as JSON text
		// from ConfigUtil.toJson, while promoId "a" returns null. Null input starts from an empty
		// list.
		List promoList = ( promos == null ) ? null : ConfigUtil.toList( JsonParser.parseString( promos ) );
		if ( promoList == null ) {
			promoList = new ArrayList();
		}

		for (int i = ( ( promoList == null ) ? 0 : promoList.size() ) - 1; i >= 0; i-- )
		{
			if ( promoList.get( i ).equals( promoId ) )
			{
				return null;
			}
		}

		promoList.add( promoId );
		return ConfigUtil.toJson( promoList );
	}


	/**
	 * Decides the conditions for displaying the button
	 * @return whether the invite button should be shown
	 */
	public boolean shouldShowInvite() {
		Context context = AppHolder.getInstance().getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("sms-invites", 0);
		int views = prefs.getInt("views", 0);
		// The stored value is in milliseconds and is converted to seconds. With nothing stored,
		// time is measured from zero, so the gap condition passes. Example: last-seen 60 000 ms
		// ago with minSecondsBetween 120 gives 60, so the invite stays hidden.
		int time = (int) ((System.currentTimeMillis() - prefs.getLong("last-seen", 0)) / 1000);

		// views <= maxViews still shows the invite when views equals maxViews.
		return canInvite() && views <= maxViews && time >= minSecondsBetween;
	}

	/**
	 * InviteRewardCallback calls onRewardGranted once the reload succeeds.
	 */
	protected void reloadUserData() {
		ServiceLocator.getDataService().loadUserData(new InviteRewardCallback(this));
	}

	/**
	 * Posts to the UI thread, so this can be called from callbacks on any thread.
	 */
	protected void showToast(int message) {
		UiThread.runOnUiThread(new ToastRunnable(this, message));
	}

}
