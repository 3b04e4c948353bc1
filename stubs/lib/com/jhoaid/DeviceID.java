// Stand-in for the com.jhoaid library, which asks the phone vendor's ID service for the OAID.
// No such service is here, so it answers "not supported" through onOAIDGetError.
package com.jhoaid;

import android.content.Context;

public class DeviceID {

    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported on this device"));
    }
}
