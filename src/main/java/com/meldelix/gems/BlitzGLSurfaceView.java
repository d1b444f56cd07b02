/*
 * A GL surface bound to a GemsBlitz that takes over the Back key. Back calls the Lua callback
 * Gems_dismissScene instead of the default handling. Every other key goes to
 * Cocos2dxGLSurfaceView, and its result is returned.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.KeyEvent;

import com.meldelix.gems.blitz.GemsBlitz;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BlitzGLSurfaceView extends Cocos2dxGLSurfaceView {

    final GemsBlitz blitz;
    
    public BlitzGLSurfaceView(GemsBlitz blitz, Context context) {
        super(context);
        this.blitz = blitz;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stop = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
//                Handle Back button here.
                blitz.callLuaCallback("Gems_dismissScene");
                // Returning true marks the key event as handled, so the platform's default Back
                // handling does not run as well.
                stop = true;
                break;
            default:
                stop = super.onKeyDown(keyCode, event);
                break;
        }

        return stop;
    }

}
