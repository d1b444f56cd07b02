package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Singleton that fetches the TRUSTe TPID from a service reached only by reflection, then reports
 * the outcome to every registered listener. The outcome comes from the service result or from a 5
 * s timeout.
 */
public class TrusteManager
{
    /**
     * Set only by ReceiverHandler when a finished result carries no error message. Later getTpid
     * calls read it.
     */
    boolean tpidReady;

    private TrusteManager( Context argContext )
    {
        this.processing = false;
        this.sdkStarted = false;
        this.tpidReady = false;
        this.context = argContext;
    }

    /** Gets the singleton instance of TRUSTe manager */
    public static TrusteManager getInstance( Context ctx )
    {
        // Only the context from the first call is kept. Later ctx arguments are ignored.
        if ( instance == null )
            instance = new TrusteManager( ctx );

        return instance;
    }

    /**
     * Adds a callback for receiving the TPID request results
     * @param listener The object to call, when results of TPID request are ready
     */
    public synchronized void addListener( TrusteListener listener )
    {
        NexageLog.debug( TAG, "addListener" );

        // check that this listener has not already been added
        int i = 0;
        // Listeners are compared by identity, so adding the same object twice keeps one entry.
        int listenerCount = this.listeners.size();
        for( i = 0; i < listenerCount; i++ )
        {
            if ( this.listeners.get( i ) == listener )
                return;
        }

        // add to list
        NexageLog.debug( TAG, "adding..." );
        this.listeners.add( listener );
    }

    /**
     * Removes a callback for receiving the TPID request results
     * @param listener The object that was called, when results of TPID request were ready
     */
    public synchronized void removeListener( TrusteListener listener )
    {
        NexageLog.debug( TAG, "removeListener" );

        // remove from listener list
        int i = 0;
        int listenerCount = this.listeners.size();
        for( i = 0; i < listenerCount; i++ )
        {
            if ( this.listeners.get( i ) == listener )
            {
                NexageLog.debug( TAG, "removing..." );
                this.listeners.remove( i );
                // Setting i to the count ends the loop after the first match. The shortened list
                // is therefore never read past its new end.
                i = listenerCount;
            }
        }
    }

    // notifies tpid listener once we get callback either from service or timeout
    final void broadcast( boolean success, String tpid )
    {
        NexageLog.debug( TAG, "broadcast " + success + " " + tpid );

        // Called from getTpid under the lock, from TimeoutTask on the Timer thread and from
        // ReceiverHandler. Listeners run on whichever thread called. A copy is walked, since a
        // listener may remove itself.
        int i = 0;
        List<TrusteListener> listeners = new ArrayList<TrusteListener>( this.listeners );
        int listenerCount = listeners.size();
        TrusteListener listener;
        for( i = 0; i < listenerCount; i++ )
        {
            listener = listeners.get( i );
            if ( success )
            {
                listener.onSuccess( tpid );
            }
            else
            {
                listener.onFailure();
            }
        }

        // Clearing processing lets the next getTpid call start work again.
        this.processing = false;
    }

    // after starting service, set a timer that fires
    // if get no callback
    private synchronized void startTimeoutTimer()
    {
        // Cancels any earlier timer, so at most one timeout is pending.
        stopTimeoutTimer();

        NexageLog.debug( TAG, "startTimeoutTimer" );

        this.timeoutTimer = new Timer();
        // If no finished result arrives within 5000 ms, TimeoutTask broadcasts failure.
        this.timeoutTimer.schedule(new TimeoutTask( this ), 5000);
    }

