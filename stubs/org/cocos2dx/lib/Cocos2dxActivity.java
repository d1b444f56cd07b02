package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * STAND-IN for the cocos2d-x engine's activity (the engine and the game's native scenes are not
 * rebuilt here). It loads the stand-in native library that the build compiles from stubs/jni/ (its
 * path is the system property {@code cocos.library}), so that the game activity's native methods
 * bind to it; it hosts the game's view in {@link #mCocos2dxRootView}, runs the tasks sent to the
 * GL thread on the main thread, and once the view is up it starts the stand-in scenes
 * ({@link standin.BlitzScenes}), which tell the game that the engine has loaded. Nothing is drawn.
 */
public abstract class Cocos2dxActivity extends FragmentActivity {
    private static boolean libraryLoaded;
    private static Context sContext;

    protected FrameLayout mCocos2dxRootView;
    private final Handler glThread = new Handler(Looper.getMainLooper());
    private boolean engineStarted;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        loadLibrary();
        init();
    }

    public void init() {
        mCocos2dxRootView = new FrameLayout(this);
        Cocos2dxGLSurfaceView view = onCreateView();
        mCocos2dxRootView.addView(view);
        setContentView(mCocos2dxRootView);
        view.requestFocus();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!engineStarted) {
            engineStarted = true;
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    standin.BlitzScenes.engineStarted();
                }
            });
        }
    }

    /**
     * Loads the library for this class's class loader, where the game activity's native methods
     * look for it. A JVM binds a library to one class loader only, so another loader of these
     * classes (another Robolectric sandbox) loads a copy of it.
     */
    private static synchronized void loadLibrary() {
        if (libraryLoaded) {
            return;
        }
        String path = System.getProperty("cocos.library");
        if (path == null) {
            throw new IllegalStateException("cocos.library is not set: the path of the native library the build makes");
        }
        try {
            System.load(path);
        } catch (UnsatisfiedLinkError e) {
            try {
                File copy = File.createTempFile("blitzscenes", ".so");
                copy.deleteOnExit();
                Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getPath());
            } catch (IOException io) {
                throw e;
            }
        }
        libraryLoaded = true;
    }
}
