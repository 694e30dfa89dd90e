// Device stand-in for the tests: an EGL context handle without the native GL binding, created by
// EGL10's constants on the Robolectric host.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // This stub gives null, unlike Android's, which returns a GL object.
        return null;
    }
}
