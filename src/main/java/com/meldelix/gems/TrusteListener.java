package com.meldelix.gems;

/** Callback for TRUSTe TPID */
public interface TrusteListener
{
    /**
     * Called when the TPID is available
     * @param tpid The TRUSTe TPID
     */
    void onSuccess( String tpid );

    /**
     * Called when the TPID could not be obtained
     */
    void onFailure();
}
