// Stand-in for the TopOn ad SDK (com.anythink): what is known of a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "{\"placementId\":\"" + placementId + "\",\"ecpm\":" + ecpm + "}";
    }
}
