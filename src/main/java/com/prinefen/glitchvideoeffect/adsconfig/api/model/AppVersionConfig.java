package com.prinefen.glitchvideoeffect.adsconfig.api.model;

import e.a.d.v.c_2;

import java.util.ArrayList;

public final class AppVersionConfig {
    @c_2("version")
    private ArrayList<VersionInfo> versions;

    public final ArrayList<VersionInfo> getVersions() {
        return versions;
    }

    public static final class VersionInfo {
        /**
         * Stays 1 when nothing assigns it; the getter below returns this same field.
         */
        @c_2("version_code")
        private int versionCode = 1;

        @c_2("play_store_version_code")
        public final int getPlayStoreVersionCode() {
            return versionCode;
        }
    }
}
