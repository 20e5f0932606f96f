/*
 * Stand-in for the Xposed framework's reflection helpers (not served by any registry): fields,
 * methods and additional fields by name over a class and its superclasses. Calls made through
 * callMethod, callStaticMethod and newInstance run the member's hooks.
 */
package de.robv.android.xposed;

import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Looks up fields, methods and constructors by name through reflection, keeps extra per-object
 * values in a weak map locked on itself, and routes callMethod, callStaticMethod and newInstance
 * through XposedBridge.callHooked.
 */
public final class XposedHelpers {
	private static final Map<Object, Map<String, Object>> sAdditionalFields = new WeakHashMap<>();

	public static final class ClassNotFoundError extends Error {
		public ClassNotFoundError(Throwable cause) {
			super(cause);
		}
	}

	public static final class InvocationTargetError extends Error {
		public InvocationTargetError(Throwable cause) {
			super(cause);
		}
	}

	public static Class<?> findClass(String className, ClassLoader classLoader) {
		try {
			return Class.forName(className, false, classLoader == null ? XposedBridge.class.getClassLoader() : classLoader);
		} catch (ClassNotFoundException e) {
			throw new ClassNotFoundError(e);
		}
	}

	public static Field findField(Class<?> clazz, String fieldName) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass())
			for (Field field : declaredFields(c))
				if (field.getName().equals(fieldName)) {
					field.setAccessible(true);
					return field;
				}
		throw new NoSuchFieldError(clazz.getName() + "#" + fieldName);
	}

	/** All declared fields, including those the JDK hides from reflection (ClassLoader.parent). */
	private static Field[] declaredFields(Class<?> c) {
		try {
			Method getDeclaredFields0 = Class.class.getDeclaredMethod("getDeclaredFields0", boolean.class);
			getDeclaredFields0.setAccessible(true);
			return (Field[]) getDeclaredFields0.invoke(c, false);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return c.getDeclaredFields();
		}
	}

	public static Object getObjectField(Object obj, String fieldName) {
		try {
			return findField(obj.getClass(), fieldName).get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	public static void setObjectField(Object obj, String fieldName, Object value) {
		try {
			findField(obj.getClass(), fieldName).set(obj, value);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	public static boolean getBooleanField(Object obj, String fieldName) {
		return (Boolean) getObjectField(obj, fieldName);
	}

	public static int getIntField(Object obj, String fieldName) {
		return (Integer) getObjectField(obj, fieldName);
	}

	public static float getFloatField(Object obj, String fieldName) {
		return (Float) getObjectField(obj, fieldName);
	}

	public static void setBooleanField(Object obj, String fieldName, boolean value) {
		setObjectField(obj, fieldName, value);
	}

	public static void setIntField(Object obj, String fieldName, int value) {
		setObjectField(obj, fieldName, value);
	}

	public static void setFloatField(Object obj, String fieldName, float value) {
		setObjectField(obj, fieldName, value);
	}

	public static Object getAdditionalInstanceField(Object obj, String key) {
		synchronized (sAdditionalFields) {
			Map<String, Object> fields = sAdditionalFields.get(obj);
			return fields == null ? null : fields.get(key);
		}
	}

	public static Object setAdditionalInstanceField(Object obj, String key, Object value) {
		synchronized (sAdditionalFields) {
			return sAdditionalFields.computeIfAbsent(obj, o -> new HashMap<>()).put(key, value);
		}
	}

	/**
	 * Hooks the method declared in clazz with the given parameter types (classes or class names);
	 * the last argument is the callback.
	 */
	public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
		int count = parameterTypesAndCallback.length - 1;
		Class<?>[] parameterTypes = new Class<?>[count];
		for (int i = 0; i < count; i++) {
			Object type = parameterTypesAndCallback[i];
			parameterTypes[i] = type instanceof Class ? (Class<?>) type : findClass((String) type, clazz.getClassLoader());
		}
		try {
			// Unlike the framework, which returns an XC_MethodHook.Unhook that can undo the hook,
			// this stub returns nothing.
			XposedBridge.hookMethod(clazz.getDeclaredMethod(methodName, parameterTypes), (XC_MethodHook) parameterTypesAndCallback[count]);
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
		}
	}

	public static Object callMethod(Object obj, String methodName, Object... args) {
		return call(findMethodBestMatch(obj.getClass(), methodName, args), obj, args);
	}

	public static Object callStaticMethod(Class<?> clazz, String methodName, Object... args) {
		return call(findMethodBestMatch(clazz, methodName, args), null, args);
	}

	public static Object newInstance(Class<?> clazz, Object... args) {
		return call(bestMatch(List.of(clazz.getDeclaredConstructors()), clazz.getName(), args), null, args);
	}

	private static Object call(Member member, Object obj, Object[] args) {
		try {
			return XposedBridge.callHooked(member, obj, args);
		} catch (Error | RuntimeException e) {
			// An Error or RuntimeException thrown by the called member comes out unwrapped here,
			// while the framework wraps every exception thrown inside the member in
			// InvocationTargetError.
			throw e;
		} catch (Throwable t) {
			throw new InvocationTargetError(t);
		}
	}

	private static Method findMethodBestMatch(Class<?> clazz, String methodName, Object[] args) {
		List<Executable> candidates = new ArrayList<>();
		for (Class<?> c = clazz; c != null; c = c.getSuperclass())
			for (Method method : c.getDeclaredMethods())
				if (method.getName().equals(methodName) && !method.isBridge())
					candidates.add(method);
		return (Method) bestMatch(candidates, clazz.getName() + "#" + methodName, args);
	}

	/** The first candidate, nearest class first, whose parameters take the arguments. */
	private static Executable bestMatch(List<? extends Executable> candidates, String name, Object[] args) {
		// The framework picks the most specific matching member, but this stub takes the first one
		// that fits, so two overloads that both fit may resolve differently.
		for (Executable candidate : candidates) {
			Class<?>[] types = candidate.getParameterTypes();
			boolean fits = types.length == args.length;
			for (int i = 0; fits && i < args.length; i++)
				fits = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
			if (fits)
				return candidate;
		}
		throw new NoSuchMethodError(name);
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive())
			return type;
		if (type == int.class) return Integer.class;
		if (type == boolean.class) return Boolean.class;
		if (type == long.class) return Long.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == byte.class) return Byte.class;
		if (type == short.class) return Short.class;
		return Character.class;
	}
}
