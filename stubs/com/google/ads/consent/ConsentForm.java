// Stand-in for the ad-consent SDK's consent form, an ad service that is not rebuilt here: a plain
// AlertDialog with one item per option added; a pick is stored and handed to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    
    // Indexed by ConsentStatus: the ad-free option stores UNKNOWN.
    private static final String[] OPTION_LABELS = { "Personalized ads", "Non-personalized ads", "Ad-free" };
    
    private final Builder mBuilder;
    
    private ConsentForm(Builder iBuilder) { mBuilder = iBuilder; }
    
    public void m() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mBuilder.mOptions.isEmpty()) {
                    mBuilder.mListener.b("The consent form has no option");
                } else {
                    mBuilder.mListener.c();
                }
            }
        });
    }
    
    /**
     * Shows even if m never ran, whereas the public SDK's form reports an error when it is shown
     * before it has loaded.
     */
    public void n() {
        final List<ConsentStatus> options = mBuilder.mOptions;
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = OPTION_LABELS[options.get(i).ordinal()];
        }
        // A plain list titled with the privacy URL, where the public SDK shows its form as a web
        // page.
        new AlertDialog.Builder(mBuilder.mContext).setTitle(mBuilder.mPrivacyUrl.toString()).setCancelable(false)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface iDialog, int iWhich) {
                        ConsentStatus status = options.get(iWhich);
                        ConsentInformation.e(mBuilder.mContext).p(status);
                        mBuilder.mListener.a(status, status == ConsentStatus.UNKNOWN);
                    }
                }).show();
        mBuilder.mListener.d();
    }
    
    public static class Builder {
        
        private final Context mContext;
        private final URL mPrivacyUrl;
        private final List<ConsentStatus> mOptions = new ArrayList<>();
        private ConsentFormListener mListener;
        
        public Builder(Context iContext, URL iPrivacyUrl) {
            mContext = iContext;
            mPrivacyUrl = iPrivacyUrl;
        }
        
        public void i(ConsentFormListener iListener) { mListener = iListener; }
        
        public void k() { mOptions.add(ConsentStatus.PERSONALIZED); }
        
        public void j() { mOptions.add(ConsentStatus.NON_PERSONALIZED); }
        
        public void h() { mOptions.add(ConsentStatus.UNKNOWN); }
        
        public ConsentForm g() { return new ConsentForm(this); }
    }
}
