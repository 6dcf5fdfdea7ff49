package com.example.sxi_softphone;

import android.app.Activity;
import android.os.Bundle;

import org.linphone.core.Core;
import org.linphone.core.Factory;

/**
 * Ponto de entrada: cria o core SIP e liga os seus eventos ao CallEventBridge.
 */
public final class MainActivity extends Activity {
    Core core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unnamed.CallEventBridge.appContext = getApplicationContext();
        core = Factory.instance().createCore(null, null, this);
        core.addListener(new unnamed.CoreEventListener());
        core.start();
    }
}
