// Stand-in for the ad-consent SDK's consent information, an ad service that is not rebuilt here:
// keeps the consent status in SharedPreferences and answers on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {
    
    private static final String KEY_STATUS = "consent_status";
    // The European Economic Area: the European Union, Iceland, Liechtenstein and Norway.
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");
    
    private final SharedPreferences mPreferences;
    
    private ConsentInformation(Context iContext) {
        mPreferences = iContext.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }
    
    public static ConsentInformation e(Context iContext) {
        return new ConsentInformation(iContext);
    }
    
    /**
     * Sends no request, unlike the public SDK: fails on the first id not starting with pub-, else
     * reports the stored status.
     */
    public void m(final String[] iPublisherIds, final ConsentInfoUpdateListener iListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String id : iPublisherIds) {
                    if (!id.startsWith("pub-")) {
                        iListener.b("Invalid publisher id: '" + id + "'");
                        return;
                    }
                }
                iListener.a(ConsentStatus.valueOf(mPreferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name())));
            }
        });
    }
    
    /**
     * Uses the default locale, not the public SDK's last server answer.
     */
    public boolean h() {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }
    
    public void p(ConsentStatus iStatus) {
        mPreferences.edit().putString(KEY_STATUS, iStatus.name()).apply();
    }
}
