package com.meldelix.gems;

/**
 * Operations an implementer provides: item lookup, text lookup and formatting, messages, flags,
 * values and screen control.
 */
public interface BlitzBridge {
    ItemData findItem(String pItemId);
    
    String getText(String pValue);
    
    String formatText(String pValue, String pParam);
    
    void showMessage(int pType, String pMessage);

    void setFlag(String pName, boolean pValue);
    
    String getValue(String pKey);
    
    void refresh();
    
    void dismiss();
    
    void open();
    
    void close();
}
