// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: a plain Activity whose
// static getContext returns the running one, as the engine's does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    
    private static Context sContext;
    
    public static Context getContext() { return sContext; }
    
    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);
        sContext = this;
    }
}
