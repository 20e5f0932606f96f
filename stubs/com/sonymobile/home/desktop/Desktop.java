/* Stand-in for Xperia Home's Desktop, which holds the desktop pages and the dock (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.desktop;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.flix.components.util.ComponentAnimation;
import com.sonymobile.home.badge.BadgeManager;
import com.sonymobile.home.data.ItemCreator;
import com.sonymobile.home.deletearea.screenwrapper.DeleteAreaScreenWrapper;
import com.sonymobile.home.folder.FolderManager;
import com.sonymobile.home.mainview.MainViewResident;
import com.sonymobile.home.model.PackageHandler;
import com.sonymobile.home.model.ResourceHandler;
import com.sonymobile.home.presenter.view.AppTrayButtonView;
import com.sonymobile.home.resources.ResourceManager;
import com.sonymobile.home.shortcut.ShortcutManager;
import com.sonymobile.home.stage.Stage;
import com.sonymobile.home.statistics.StatisticsManager;
import com.sonymobile.home.storage.Storage;

import de.robv.android.xposed.XposedHelpers;

/**
 * Builds only the fields the module reads: createStage fills the stage, the app tray button and
 * its animation, while layout, hide, showStage and the other methods have empty bodies.
 */
public class Desktop {
	private final Scene mScene;
	private final DesktopListener mDesktopListener;
	private final DesktopPresenter mDesktopPresenter = new DesktopPresenter();
	private final DesktopView mDesktopView;
	private final Component mDesktopPageIndicatorView;
	private final DeleteAreaScreenWrapper mDeleteAreaScreenWrapper = new DeleteAreaScreenWrapper();
	private Stage mStage;
	private AppTrayButtonView mAppTrayButtonView;
	private ComponentAnimation mAppTrayButtonAnimation;

	public Desktop(Scene scene, DesktopListener desktopListener) {
		mScene = scene;
		mDesktopListener = desktopListener;
		// Made through the stand-in framework, so the hooks on its constructor run.
		mDesktopView = (DesktopView) XposedHelpers.newInstance(DesktopView.class, scene);
		mDesktopPageIndicatorView = new Component(scene);
	}

	public void layout(MainViewResident resident) {
	}

	private void createStage(Scene scene, ResourceManager resourceManager, PackageHandler packageHandler, ResourceHandler resourceHandler, Storage storage, FolderManager folderManager, BadgeManager badgeManager, ShortcutManager shortcutManager, StatisticsManager statisticsManager, ItemCreator itemCreator, Component containerView) {
		mStage = new Stage(scene);
		mAppTrayButtonView = new AppTrayButtonView(scene);
		mAppTrayButtonAnimation = new ComponentAnimation(mAppTrayButtonView);
	}

	private void layoutAppTrayButton() {
	}

	private void layoutStage() {
	}

	public void hide(boolean animate) {
	}

	public void hideStage(boolean animate) {
	}

	public void showStage(boolean animate) {
	}

	public void updateConfiguration() {
	}
}
