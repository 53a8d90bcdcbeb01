/*
 * Drives GOConsent once under Robolectric from system properties (country, ids, url, show, pick,
 * revoke). It prints the state after init, after the main looper runs, after an optional dialog
 * pick and after an optional revoke.
 */
package com.ixvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: does the game's part with README's inputs. */
@RunWith(RobolectricTestRunner.class)
public class ConsentExample {
    
    @Test
    public void run() {
        // With no country property the locale country is empty, which the ConsentInformation stub
        // counts as EEA.
        Locale.setDefault(new Locale("en", System.getProperty("country", "")));
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        GOConsent.init(System.getProperty("ids", ""), System.getProperty("url", ""));
        System.out.println("init: " + GOConsent.getState());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("answered: " + GOConsent.getState());
        String[] flags = System.getProperty("show", "").split(",");
        // Show needs exactly three comma-separated booleans, such as true,true,false; the empty
        // default splits into one element and skips this block.
        if (flags.length == 3) {
            GOConsent.showDialog(Boolean.parseBoolean(flags[0]), Boolean.parseBoolean(flags[1]), Boolean.parseBoolean(flags[2]));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                System.out.println("options: " + Arrays.toString(shadowOf(dialog).getItems()));
                // Pick is an index into the options printed above, defaulting to the first.
                shadowOf(dialog).clickOnItem(Integer.getInteger("pick", 0));
            }
            System.out.println("showDialog: " + GOConsent.getState());
        }
        if (Boolean.getBoolean("revoke")) {
            GOConsent.revokeConsent();
            System.out.println("revokeConsent: " + GOConsent.getState());
        }
    }
}
