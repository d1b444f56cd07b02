/*
 * Base for the app's server commands. It adds HTTP headers, URL building, session cookie handling,
 * client version parsing and the mapping of HTTP statuses to ErrorCode values on top of
 * BaseCommand. Subclasses supply a BaseRequest from createRequest, and those requests call
 * buildUrl, which always runs addDeviceTokens. setRequestHeaders sends the shared session cookie
 * and readResponseHeaders replaces it, both under a lock on ServerCommand.class because the cookie
 * value is static. processStatus records errorType, and deliverResult reports that type to the
 * callback.
 */
package com.meldelix.gems;

import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

public abstract class ServerCommand<Result> extends BaseCommand<Result> {

	private static final String LOG_TAG = ServerCommand.class.getSimpleName();

	protected long userId;
	protected String authToken;
	protected String requestKey;
	/**
	 * These four fields are set only by parseClientVersion from a Client-Version response header,
	 * and deliverProgress passes them to the callback.
	 */
	protected int clientMajorVersion;
	protected int clientMinorVersion;
	protected boolean useSecureSession;
	protected boolean clientFlag;
	protected boolean useAccessToken;
	protected boolean cancelled;
	protected WFGameCreationType creationType;

	/**
	 * Holds the ErrorCode chosen by getErrorType in processStatus, or the one given to setError.
	 * It is what the callback receives in place of the numeric errorCode.
	 */
	protected ErrorCode errorType;
	protected RequestCallback<Result> callback;
	protected String sessionCookie = null;

	/**
	 * Static, so one session cookie is shared by every command. It is read and written only inside
	 * blocks synchronized on ServerCommand.class.
	 */
	private static String sessionCookieValue = null;

	/**
	 * Expects four comma-separated fields: major, minor, secure flag and client flag. For example,
	 * "3, 7, 1, 0" gives major 3, minor 7, useSecureSession true and clientFlag false. A flag
	 * counts as set only when it is exactly 1 after trimming.
	 */
	protected void parseClientVersion(String clientVersion) {
		if (null != clientVersion) {
			int commaPos1 = clientVersion.indexOf(",");
			String majorVersion = clientVersion.substring(0, commaPos1).trim();
			clientVersion = clientVersion.substring(commaPos1 + 1, clientVersion.length());
			int commaPos2 = clientVersion.indexOf(",");
			String minorVersion = clientVersion.substring(0, commaPos2).trim();
			clientVersion = clientVersion.substring(commaPos2 + 1, clientVersion.length());
			int commaPos3 = clientVersion.indexOf(",");
			String secureFlag = clientVersion.substring(0, commaPos3).trim();
			clientVersion = clientVersion.substring(commaPos3 + 1, clientVersion.length());
			// Whatever follows the third comma, once trimmed, becomes the client flag text.
			String clientFlagStr = clientVersion.substring(0, clientVersion.length()).trim();

			clientMajorVersion = Integer.valueOf(majorVersion);
			clientMinorVersion = Integer.valueOf(minorVersion);
			useSecureSession = secureFlag.equals("1");
			clientFlag = clientFlagStr.equals("1");
		}
	}

