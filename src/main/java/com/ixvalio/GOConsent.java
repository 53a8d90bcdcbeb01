/*
 * Keeps a single ad-consent state code in a static field that the game polls through getState,
 * starting at 0 (STATE_NOT_INITIALIZED) until a call changes it. init stores the privacy-policy
 * URL, sets BUSY and passes the publisher ids to ConsentInformation with a listener that turns the
 * reported ConsentStatus into a state code or FAILED. showDialog needs that stored URL, so init
 * must run first; on the UI thread it builds a ConsentForm whose listener maps the closing status
 * the same way. revokeConsent passes UNKNOWN to the library and sets NOT_GIVEN locally.
 */
package com.ixvalio;

import android.app.Activity;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GOConsent {
    
    private static final String TAG = "GOCONSENT";
    private static ConsentForm sConsentForm;
    
    private static final int STATE_NOT_INITIALIZED        = 0;
    private static final int STATE_BUSY                   = 1;
    private static final int STATE_FAILED                 = 2;
    private static final int STATE_CONSENT_GIVEN_PA       = 3;
    private static final int STATE_CONSENT_GIVEN_NPA      = 4;
    private static final int STATE_CONSENT_NOT_GIVEN      = 5;
    private static final int STATE_CONSENT_NOT_REQUIRED   = 6;
    
    /**
     * Holds one of the STATE_ codes above; a static int starts at 0, so getState reports
     * STATE_NOT_INITIALIZED until init or another method runs.
     */
    private static int sConsentStatus;
    private static String sPrivacyPolicyURL;
    
    public static int getState() { return sConsentStatus; }

    public static void init(String iPublisherIds, String iPrivacyPolicyURL) {
        Log.d(TAG, "init");
        sPrivacyPolicyURL = iPrivacyPolicyURL;
        sConsentStatus = STATE_BUSY;
        
        // Ids are separated by ';', and split drops trailing empty pieces: "a;b;" gives ["a","b"],
        // while "" gives one empty id.
        String[] ids = iPublisherIds.split(";");
        ConsentInformation consentInformation = ConsentInformation.e(Cocos2dxActivity.getContext());
        consentInformation.m(ids, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                ConsentInformation ci = ConsentInformation.e(Cocos2dxActivity.getContext());
                // When h() returns false the state is NOT_REQUIRED whatever consentStatus says;
                // the status is only looked at when h() is true.
                if (!ci.h()) {
                    sConsentStatus = STATE_CONSENT_NOT_REQUIRED;
                    Log.d(TAG, "onConsentInfoUpdated: STATE_CONSENT_NOT_REQUIRED");
                } else {
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        sConsentStatus = STATE_CONSENT_GIVEN_PA;
                        Log.d(TAG, "onConsentInfoUpdated: STATE_CONSENT_GIVEN_PA");
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        sConsentStatus = STATE_CONSENT_GIVEN_NPA;
                        Log.d(TAG, "onConsentInfoUpdated: STATE_CONSENT_GIVEN_NPA");
                    } else {
                        sConsentStatus = STATE_CONSENT_NOT_GIVEN;
                        Log.d(TAG, "onConsentInfoUpdated: STATE_CONSENT_NOT_GIVEN");
                    }
                }
            }
            
            @Override
            public void b(String error) {
                // Every error ends in FAILED, and the message is not used.
                sConsentStatus = STATE_FAILED;
                Log.d(TAG, "onConsentInfoUpdated, STATE_FAILED");
            }
        });
    }
    
    public static void revokeConsent() {
        Log.d(TAG, "revokeConsent");
        ConsentInformation consentInformation = ConsentInformation.e(Cocos2dxActivity.getContext());
        // The local state becomes NOT_GIVEN at once, with no callback, so getState reflects the
        // revoke right away.
        consentInformation.p(ConsentStatus.UNKNOWN);
        sConsentStatus = STATE_CONSENT_NOT_GIVEN;
    }
    
    public static void showDialog(final boolean iEnablePersonalizedAds, final boolean iEnableNonPersonalizedAds, final boolean iEnableAdFree) {
        // The cast requires the Cocos2d-x context to be an Activity, and the form itself is built
        // later on that activity's UI thread.
        Activity activity = (Activity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                URL privacyUrl = null;
                try {
                    privacyUrl = new URL(sPrivacyPolicyURL);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.e(TAG, "showDialog, MalformedURLException");
                    // Returning here leaves the state as it was, because BUSY is only set after
                    // the URL parses.
                    return;
                }
                
                Log.d(TAG, "showDialog");
                sConsentStatus = STATE_BUSY;
    
                ConsentFormListener listener = new ConsentFormListener() {
                    @Override
                    public void c() {
                        Log.d(TAG, "onConsentFormLoaded");
                        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sConsentForm.n();
                            }
                        });
                    }
            
                    @Override
                    public void a(ConsentStatus iStatus, Boolean iUserPrefersAdFree) {
                        // Uses the same mapping as init: PERSONALIZED gives PA, NON_PERSONALIZED
                        // gives NPA, and anything else gives NOT_GIVEN.
                        if (iStatus == ConsentStatus.PERSONALIZED) {
                            sConsentStatus = STATE_CONSENT_GIVEN_PA;
                            Log.d(TAG, "onConsentFormClosed: STATE_CONSENT_GIVEN_PA");
                        } else if (iStatus == ConsentStatus.NON_PERSONALIZED) {
                            sConsentStatus = STATE_CONSENT_GIVEN_NPA;
                            Log.d(TAG, "onConsentFormClosed: STATE_CONSENT_GIVEN_NPA");
                        } else {
                            sConsentStatus = STATE_CONSENT_NOT_GIVEN;
                            Log.d(TAG, "onConsentFormClosed: STATE_CONSENT_NOT_GIVEN");
                        }
                    }
            
                    @Override
                    public void b(String error) {
                        Log.d(TAG, "onConsentFormError: " + error);
                        // A form error sets FAILED, which replaces the BUSY set when the dialog
                        // started.
                        sConsentStatus = STATE_FAILED;
                    }
            
                    @Override
                    public void d() {
                        Log.d(TAG, "onConsentFormOpened");
                    }
                };
        
                Activity activity = (Activity)Cocos2dxActivity.getContext();
                ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
                builder.i(listener);
                // Each flag adds one option to the builder; with all three false, no option call
                // is made.
                if (iEnablePersonalizedAds) {
                    builder.k();
                }
                if (iEnableNonPersonalizedAds) {
                    builder.j();
                }
                if (iEnableAdFree) {
                    builder.h();
                }
                // The form has to be stored before m() on the next line, since the loaded callback
                // reads sConsentForm.
                sConsentForm = builder.g();
                sConsentForm.m();
            }
        });
    }
    
}
