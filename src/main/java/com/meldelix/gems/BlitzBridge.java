/*
 * Declares the operations an implementor supplies: item lookup, asset and string reads, round
 * results, named loading flags, and navigation events such as returning home or closing the scene.
 */
package com.meldelix.gems;

public interface BlitzBridge {
    ItemData findItem(String pItemId);
    
    String readAsset(String pValue);
    
    String getFormattedString(String pValue, String pParam);
    
    void showRoundResults(int pRoundResult, String pMoveJson);

    void setLoadingState(String pName, boolean pValue);
    
    String getStringResource(String pKey);
    
    void onInitComplete();
    
    void openSpinOrShop();
    
    void returnToHome();
    
    void onSceneClosed();
}
