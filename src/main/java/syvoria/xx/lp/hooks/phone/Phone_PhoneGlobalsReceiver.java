/*
 * Lets another process change the preferred network mode through the phone process. After
 * PhoneGlobals.onCreate, a broadcast receiver is registered on that object. When it receives the
 * expected action carrying an int extra, it writes that value to the secure setting
 * preferred_network_mode and asks the captured Phone to switch to it. Senders must hold the status
 * bar service permission.
 */
package syvoria.xx.lp.hooks.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import com.android.internal.telephony.Phone;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Phone_PhoneGlobalsReceiver {

    public static void hook() {
        try {
            Class<?> PhoneGlobals = XposedHelpers.findClass("com.android.phone.PhoneGlobals", Xposed.mClassLoader);
            XposedHelpers.findAndHookMethod(PhoneGlobals, "onCreate", new XC_MethodHook() {
                @Override
                protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                    // The Phone is read once when onCreate finishes and captured in a final local.
                    // The receiver keeps using this instance even if the field is later
                    // reassigned.
                    final Phone phone = (Phone) XposedHelpers.getObjectField(param.thisObject, "phone");
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // The intent filter already limits delivery to this action; this check
                            // repeats it.
                            if (intent.getAction().equals("jdoe.xx.lp.NETWORK_MODE")) {
                                Bundle extra = intent.getExtras();
                                // Intents without the extra are ignored rather than treated as
                                // mode 0.
                                if (extra != null && extra.containsKey("XX_NEW_NETWORK_MODE")) {
                                    int newMode = extra.getInt("XX_NEW_NETWORK_MODE");
                                    Settings.Secure.putInt(context.getContentResolver(), "preferred_network_mode", newMode);
                                    // No response message is passed, so nothing is notified when
                                    // the network type change completes.
                                    XposedHelpers.callMethod(phone, "setPreferredNetworkType", newMode, null);
                                }
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter("jdoe.xx.lp.NETWORK_MODE");
                    // Only System UI, whose network mode tile sends it, holds this permission
                    XposedHelpers.callMethod(param.thisObject, "registerReceiver", receiver, filter, "android.permission.STATUS_BAR_SERVICE", null);
                }
            });
        } catch (Exception e) {
            // If PhoneGlobals or its onCreate cannot be found, the error is logged and no receiver
            // is registered.
            XposedBridge.log(e);

        }
    }
}
