/*
 * Compares the built-in SDK version string with the first line served by a version endpoint, and
 * logs an info message when the two differ, ignoring case. Any network or read failure is
 * swallowed, and the connection is disconnected in every case.
 */
package com.meldelix.gems;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionChecker
{
    public static void checkVersion() 
    {
        // Get current version
        String currentVersion = "5.4.6" + "(" + "162" + ")";
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)new URL( sdkVersionService ).openConnection();
            // Both timeouts are two seconds, which bounds how long the calling thread blocks.
            connection.setConnectTimeout( 2000 );
            connection.setReadTimeout( 2000 );

            int statusCode = connection.getResponseCode();
            // Only 200 and 201 responses are read; any other code ends the check silently.
            if ( ( statusCode == HttpURLConnection.HTTP_OK ) || ( statusCode == HttpURLConnection.HTTP_CREATED ) )
            {
                InputStream input = connection.getInputStream();

                BufferedReader reader = new BufferedReader( new InputStreamReader( input ), 4096 );
                String newVersion = reader.readLine();   

                // An empty body gives a null line and no message.
                if ( newVersion != null && !newVersion.equalsIgnoreCase( currentVersion ))
                    Log.i( "Nexage", "Nexage SDK Version is not current. Please email our Publisher services nexagepubservices@nexage.com for latest SDK. Latest version:" + newVersion + ". Your SDK version: " + currentVersion );
            }
        }
        catch( Exception e )
        {
            // swallow any type of error
        }
        finally
        {
            if ( connection != null )
                connection.disconnect();
        }

    }

    private static final String sdkVersionService = "http://files.nexage.com/SDK/android/latest";
}
