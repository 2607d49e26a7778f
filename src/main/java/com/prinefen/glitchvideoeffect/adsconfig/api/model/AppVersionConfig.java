package com.prinefen.glitchvideoeffect.adsconfig.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AppVersionConfig {
    @SerializedName("version")
    private ArrayList<VersionInfo> versions;

    public final ArrayList<VersionInfo> getVersions() {
        return versions;
    }

    public static final class VersionInfo {
        /**
         * Stays 1 when nothing assigns it.
         */
        @SerializedName("version_code")
        private int versionCode = 1;

        /**
         * Stays 1 when nothing assigns it; the getter below returns this field.
         */
        @SerializedName("play_store_version_code")
        private int playStoreVersionCode = 1;

        public final int getPlayStoreVersionCode() {
            return playStoreVersionCode;
        }
    }
}
