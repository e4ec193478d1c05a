/*
 * Holds the constants that tie callers to the task table: the content authority, the downloads URI
 * built from it, and enums whose stored form (ordinal or name) limits how they may change.
 */
package com.brarofen.download.rpc;

import android.net.Uri;

/**
 * Names shared by the download engine: the address of its task store, and the enums whose values
 * the downloads table keeps.
 */
public final class DownloadConstants {

    public static final String AUTHORITY = "com.brarofen.p4.download";

    private DownloadConstants() {
    }

    /** What is downloaded. The table stores ordinal(), so new values go at the end only. */
    public enum ResourceType {
        APP, MUSIC, VIDEO, WEB_CACHE
    }

    /** How a finished file is checked; the table stores name(). */
    public enum VerifyType {
        /** MD5 of the whole stream, computed while downloading. */
        MD5,
        /** MD5 of three samples and the length (FileMd5Utils). */
        PF5
    }

    /** Why a task is paused, with the status it gets. */
    public enum PauseReason {
        PAUSE_BY_APP(193),
        PAUSE_BY_WIFI(196);

        private final int status;

        PauseReason(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** The table of tasks. */
    public static final class Provider {
        /**
         * Built once from AUTHORITY, so changing the authority also moves every query and insert
         * that uses this URI.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");
    }
}