	/**
	 * Saves the session cookie off the connection if it is set.
	 * 
	 * @param sessionCookieHeaderVal
	 *            cookie header object, may be NULL
	 * @return true if a session cookie was found
	 */
	protected boolean saveSessionCookie(final String sessionCookieHeaderVal) {
		if (sessionCookieHeaderVal == null) {
			return false;
		}

		final String sessionKey = "_CWFServer_session";
		boolean sessionCookieFound = false;

		// The lock is needed because sessionCookieValue is static and is also read and filled in
		// setRequestHeaders.
		synchronized (ServerCommand.class) {
			try {
				List<HttpCookie> cookies = HttpCookie.parse(sessionCookieHeaderVal);
				if (cookies != null && cookies.size() > 0) {
					// Scans the parsed cookies from last to first, so when one header holds
					// several cookies with the session name, the last one wins.
					for (int i = cookies.size() - 1; i >= 0; i--) {
						HttpCookie cookie = cookies.get(i);

						if (sessionKey.equals(cookie.getName())) {
							// Save off the cookie - except if it's the same value that we've already saved.
							if (!cookie.toString().equals(sessionCookieValue)) {
								// Cookie has changed - now save it!
								ServiceLocator.getAuthService().getSession().setUserSessionCookie(cookie.toString());
							}
							// The cached value is refreshed every time, while the auth service's
							// session is written only when the cookie text differs from the cached
							// one.
							sessionCookieValue = cookie.toString();
							sessionCookieFound = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				// Ignore unparseable cookies
			}
		}
		// Returns false when the header is null, cannot be parsed, or holds no cookie with the
		// session name.
		return sessionCookieFound;
	}

	protected ServerCommand(Context context, RequestCallback<Result> callback) {
		super(context);
		// The callback may be null; deliverResult and deliverProgress then skip it.
		this.callback = callback;
		// Default to NOT Sending access token
		this.useAccessToken = false;
		// Default cancelled to false
		this.cancelled = false;
	}

	/**
	 * The token reaches the wire only through getAuthToken in setRequestHeaders, which adds the
	 * Authorization header only when the token is non-null.
	 */
	public void setUserCredentials(long userId, String authToken) {
		this.userId = userId;
		this.authToken = authToken;
	}

	/**
	 * setRequestHeaders calls this method instead of reading the field, so a subclass can override
	 * it to supply a different Authorization value.
	 */
	protected String getAuthToken() {
		return authToken;
	}

	public void setUseAccessToken(boolean sendAccessToken) {
		this.useAccessToken = sendAccessToken;
	}

	/**
	 * The key feeds the payload encryption in RewardEnergyRequest and SpinRequest through
	 * getRequestKey.
	 */
	public void setRequestKey(String key) {
		this.requestKey = key;
	}

	protected boolean isUseAccessToken() {
		return useAccessToken;
	}

	protected String getRequestKey() {
		return this.requestKey;
	}

	private static String getPlatform() {
		return "Android";
	}

	/**
	 * Sets the device headers, the authorization, the access token and the previously established session cookie.
	 * 
	 * @param connection
	 *            HttpURLConnection object
	 */
	@Override
	protected void setRequestHeaders(HttpURLConnection connection) {
		StringBuilder builder = new StringBuilder();

		// The User-Agent is prefix, SKU qualifier, a slash and the version code, with no separator
		// between the prefix and the qualifier.
		builder.append(Analytics.getConfig().getPrefix())
				.append(AppInfo.getAppInfo(AppInfo.getApp()).getAppSkuQualifierString());
		builder.append("/").append(Analytics.getConfig().getVersionCode());
		connection.setRequestProperty("User-Agent", builder.toString());

		connection.setRequestProperty("Device-OS",
				DeviceUtils.getOsName().replace(" ", "%20")); // os version with %20 instead of spaces
		connection.setRequestProperty("Device-Id", DeviceUtils.getDeviceId(context));
		connection.setRequestProperty("Device-Model",
				DeviceUtils.getModel().replace(" ", "%20")); // device model with %20 instead of spaces
		connection.setRequestProperty("Device-Platform", getPlatform());
		connection.setRequestProperty("Cache-Control", "no-cache");
		connection.setRequestProperty("Pragma", "no-cache");

		// Add the Authentication header if needed
		String authToken = getAuthToken();
		if (authToken != null) {
			connection.setRequestProperty("Authorization", authToken);
		}

		// Add the access token if requested and the session is valid
		if (isUseAccessToken() && Analytics.getSession().getAccessToken() != null
				&& Analytics.getSession().isValid()) {
			connection.setRequestProperty("X-Access-Token", Analytics.getSession().getAccessToken());
		}

		// Add the session cookie if needed
		synchronized (ServerCommand.class) {
			// On first use, the shared value is filled from the session store's user session
			// cookie. After that it is not reloaded from the store and is only replaced by
			// saveSessionCookie.
			if (sessionCookieValue == null) {
				sessionCookieValue = ServiceLocator.getSessionStore().getSession().getUserSessionCookie();
			}
			if (sessionCookieValue != null) {
				connection.setRequestProperty("Cookie", sessionCookieValue);
			}
		}
	}

	/**
	 * Reads the client version and the session cookie from the headers returned by the server.
	 * 
	 * @param connection
	 *            connection object
	 */
	@Override
	protected void readResponseHeaders(final HttpURLConnection connection) {
		// The header is parsed only when present, so a command that gets no Client-Version header
		// keeps the version fields at their defaults of 0 and false.
		String clientVersion = connection.getHeaderField("Client-Version");
		if (clientVersion != null) {
			parseClientVersion(clientVersion);
		}

		// Get the cookies from the response
		Map<String, List<String>> headers = connection.getHeaderFields();
		List<String> sessionCookies = null;
		// headers is guarded against null. A missing Set-Cookie entry leaves the count at zero, so
		// the loop below does not run.
		if (headers != null) {
			sessionCookies = headers.get("Set-Cookie");
		}

		int cookieCnt = sessionCookies == null ? 0 : sessionCookies.size();
		// Each Set-Cookie header value goes to saveSessionCookie in order, and later values are
		// skipped once one of them yields the session cookie.
		for (int i = 0; i < cookieCnt; i++) {
			// Stop at the first session cookie found
			if (saveSessionCookie(sessionCookies.get(i))) {
				break;
			}
		}
	}

	/**
	 * Works like the three-argument form, but also appends a raw extra query string without
	 * encoding it. The string follows an ampersand when encoded parameters exist, otherwise a
	 * question mark. For example, path games with no parameters, no device token and extra a=1
	 * gives server/games?a=1.
	 */
	protected String buildUrl(String domain, String path, Map<String, String> urlData, String extraParamString) {
		if (urlData == null) {
			urlData = new HashMap<String, String>();
		}

		// Runs before the empty check, so a device token alone is enough to add a query string. A
		// map passed in by the caller is modified in place.
		addDeviceTokens(urlData);

		StringBuilder builder = new StringBuilder(domain);
		builder.append("/").append(path);
		if (!urlData.isEmpty()) {
			builder.append("?").append(URLEncodedUtils.format(HttpUtils.toNameValuePairs(urlData), "UTF-8"));
			if (extraParamString != null) {
				builder.append("&").append(extraParamString);
			}
		} else if (extraParamString != null) {
			builder.append("?").append(extraParamString);
		}

		return builder.toString();
	}

	/**
	 * Joins domain and path with a slash. When the map is non-empty after device tokens are added,
	 * it appends the UTF-8 form-encoded parameters in the map's iteration order. For example, path
	 * promotions with promotion_identifier=x and no device token gives
	 * server/promotions?promotion_identifier=x.
	 */
	protected String buildUrl(String domain, String path, Map<String, String> urlData) {
		if (urlData == null) {
			urlData = new HashMap<String, String>();
		}
		addDeviceTokens(urlData);

		StringBuilder builder = new StringBuilder(domain);
		builder.append('/').append(path);
		if (!urlData.isEmpty()) {
			builder.append('?').append(URLEncodedUtils.format(HttpUtils.toNameValuePairs(urlData), "UTF-8"));
		}

		return builder.toString();
	}

	@Override
	public void noop() {
	}

	@Override
	public void clearCallback() {
		// After this call, deliverResult and deliverProgress send nothing to a callback, but
		// deliverResult still resets the ServiceLocator.
		callback = null;
	}

	@Override
	public void deliverResult() {
		if (callback != null) {
			if (errorCode != 0) {
				// Broadcast the deauthorization on a 401 if this command allows it
				if (ErrorCode.UnauthorizedAccess == errorType && shouldBroadcastLogout()) {
					// The broadcast action is the application's package name plus
					// .user_deauthorized. It is sent only when errorType is UnauthorizedAccess,
					// which is status 401 in the default mapping, and shouldBroadcastLogout allows
					// it.
					context.sendBroadcast(new Intent(getDeauthorizedAction(context)));
				}

				// errorCode only decides between failure and success; the callback is given
				// errorType and the message.
				callback.onError(0, errorType, errorMessage);
			} else {
				callback.onSuccess(0, result);
			}
		}
		// Runs on every delivery, whether or not a callback is set and whether the command failed
		// or succeeded.
		ServiceLocator.getInstance().reset();
	}

	@Override
	public void deliverProgress() {
		// Progress is sent only when there is no error, and it carries the version fields parsed
		// from the Client-Version header.
		if (callback != null && errorCode == 0) {
			callback.onProgress(0, clientMajorVersion, clientMinorVersion, useSecureSession, clientFlag, result);
		}
	}

	/**
	 * The email must be non-null because it is lower-cased. The hash is the MD5 hex of prefix plus
	 * qualifier, version code and email, joined by a comma and a space, and it stays empty if
	 * hashing throws. The device id is sent twice, once as device_identifier and once as udid.
	 */
	protected Map<String, String> buildDeviceParams(Context context, String email) {
		// Collect and hash some device info
		StringBuilder hashBuilder = new StringBuilder();
		hashBuilder.append(Analytics.getConfig().getPrefix()
				+ AppInfo.getAppInfo(AppInfo.getApp()).getAppSkuQualifierString());
		hashBuilder.append(", ").append(Analytics.getConfig().getVersionCode());
		hashBuilder.append(", ").append(email.toLowerCase());

		String hash = "";
		try {
			hash = CryptoUtils.md5Hex(hashBuilder.toString());
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("device_identifier", DeviceUtils.getDeviceId(context));
		params.put("device_model", DeviceUtils.getModel());
		params.put("client_version", String.valueOf(Analytics.getConfig().getVersionCode()));
		params.put("hash", hash);
		params.put("udid", DeviceUtils.getDeviceId(context));
		return params;
	}

	protected void putIfNotNull(Map<String, String> params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	/**
	 * Returns null for a null list and an empty string for an empty list. For example, [a, b, c]
	 * with a comma delimiter gives a,b,c, and a null element is appended as the text null.
	 */
	protected String joinStrings(List<String> parts, String delimiter) {
		if (parts == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		boolean firstAdd = true;
		for (String part : parts) {
			if (!firstAdd) {
				builder.append(delimiter);
			}
			builder.append(part);
			firstAdd = false;
		}

		return builder.toString();
	}

	/**
	 * Works like joinStrings, but each Long goes through String.valueOf, so a null element also
	 * becomes the text null.
	 */
	protected String joinLongs(List<Long> parts, String delimiter) {
		if (parts == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		boolean firstAdd = true;
		for (Long part : parts) {
			if (!firstAdd) {
				builder.append(delimiter);
			}
			builder.append(String.valueOf(part));
			firstAdd = false;
		}

		return builder.toString();
	}

	/**
	 * The default status mapping. Subclasses handle their own codes first and fall back to this
	 * method. Any unlisted status becomes Unrecognized, and both no connection and timeout map to
	 * NoConnection.
	 */
	protected ErrorCode getErrorType(int statusCode) {
		ErrorCode errorCode;
		switch (statusCode) {
		case 401:
			errorCode = ErrorCode.UnauthorizedAccess;
			break;
		case 418:
			errorCode = ErrorCode.AccountMergeInProgress;
			break;
		case 500:
			errorCode = ErrorCode.InternalServerError;
			break;
		case STATUS_CLIENT_ERROR:
			errorCode = ErrorCode.InternalClientError;
			break;
		case STATUS_NO_CONNECTION:
			errorCode = ErrorCode.NoConnection;
			break;
		case STATUS_TIMEOUT:
			errorCode = ErrorCode.NoConnection;
			break;
		default:
			errorCode = ErrorCode.Unrecognized;
			break;
		}
		return errorCode;
	}

	/**
	 * Keeps the two error fields paired: errorType takes the ErrorCode and errorCode takes its
	 * ordinal, together with the message.
	 */
	protected void setError(ErrorCode errorCode, String errorMessage) {
		this.errorType = errorCode;
		setErrorCode(errorCode.ordinal(), errorMessage);
	}

	@Override
	protected int processStatus(int statusCode) {
		// errorType is computed for every status, successes included, where the default mapping
		// gives Unrecognized. deliverResult reads it only when errorCode is non-zero.
		errorType = getErrorType(statusCode);
		return super.processStatus(statusCode);
	}

	public static String getDeauthorizedAction(Context context) {
		return DeviceInfo.getPackageName(context.getApplicationContext()) + ".user_deauthorized";
	}

	/**
	 * A subclass returns false to keep an UnauthorizedAccess error from broadcasting
	 * deauthorization.
	 */
	protected boolean shouldBroadcastLogout() {
		return true;
	}

	public void setCreationType(WFGameCreationType creationType) {
		this.creationType = creationType;
	}

	public WFGameCreationType getCreationType() {
		return creationType;
	}

	/**
	 * Add the deviceToken query parameter from C2DM and ADM.
	 * 
	 * @param urlData
	 *            The map with existing query parameters
	 */
	protected void addDeviceTokens(Map<String, String> urlData) {
		// C2DM - Add device's device token if available
		if (PushUtils.isC2dmSupported(context)) {
			String c2dmToken = ServiceLocator.getSessionStore().getSession().getC2dmRegistrationId();
			if (c2dmToken != null) {
				urlData.put("device_token", c2dmToken);
			}
		}

		// ADM - Add device's device token if available
		if (ADMAvailability.isADMSupported(context)) {
			// When both C2DM and ADM are supported and both tokens exist, the ADM token is put
			// second, so it overwrites the C2DM token under device_token.
			String admToken = ServiceLocator.getSessionStore().getSession().getADMRegistrationId();
			if (admToken != null) {
				urlData.put("device_token", admToken);
			}
		}
	}
}
