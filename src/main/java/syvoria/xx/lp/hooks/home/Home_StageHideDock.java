/*
 * Hides the home screen dock (the stage) and keeps a floating app tray button in its place, by
 * replacing or wrapping methods of the launcher's Desktop class through Xposed hooks. `init` reads
 * the hide setting into `mHideStage`. `hook` then installs the hooks, so `init` has to run first
 * for them to see the right value. When the dock is hidden, the replaced `createStage` builds only
 * the button and never assigns `mStage`. The layout, hide, show and configuration hooks therefore
 * skip every stage call in that mode. When the dock is shown, most of these hooks fall through to
 * the original methods.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.flix.components.Button;
import com.sonymobile.flix.components.ButtonListener;
import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.flix.components.util.ComponentAnimation;
import com.sonymobile.flix.components.util.Layouter;
import com.sonymobile.flix.util.Animation;
import com.sonymobile.grid.Grid;
import com.sonymobile.home.DisplayData;
import com.sonymobile.home.HomeApplication;
import com.sonymobile.home.badge.BadgeManager;
import com.sonymobile.home.data.ItemCreator;
import com.sonymobile.home.deletearea.screenwrapper.DeleteAreaScreenWrapper;
import com.sonymobile.home.desktop.Desktop;
import com.sonymobile.home.desktop.DesktopListener;
import com.sonymobile.home.desktop.DesktopPresenter;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.folder.FolderManager;
import com.sonymobile.home.model.PackageHandler;
import com.sonymobile.home.model.ResourceHandler;
import com.sonymobile.home.presenter.view.AppTrayButtonView;
import com.sonymobile.home.resources.ResourceManager;
import com.sonymobile.home.shortcut.ShortcutManager;
import com.sonymobile.home.stage.Stage;
import com.sonymobile.home.statistics.StatisticsManager;
import com.sonymobile.home.storage.Storage;
import com.sonymobile.home.util.LayoutUtils;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_StageHideDock {

    /**
     * Read once in `init` and shared by every hook below, so a changed preference only takes
     * effect after `init` runs again.
     */
    static boolean mHideStage;

    public static void init(Context context) {
        mHideStage = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_stage_hide_dock_pref", false);
    }

    /**
     * Nothing is hooked unless the module's Xperia Home switch is on. One try block covers all
     * registrations, so if one fails, it and the hooks registered after it are missing while
     * earlier ones stay active.
     */
    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
            try {

                // createStage: without a dock, only the app tray button is created
                final Object[] classes_createStage = {Scene.class, ResourceManager.class, PackageHandler.class, ResourceHandler.class, Storage.class, FolderManager.class, BadgeManager.class, ShortcutManager.class, StatisticsManager.class, ItemCreator.class, Component.class, new XC_MethodReplacement() {

                    // With the dock hidden, the original `createStage` never runs: a fresh app
                    // tray button replaces the stored one and is wired to open the app tray.
                    // Otherwise the original runs with the same arguments. Either way the result
                    // is `null`, as for a void method.
                    protected Object replaceHookedMethod(final MethodHookParam param) throws Throwable {
                        if (mHideStage == true) {
                            final Desktop thiz = (Desktop) param.thisObject;
                            // Index 10 matches the `Component` container, the last of the eleven
                            // parameter types listed above.
                            Component containerView = (Component) param.args[10];

                            Scene mScene = (Scene) XposedHelpers.getObjectField(thiz, "mScene");
                            ComponentAnimation oldAnimation = (ComponentAnimation) XposedHelpers.getObjectField(thiz, "mAppTrayButtonAnimation");
                            AppTrayButtonView oldAppTrayButtonView = (AppTrayButtonView) XposedHelpers.getObjectField(thiz, "mAppTrayButtonView");

                            AppTrayButtonView mAppTrayButtonView = new AppTrayButtonView(mScene);

                            XposedHelpers.setObjectField(thiz, "mAppTrayButtonView", mAppTrayButtonView);
                            XposedHelpers.callMethod(mAppTrayButtonView.getImageButtonView(), "addButtonListener",
                                    new ButtonListener.Adapter() {
                                        // The desktop listener is read from the field at click
                                        // time, not when the button is created.
                                        public void onClick(Button button, float touchX, float touchY) {
                                            ((DesktopListener) XposedHelpers.getObjectField(thiz, "mDesktopListener")).showApptray(true);
                                        }
                                    });


                            containerView.addChild(mAppTrayButtonView);

                            ComponentAnimation mAppTrayButtonAnimation = new ComponentAnimation(mAppTrayButtonView);
                            XposedHelpers.setObjectField(thiz, "mAppTrayButtonAnimation", mAppTrayButtonAnimation);
                            // The size is captured once, right after construction, so every later
                            // animation finish restores this same width and height.
                            final float width = mAppTrayButtonView.getWidth();
                            final float height = mAppTrayButtonView.getHeight();
                            mAppTrayButtonAnimation.addListener(new Animation.Listener() {
                                public void onStart(Animation animation) {
                                }

                                public void onFinish(Animation animation) {

                                    // The button is looked up again from the field at finish time,
                                    // so this resets whichever button `createStage` stored most
                                    // recently.
                                    AppTrayButtonView mAppTrayButtonView = (AppTrayButtonView) XposedHelpers.getObjectField(thiz, "mAppTrayButtonView");
                                    mAppTrayButtonView.setDescendantAlpha(1.0F);
                                    mAppTrayButtonView.setScaling(1.0F);
                                    mAppTrayButtonView.setSize(width, height);
                                }
                            });

                            mAppTrayButtonView.setVisible(true);

                        } else {
                            XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
                        }

                        return null;
                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "createStage", classes_createStage);

                // layoutAppTrayButton
                final Object[] classes_layoutAppTrayButton = {new XC_MethodReplacement() {

                    // In hidden mode the button goes into one of six screen positions, or off
                    // screen if the floating button is disabled. Otherwise the original layout
                    // runs.
                    protected Object replaceHookedMethod(final MethodHookParam param) throws Throwable {
                        if (mHideStage == true) {
                            Scene mScene = (Scene) XposedHelpers.getObjectField(param.thisObject, "mScene");
                            AppTrayButtonView mAppTrayButtonView = (AppTrayButtonView) XposedHelpers.getObjectField(param.thisObject, "mAppTrayButtonView");

                            if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_stage_show_floating_button_pref", true)) {
                                // places the button outside of the scene
                                Layouter.place(mAppTrayButtonView, 0.0F, 0.0F, mScene, 1.5F, 0.0F);
                            } else {
                                // The stored string defaults to "6". A value outside 1 to 6 falls
                                // to `default` and leaves the button where it was, and a
                                // non-numeric value makes `parseInt` throw
                                // `NumberFormatException`.
                                int location = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_stage_floating_button_location_pref", "6"));
                                switch (location) {
                                    // Each case passes the same fraction pair for the button and
                                    // the scene, so for example location 6 uses (1, 1) for both
                                    // and aligns the button's bottom-right with the scene's.
                                    case 1:
                                        Layouter.place(mAppTrayButtonView, 0.0F, 0.0F, mScene, 0.0F, 0.0F, 2);
                                        break;
                                    case 2:
                                        Layouter.place(mAppTrayButtonView, 1.0F, 0.0F, mScene, 1.0F, 0.0F, 2);
                                        break;
                                    case 3:
                                        Layouter.place(mAppTrayButtonView, 0.0F, 0.5F, mScene, 0.0F, 0.5F, 2);
                                        break;
                                    case 4:
                                        Layouter.place(mAppTrayButtonView, 1.0F, 0.5F, mScene, 1.0F, 0.5F, 2);
                                        break;
                                    case 5:
                                        Layouter.place(mAppTrayButtonView, 0.0F, 1.0F, mScene, 0.0F, 1.0F, 2);
                                        break;
                                    case 6:
                                        Layouter.place(mAppTrayButtonView, 1.0F, 1.0F, mScene, 1.0F, 1.0F, 2);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
                        }

                        return null;
                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "layoutAppTrayButton", classes_layoutAppTrayButton);

                // layoutStage
                final Object[] classes_layoutStage = {new XC_MethodReplacement() {

                    // The original `layoutStage` is never called. In hidden mode nothing is laid
                    // out, since `mStage` was not created. Otherwise the stage is placed here
                    // directly.
                    protected Object replaceHookedMethod(final MethodHookParam param) throws Throwable {
                        if (mHideStage == false) {
                            Scene mScene = (Scene) XposedHelpers.getObjectField(param.thisObject, "mScene");
                            Stage mStage = (Stage) XposedHelpers.getObjectField(param.thisObject, "mStage");

                            if (LayoutUtils.useLandscapeLayout(mScene)) {
                                if (DisplayUtils.isTablet(mScene.getContext().getResources())) {
                                    // Landscape tablet: the stage is right-aligned and vertically
                                    // centered, then shifted left by the display's right offset.
                                    Layouter.place(mStage.getView(), 1.0F, 0.5F, mScene, 1.0F, 0.5F);
                                    mStage.getView().move(-DisplayData.getRightOffset(), 0.0F);
                                } else {
                                    Layouter.place(mStage.getView(), 1.0F, 0.0F, mScene, 1.0F, 0.0F);
                                    // Landscape phone: the stage is anchored top-right, then
                                    // shifted left by the right offset and down by half the top
                                    // offset.
                                    mStage.getView().move(-DisplayData.getRightOffset(), DisplayData.getTopOffset() / 2);

                                }
                            } else {
                                // Portrait: the stage is bottom-centered.
                                Layouter.place(mStage.getView(), 0.5F, 1.0F, mScene, 0.5F, 1.0F, 2);
                            }
                        }

                        return null;
                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "layoutStage", classes_layoutStage);

                // hide
                final Object[] classes_hide = {boolean.class, new XC_MethodHook() {

                    // Runs after the original `hide`. A non-animated hide with the dock shown also
                    // makes the app tray button invisible. In hidden mode the floating button
                    // stays visible.
                    protected void afterHookedMethod(final MethodHookParam param) throws Throwable {

                        boolean animate = (Boolean) param.args[0];
                        AppTrayButtonView mAppTrayButtonView = (AppTrayButtonView) XposedHelpers.getObjectField(param.thisObject, "mAppTrayButtonView");

                        if (!animate && mHideStage == false) {
                            mAppTrayButtonView.setVisible(false);
                        }
                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "hide", classes_hide);

                // hideStage
                final Object[] classes_hideStage = {boolean.class, new XC_MethodReplacement() {

                    // Hiding the stage is skipped entirely in hidden mode, because the replaced
                    // `createStage` never assigned `mStage`.
                    protected Object replaceHookedMethod(final MethodHookParam param) throws Throwable {
                        if (mHideStage == false) {
                            XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
                        }

                        return null;

                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "hideStage", classes_hideStage);

                // showStage
                final Object[] classes_showStage = {boolean.class, new XC_MethodReplacement() {

                    // Showing the stage is skipped in hidden mode for the same reason as
                    // `hideStage`.
                    protected Object replaceHookedMethod(final MethodHookParam param) throws Throwable {
                        if (mHideStage == false) {
                            XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
                        }

                        return null;
                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "showStage", classes_showStage);

                // updateConfiguration
                final Object[] classes_updateConfiguration = {new XC_MethodReplacement() {


                    // Rebuilds the desktop grid from the resource manager and pushes it to the
                    // presenter, the view and the delete area in that order, whatever the mode.
                    // Only when the dock is shown does it also update `mStage`, which hidden mode
                    // leaves unassigned.
                    protected Object replaceHookedMethod(final MethodHookParam param) throws Throwable {

                        Scene mScene = (Scene) XposedHelpers.getObjectField(param.thisObject, "mScene");
                        DesktopView mDesktopView = (DesktopView) XposedHelpers.getObjectField(param.thisObject, "mDesktopView");
                        DesktopPresenter mDesktopPresenter = (DesktopPresenter) XposedHelpers.getObjectField(param.thisObject, "mDesktopPresenter");
                        DeleteAreaScreenWrapper mDeleteAreaScreenWrapper = (DeleteAreaScreenWrapper) XposedHelpers.getObjectField(param.thisObject, "mDeleteAreaScreenWrapper");
                        Grid desktopGrid = DesktopPresenter.createDesktopGrid(HomeApplication.getResourceManager(mScene.getContext()));

                        mDesktopPresenter.updateConfiguration(desktopGrid);
                        mDesktopView.updateConfiguration(desktopGrid);
                        mDeleteAreaScreenWrapper.updateConfiguration();

                        if (mHideStage == false) {
                            Stage mStage = (Stage) XposedHelpers.getObjectField(param.thisObject, "mStage");
                            mStage.updateConfiguration();
                        }

                        return null;
                    }
                }};

                XposedHelpers.findAndHookMethod(Desktop.class, "updateConfiguration", classes_updateConfiguration);


            } catch (Exception e) {
                XposedBridge.log(e);
            }
        }

    }
}
