/*
 * Stand-in for the Xposed framework's XModuleResources (not served by any registry): the
 * module's own resources, read from the module's package file.
 */
package android.content.res;

import android.app.ActivityThread;
import android.content.Context;

public class XModuleResources extends Resources {

	private XModuleResources(AssetManager assets, XResources origRes) {
		super(assets, origRes.getDisplayMetrics(), origRes.getConfiguration());
	}

	public static XModuleResources createInstance(String path, XResources origRes) {
		Context app = ActivityThread.currentApplication();
		if (app != null && path.equals(app.getPackageCodePath()))
			return new XModuleResources(app.getAssets(), origRes);
		AssetManager assets = new AssetManager();
		assets.addAssetPath(path);
		return new XModuleResources(assets, origRes);
	}
}