    // cancels timeout timer so callback not called
    final synchronized void stopTimeoutTimer()
    {
        NexageLog.debug( TAG, "stopTimeoutTimer" );

        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    /**
     * Gets the TRUSTe TPID.  This will call the listeners back when TPID is available.
     */
    public synchronized void getTpid()
    {
        NexageLog.debug( TAG, "getTRUSTeTPID" );

        // A request already in flight absorbs this call. Its listeners get the pending outcome.
        if ( this.processing )
        {
            NexageLog.debug( TAG, "currently processing request, leaving getTRUSTeTPID " );
            return;
        }

        // With no listeners nobody could receive the result, so no work starts.
        if ( this.listeners.size() == 0 )
        {
            NexageLog.debug( TAG, "no listeners registered, leaving getTRUSTeTPID " );
            return;
        }

        // Once the service has started, later calls answer from tpidReady and the SDK object
        // without restarting it.
        if ( ! this.sdkStarted )
        {
            // Stays set until a broadcast clears it. The Activity cast below requires the context
            // to be an Activity.
            this.processing = true;

            // retrieves credentials needed to use TRUSTe SDK
            if ( ! initMetadata() )
            {
                broadcast( false, null );
                return;
            }

            // setup reflection on non-SDK classes
            if ( ! initReflection() )
            {
                broadcast( false, null );
                return;
            }

            // initialize the TRUSTe SDK on the UI thread
            ((Activity)this.context).runOnUiThread( new InitSdkRunnable( this ) );
        }
        else
        {
            // either successfully got tpid or not
            if ( this.tpidReady )
            {
                // get tpid to send to listeners
                String tpid = null;
                try
                {
                    // Called on the reflected SDK instance. A null result or an exception is
                    // reported as failure.
                    tpid = (String)getTpidMethod.invoke( sdk );
                }
                catch( Exception e )
                {
                    NexageLog.debug( TAG, "getTPID failed " + e.getLocalizedMessage() );
                }

                broadcast( tpid != null, tpid );
            }
            else // some error
            {
                broadcast( false, null );
            }
        }
    }

    // TRUSTe tokens must be fetched from metadata.  Without
    // tokens, there is no point in going further.
    private boolean initMetadata()
    {
        NexageLog.debug( TAG, "initMetadata" );

        boolean hasTokens = false;
        try
        {
            PackageManager pm = this.context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo( this.context.getPackageName(), PackageManager.GET_META_DATA );
            if ( ( ai != null ) && ( ai.metaData != null ) )
            {
                this.accessToken = ai.metaData.getString( "TRUSTE_ACCESS_TOKEN" );
                this.refreshToken = ai.metaData.getString( "TRUSTE_REFRESH_TOKEN" );
                this.appId = ai.metaData.getString( "TRUSTE_APP_ID" );

                // Tokens count only when all three values are non-empty. If all three are empty,
                // nothing is logged and false is returned.
                if ( ( !TextUtils.isEmpty( this.accessToken ) )
                    || ( !TextUtils.isEmpty( this.refreshToken ) )
                    || ( !TextUtils.isEmpty( this.appId ) ) )
                {
                    hasTokens = true;

                    if ( TextUtils.isEmpty( this.accessToken ) )
                    {
                        NexageLog.debug( TAG, "access token is unavailable" );
                        hasTokens = false;
                    }

                    if ( TextUtils.isEmpty( this.refreshToken ) )
                    {
                        NexageLog.debug( TAG, "refresh token is unavailable" );
                        hasTokens = false;
                    }

                    if ( TextUtils.isEmpty( this.appId ) )
                    {
                        NexageLog.debug( TAG, "app ID is unavailable" );
                        hasTokens = false;
                    }
                }
            }
        }
        catch( Exception e )
        {
            // Any failure, such as the package info lookup throwing, leaves hasTokens false.
            NexageLog.debug( TAG, "initMetadata failed " + e.getLocalizedMessage() );
        }

        return hasTokens;
    }

    // TRUSTe SDK is in a separate library so that user not
    // forced to link with it.  We handle this by reflection
    private boolean initReflection()
    {
        NexageLog.debug( TAG, "initReflection" );

        boolean isSuccess = true;
        // Nested types need the binary name with '$' for Class.forName. A single missing class,
        // member or field fails the whole setup.
        try
        {
            // inner class
            this.receiverInterface = Class.forName( "com.truste.mobile.sdk.ServiceResultReceiver$Receiver" );

            this.serviceResultReceiver = Class.forName( "com.truste.mobile.sdk.ServiceResultReceiver" );
            this.receiverConstructor = this.serviceResultReceiver.getConstructor( new Class[] { Handler.class } );
            this.setReceiverMethod = this.serviceResultReceiver.getMethod( "setReceiver", new Class[] { this.receiverInterface } );

            this.tpidService = Class.forName( "com.truste.mobile.sdk.TPIDService" );

            this.appInfo = Class.forName( "com.truste.mobile.sdk.AppInfo" );
            this.appInfoConstructor = this.appInfo.getConstructor( new Class[] {
                    String.class, String.class, String.class, String.class, Map.class, String.class } );

            this.sdkClass = Class.forName( "com.truste.mobile.sdk.TRUSTeSDK" );
            this.sdkConstructor = sdkClass.getConstructor( new Class[] {
                    Context.class, this.appInfo } );
            this.getTpidMethod = this.sdkClass.getMethod( "getTPID" );

            // constants class with simple strings, using static fields
            this.constantsClass = Class.forName( "com.truste.mobile.sdk.TRUSTeSDKConstants" );
            // Keys are read from the library's static constants, so they match the library
            // actually linked.
            appInfoKey = (String) this.constantsClass.getField( "APP_INFO" ).get( null );
            errorMessageKey = (String) this.constantsClass.getField( "ERROR_MESSAGE" ).get( null );
            prodEnvKey = (String) this.constantsClass.getField( "PROD_ENV" ).get( null );
            receiverKey = (String) this.constantsClass.getField( "RECEIVER_KEY" ).get( null );
            statusFinished = this.constantsClass.getField( "STATUS_FINISHED" ).getInt( null );
            tpidKey = (String) this.constantsClass.getField( "TPID" ).get( null );
        }
        catch( Exception e )
        {
            NexageLog.debug( TAG, "initReflection failed " + e.getLocalizedMessage() );
            isSuccess = false;
        }

        return isSuccess;
    }

    // start the TRUSTe TPID service
    final void initSdk()
    {
        // Runs on the UI thread through InitSdkRunnable. new Handler() below binds result delivery
        // to that thread's looper.
        NexageLog.debug( TAG, "initTRUSTeSDK" );

        try
        {
            // create data to pass to service
            Object appInfoObject = this.appInfoConstructor.newInstance( 
                    this.accessToken, this.refreshToken, this.appId, "", null, prodEnvKey );

            this.sdk = this.sdkConstructor.newInstance( this.context.getApplicationContext(), appInfoObject );

            // get handler to receive service result
            ResultReceiver receiverObject = (ResultReceiver) this.receiverConstructor.newInstance(
                    new Handler() );
            // for interface proxy
            InvocationHandler receiverHandler = new ReceiverHandler( this );
            // The receiver interface cannot be named at compile time, so a dynamic proxy
            // implements it.
            Object receiverProxy = Proxy.newProxyInstance(
                    this.receiverInterface.getClassLoader(), 
                    new Class[] { this.receiverInterface },
                    receiverHandler );
            // register the proxy as the result receiver
            this.setReceiverMethod.invoke( receiverObject, receiverProxy );

            // start service
            Intent service = new Intent( this.context, this.tpidService );
            service.putExtra( appInfoKey, (Serializable)appInfoObject );
            service.putExtra( receiverKey, receiverObject );
            this.context.startService( service );

            // Set only after startService returns. From then on getTpid no longer starts the
            // service.
            this.sdkStarted = true;
            
            startTimeoutTimer();
        }
        catch( Exception e )
        {
            NexageLog.debug( TAG, "initTRUSTeSDK failed " + e.getLocalizedMessage() );
            // no service result or timeout will come, so the listeners are told now
            broadcast( false, null );
        }
    }

    private Timer timeoutTimer;
    private Context context;
    private boolean processing;
    private boolean sdkStarted;
    private String accessToken;
    private String refreshToken;
    private String appId;
    private Class appInfo;
    private Constructor appInfoConstructor;
    private Class serviceResultReceiver;
    private Constructor receiverConstructor;
    private Method setReceiverMethod;
    private Class tpidService;
    private Class sdkClass;
    private Constructor sdkConstructor;
    private Method getTpidMethod;
    private Class constantsClass;
    /**
     * Filled by initReflection. ReceiverHandler reads the non-private ones through the class.
     */
    private static String appInfoKey;
    static String errorMessageKey;
    private static String prodEnvKey;
    private static String receiverKey;
    static int statusFinished;
    static String tpidKey;
    private Object sdk;
    private Class receiverInterface;

    /**
     * Read and changed under the instance lock in addListener, removeListener and getTpid.
     */
    private List<TrusteListener> listeners = new ArrayList<TrusteListener>();

    private static final String TAG = "TRUSTeManager";
    private static TrusteManager instance = null;
}
