/*
 * STAND-IN for the game's native library (cocos2d-x and the game's Lua scenes are not rebuilt
 * here). The build compiles it with gcc for this machine and the stand-in Cocos2dxActivity loads
 * it. Its two entry points are GemsBlitz's native methods; each hands the call to the Java stand-in
 * scenes, standin.BlitzScenes.call(function, param), found through the class loader of GemsBlitz.
 */
#include <jni.h>

static void call_scene(JNIEnv *env, jstring function, jstring param) {
    jclass scenes = (*env)->FindClass(env, "standin/BlitzScenes");
    if (scenes == NULL) {
        return;
    }
    jmethodID call = (*env)->GetStaticMethodID(env, scenes, "call",
            "(Ljava/lang/String;Ljava/lang/String;)V");
    if (call != NULL) {
        (*env)->CallStaticVoidMethod(env, scenes, call, function, param);
    }
    (*env)->DeleteLocalRef(env, scenes);
}

JNIEXPORT void JNICALL Java_com_meldelix_gems_blitz_GemsBlitz_callLuaFunction(
        JNIEnv *env, jobject self, jstring function) {
    call_scene(env, function, NULL);
}

JNIEXPORT void JNICALL Java_com_meldelix_gems_blitz_GemsBlitz_callLuaFunctionWithParam(
        JNIEnv *env, jobject self, jstring function, jstring param) {
    call_scene(env, function, param);
}
