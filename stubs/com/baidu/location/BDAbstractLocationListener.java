// Stand-in for the Baidu location SDK's BDAbstractLocationListener (served by no registry here):
// the callbacks a LocationClient calls; only onReceiveLocation must be written by the user.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiBssid, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
