package com.google.android.gles_jni;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's EGL context and its GPU, placed before android-all on the class path.
 * getGL() hands a GL10 that draws nothing: it answers strings with a version text and everything
 * else with 0, false or null. The EGL stand-in answers the same way, and with such a context where
 * it is asked for one.
 */
public class EGLContextImpl extends EGLContext {
	private static final GL GL_INSTANCE = (GL) Proxy.newProxyInstance(
			EGLContextImpl.class.getClassLoader(), new Class<?>[] { GL10.class },
			EGLContextImpl::answer);

	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return GL_INSTANCE;
	}

	public static Object answer(Object proxy, Method method, Object[] args) {
		Class<?> type = method.getReturnType();
		if (type == EGLContext.class) return new EGLContextImpl(0);
		if (type == String.class) return "OpenGL ES-CM 1.1 stand-in";
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		return null;
	}
}
