// Stand-in for the ad-consent SDK's consent information listener, which no registry here serves:
// a is called with the stored status, b with a failure's message.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void a(ConsentStatus iStatus);
    void b(String iError);
}
