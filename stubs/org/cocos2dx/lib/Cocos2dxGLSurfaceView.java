package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

/**
 * STAND-IN for the cocos2d-x engine's game view: a plain dark view that takes the keys (nothing is
 * rendered; the stand-in scenes play without drawing).
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 24, 60));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
