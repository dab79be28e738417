/*
 * Turns each signal strength update into one level for NetworkType. GSM signals use getLevel and
 * all others use getEvdoLevel, both called by reflection. A level of 5 is reduced to 4 before
 * NetworkType.setSignalLevel. Any reflection or cast failure is logged as a warning, and
 * setSignalLevel is then not called.
 */
package com.tencent.gsdk.telemetry;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.lang.reflect.Method;

final class SignalStrengthListener extends PhoneStateListener {

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        try {
        	int level;
        	if(signalStrength.isGsm()){
        		Method method = android.telephony.SignalStrength.class.getMethod("getLevel");
                method.setAccessible(true);
                level = (Integer) method.invoke(signalStrength);
        	} else{
        		Method method = android.telephony.SignalStrength.class.getMethod("getEvdoLevel");
                method.setAccessible(true);
                level = (Integer) method.invoke(signalStrength);
        	}
            Logger.debug("signal=" + level + ";(" + signalStrength.getCdmaDbm() + "," + signalStrength.getCdmaEcio() + ","
                + signalStrength.getEvdoDbm() + "," + signalStrength.getEvdoEcio() + ")\n");
            // Only exactly 5 is remapped; every other level passes through unchanged.
            NetworkType.setSignalLevel(level == 5 ? 4 : level);
        } catch (Exception e) {
            Logger.warn("MobileSignalState:" + e.getMessage());
        }
    }
}
