/*
 * Stand-in for the Xposed framework's bridge (not served by any registry). Hooks are recorded on
 * their member; a call of a hooked member through callHooked (as XposedHelpers.callMethod and
 * newInstance do) runs the before-callbacks, then the original unless a callback set a result,
 * then the after-callbacks in reverse order, as the framework does on a device. A constructor also
 * runs the hooks of its superclasses' constructors of the same parameter types, which it calls on a
 * device: the before-callbacks nearest class first, the after-callbacks farthest class first.
 */
package de.robv.android.xposed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedBridge {
	private static final Map<Member, List<XC_MethodHook>> sHooks = new ConcurrentHashMap<>();

	public static void log(Throwable t) {
		System.err.print("Xposed: ");
		t.printStackTrace();
	}

	public static void hookMethod(Member hookMethod, XC_MethodHook callback) {
		sHooks.computeIfAbsent(hookMethod, m -> new CopyOnWriteArrayList<>()).add(callback);
	}

	public static void hookAllConstructors(Class<?> hookClass, XC_MethodHook callback) {
		for (Constructor<?> constructor : hookClass.getDeclaredConstructors())
			hookMethod(constructor, callback);
	}

	/** How many members are hooked, for the loader's report. */
	public static int hookedMemberCount() {
		return sHooks.size();
	}

	/** Forgets every hook, as a new boot does. */
	static void clearHooks() {
		sHooks.clear();
	}

	public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args) throws IllegalAccessException, InvocationTargetException, InstantiationException {
		((AccessibleObject) method).setAccessible(true);
		if (method instanceof Constructor)
			return ((Constructor<?>) method).newInstance(args);
		return ((Method) method).invoke(thisObject, args);
	}

	/**
	 * Calls a member as the host calls it, running its hooks; a constructor's result is the new
	 * object, which its after-callbacks see as thisObject.
	 */
	public static Object callHooked(Member method, Object thisObject, Object[] args) throws Throwable {
		XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
		param.method = method;
		param.thisObject = thisObject;
		param.args = args;
		List<XC_MethodHook> hooks = new ArrayList<>(sHooks.getOrDefault(method, List.of()));
		if (method instanceof Constructor)
			for (Class<?> c = method.getDeclaringClass().getSuperclass(); c != null; c = c.getSuperclass())
				try {
					hooks.addAll(sHooks.getOrDefault(c.getDeclaredConstructor(((Constructor<?>) method).getParameterTypes()), List.of()));
				} catch (NoSuchMethodException e) {
					// This superclass has no constructor of these parameters.
				}
		int ran = 0;
		while (ran < hooks.size() && !param.returnEarly) {
			try {
				hooks.get(ran).beforeHookedMethod(param);
			} catch (Throwable t) {
				log(t);
			}
			ran++;
		}
		if (!param.returnEarly) {
			try {
				Object result = invokeOriginalMethod(method, param.thisObject, param.args);
				if (method instanceof Constructor)
					param.thisObject = result;
				else
					param.setResult(result);
			} catch (InvocationTargetException e) {
				param.throwable = e.getCause();
			}
		}
		for (int i = ran - 1; i >= 0; i--) {
			try {
				hooks.get(i).afterHookedMethod(param);
			} catch (Throwable t) {
				log(t);
			}
		}
		if (param.throwable != null)
			throw param.throwable;
		return method instanceof Constructor ? param.thisObject : param.getResult();
	}
}
