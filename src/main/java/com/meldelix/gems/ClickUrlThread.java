/*
 * Thread that sends one HTTP request to a click URL and only logs the response status. Any
 * failure, such as a malformed URL or a timeout, is caught and logged at debug level, so nothing
 * reaches the caller.
 */
package com.meldelix.gems;

import com.nexage.android.internal.NexageAdLayout;

import java.net.HttpURLConnection;
import java.net.URL;

public class ClickUrlThread extends Thread {

    public ClickUrlThread(NexageAdLayout nexageadlayout, String url) {
        super();
        adLayout = nexageadlayout;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            java.net.URL url1 = new URL(url);
            // setFollowRedirects is static, so this turns on redirect following for every
            // HttpURLConnection in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            HttpURLConnection httpurlconnection = (HttpURLConnection) url1.openConnection();
            // Five-second connect and read limits keep the thread from hanging on a slow click
            // server.
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setReadTimeout(5000);
            httpurlconnection.setRequestProperty("Connection", "close");
            httpurlconnection.connect();
            httpurlconnection.setConnectTimeout(30000);
            // getResponseCode waits for the response, so the read timeout applies here.
            NexageLog.debug((new StringBuilder("MM4RM Click Status = ")).append(httpurlconnection.getResponseCode()).toString());
            httpurlconnection.disconnect();
        } catch(Exception exception) {
            NexageLog.debug((new StringBuilder("MM4RM Click URL error: ")).append(exception.getMessage()).toString());
        }
    }

    final NexageAdLayout adLayout;
    final String url;
}
