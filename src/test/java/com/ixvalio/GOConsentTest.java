/*
 * Checks GOConsent's numeric states against the consent stubs under Robolectric, where posted
 * callbacks run only when the main looper is idled. The helpers call GOConsent, idle the looper,
 * then return the state. Consent stored through p or a dialog pick is read back by later init
 * calls.
 */
package com.ixvalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GOConsentTest {
    
    /**
     * Germany is in the stub's EEA list, and building the activity sets the context that
     * Cocos2dxActivity.getContext returns.
     */
    @Before
    public void setUp() {
        Locale.setDefault(Locale.GERMANY);
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
    }
    
    private static int init(String iIds, String iUrl) {
        GOConsent.init(iIds, iUrl);
        assertEquals(1, GOConsent.getState());
        shadowOf(Looper.getMainLooper()).idle();
        return GOConsent.getState();
    }
    
    private static int showDialog(boolean iPa, boolean iNpa, boolean iAdFree, int iPick, String... iOptions) {
        GOConsent.showDialog(iPa, iNpa, iAdFree);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty iOptions means no dialog may be showing; otherwise the labels must match and
        // iPick indexes them.
        assertEquals(iOptions.length > 0, dialog != null && dialog.isShowing());
        if (iOptions.length > 0) {
            assertArrayEquals(iOptions, shadowOf(dialog).getItems());
            shadowOf(dialog).clickOnItem(iPick);
        }
        return GOConsent.getState();
    }
    
    @Test
    public void initGivesStoredStatusInEeaNotRequiredElsewhereAndFailedOnBadIds() {
        assertEquals(5, init("pub-1;pub-2", "https://a"));
        ConsentInformation.e(Cocos2dxActivity.getContext()).p(ConsentStatus.PERSONALIZED);
        // Expects the trailing ';' to be accepted, unlike the empty id between ';;' below, which
        // expects 2 just as the empty ids string does.
        assertEquals(3, init("pub-1;pub-2;", "https://a"));
        // US falls outside the stub's EEA list; 6 is expected even with PERSONALIZED still stored.
        Locale.setDefault(Locale.US);
        assertEquals(6, init("pub-1", "https://a"));
        assertEquals(2, init("", "https://a"));
        assertEquals(2, init("pub-1;;pub-2", "https://a"));
    }
    
    @Test
    public void revokeConsentGivesNotGivenNowAndOnNextInit() {
        ConsentInformation.e(Cocos2dxActivity.getContext()).p(ConsentStatus.NON_PERSONALIZED);
        assertEquals(4, init("pub-1", "https://a"));
        GOConsent.revokeConsent();
        assertEquals(5, GOConsent.getState());
        // A fresh init still gives 5, so the revoke also changes the stored status.
        assertEquals(5, init("pub-1", "https://a"));
    }
    
    @Test
    public void showDialogGivesStateOfPickedOption() {
        init("pub-1", "https://a");
        assertEquals(4, showDialog(true, true, false, 1, "Personalized ads", "Non-personalized ads"));
        assertEquals(4, init("pub-1", "https://a"));
        assertEquals(3, showDialog(true, true, false, 0, "Personalized ads", "Non-personalized ads"));
        // The options here are NON_PERSONALIZED and UNKNOWN, so pick 1 stores UNKNOWN and gives 5.
        assertEquals(5, showDialog(false, true, true, 1, "Non-personalized ads", "Ad-free"));
    }
    
    @Test
    public void showDialogWithNoOptionOrBadUrlShowsNone() {
        init("pub-1", "https://a");
        assertEquals(2, showDialog(false, false, false, 0));
        assertEquals(5, init("pub-1", "not a url"));
        // With the bad URL, init still reports the stored status, but no dialog appears and the
        // state stays 5.
        assertEquals(5, showDialog(true, true, true, 0));
    }
}
