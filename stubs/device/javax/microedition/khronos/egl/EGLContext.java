// Device stand-in for the tests: the EGL of the Robolectric host, which has no GPU. Every EGL call
// succeeds and eglChooseConfig reports one config, so libGDX's AndroidApplication can initialise.
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("eglChooseConfig")) {
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0) {
                            configs[0] = new EGLConfig() {
                            };
                        }
                        ((int[]) args[4])[0] = 1;
                    }
                    Class<?> type = method.getReturnType();
                    // Every boolean call succeeds; object results are null, unlike real EGL
                    // handles.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
