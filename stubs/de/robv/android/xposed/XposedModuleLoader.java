/*
 * Stand-in for the Xposed framework's module loading (not served by any registry): the part the
 * framework plays on a device. It reads the class named in the module's assets/xposed_init,
 * creates it and calls initZygote once; then, for each package, handleInitPackageResources with
 * an XResources of that package and handleLoadPackage with a class loader of that package's own.
 * Errors thrown by the module are logged, as the framework does.
 */
package de.robv.android.xposed;

import android.content.Context;
import android.content.res.XResources;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public final class XposedModuleLoader {
	private final ClassLoader mModuleClassLoader;
	private final Object mModule;

	public XposedModuleLoader(Context moduleContext) throws Exception {
		XposedBridge.clearHooks();
		XResources.clearSystemWideReplacements();
		String className;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(moduleContext.getAssets().open("xposed_init")))) {
			className = reader.readLine().trim();
		}
		mModuleClassLoader = moduleContext.getClassLoader();
		mModule = mModuleClassLoader.loadClass(className).getDeclaredConstructor().newInstance();
		if (mModule instanceof IXposedHookZygoteInit) {
			IXposedHookZygoteInit.StartupParam startupParam = new IXposedHookZygoteInit.StartupParam();
			startupParam.modulePath = moduleContext.getPackageCodePath();
			try {
				((IXposedHookZygoteInit) mModule).initZygote(startupParam);
			} catch (Throwable t) {
				XposedBridge.log(t);
			}
		}
	}

	/**
	 * Loads the module into a package, as when its process starts, and returns the package's
	 * resources. Its table of resources comes from its host stand-in, <package>.HostResources.
	 */
	public XResources loadPackage(String packageName) {
		Object[][] table = null;
		try {
			table = (Object[][]) mModuleClassLoader.loadClass(packageName + ".HostResources").getField("RESOURCES").get(null);
		} catch (ReflectiveOperationException e) {
			// The framework's own package, or a host without resources of its own.
		}
		XResources res = new XResources(packageName, table);
		try {
			if (mModule instanceof IXposedHookInitPackageResources) {
				XC_InitPackageResources.InitPackageResourcesParam resparam = new XC_InitPackageResources.InitPackageResourcesParam();
				resparam.packageName = packageName;
				resparam.res = res;
				((IXposedHookInitPackageResources) mModule).handleInitPackageResources(resparam);
			}
			if (mModule instanceof IXposedHookLoadPackage) {
				XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
				lpparam.packageName = packageName;
				lpparam.classLoader = new PackageClassLoader(mModuleClassLoader);
				((IXposedHookLoadPackage) mModule).handleLoadPackage(lpparam);
			}
		} catch (Throwable t) {
			XposedBridge.log(t);
		}
		return res;
	}

	/**
	 * The package's class loader, a child of the module's parent. The host stand-ins are built
	 * with the module, so it takes every class but the JDK's from the module's loader; the guard
	 * hands a class back to the parent once the module makes this loader its own parent.
	 */
	private static final class PackageClassLoader extends ClassLoader {
		private final ClassLoader mHostClasses;
		private final ThreadLocal<Boolean> mFinding = ThreadLocal.withInitial(() -> false);

		PackageClassLoader(ClassLoader moduleClassLoader) {
			super(moduleClassLoader.getParent());
			mHostClasses = moduleClassLoader;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (name.startsWith("java.") || mFinding.get())
				return super.loadClass(name, resolve);
			mFinding.set(true);
			try {
				return mHostClasses.loadClass(name);
			} finally {
				mFinding.set(false);
			}
		}
	}
}
