/*
 * Gson model for the ad configuration: "PrivacyPolicy" maps to Policy objects that each wrap one
 * string, and "adsDetails" stays untyped.
 */
package com.prinefen.glitchvideoeffect.adsconfig.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdsConfig {
    @SerializedName("PrivacyPolicy")
    private ArrayList<Policy> privacyPolicies;
    @SerializedName("adsDetails")
    private ArrayList<Object> adsDetails;

    public AdsConfig() {
    }

    public ArrayList<Object> getAdsDetails() {
        return adsDetails;
    }

    public ArrayList<Policy> getPrivacyPolicies() {
        return privacyPolicies;
    }

    public class Policy {
        @SerializedName("policy")
        private String policy;

        public String getPolicy() {
            return policy;
        }
    }
}
