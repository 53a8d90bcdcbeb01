// Stand-in for the ad-consent SDK's consent form listener, which no registry here serves:
// c loaded, d opened, a closed with the picked status, b error.
package com.google.ads.consent;

public interface ConsentFormListener {
    void c();
    void d();
    void a(ConsentStatus iStatus, Boolean iUserPrefersAdFree);
    void b(String iError);
}
