/*
 * Freezes a Builder's settings into final fields shaped like the table's columns. Callers assign
 * the public Builder fields directly and then call build. The private constructor copies them one
 * by one, filling two fields from one setting (url, identity, showNotification) and renaming
 * others (directory becomes folderPath). Builder fields left unset keep Java defaults (null,
 * false, 0), except allowDownloadWithoutWifi, which starts true.
 */
package com.brarofen.download.rpc;

/**
 * What a caller asks the download engine to fetch; DownloadDao.insert turns it into a row.
 */
public final class InnerDownloadRequest {

    public final String uri;
    /** The resource identity; tasks are looked up by it. */
    public final String identity;
    /** The same value as identity, under the name the table column uses. */
    public final String resourceIdentity;
    public final String source;
    /** Shown to the user (notification); kept in the "visible" column. */
    public final boolean visible;
    /** The same value as visible. */
    public final boolean resumable;
    public final boolean allowDownloadWithoutWifi;
    public final String folderPath;
    public final long totalBytes;
    public final DownloadConstants.ResourceType resourceType;
    public final String fileName;
    public final DownloadConstants.VerifyType verifyType;
    public final String verifyValue;
    public final String resourceExtras;
    public final String title;
    public final String description;
    public final String iconUrl;
    public final long checkSize;
    /**
     * Only the array reference is copied, so later changes to the Builder's array show through
     * here too.
     */
    public final String[] dserviceUrls;
    public final long speedLimit;

    private InnerDownloadRequest(Builder builder) {
        // uri and source both take the Builder's url, so the two always match.
        uri = builder.url;
        identity = builder.identity;
        resourceIdentity = builder.identity;
        source = builder.url;
        visible = builder.showNotification;
        resumable = builder.showNotification;
        allowDownloadWithoutWifi = builder.allowDownloadWithoutWifi;
        folderPath = builder.directory;
        totalBytes = builder.totalBytes;
        resourceType = builder.resourceType;
        fileName = builder.fileName;
        verifyType = builder.verifyType;
        verifyValue = builder.verifyValue;
        resourceExtras = builder.resourceExtras;
        title = builder.title;
        description = builder.description;
        iconUrl = builder.iconUrl;
        checkSize = builder.checkSize;
        dserviceUrls = builder.dserviceUrls;
        speedLimit = builder.speedLimit;
    }

    public static final class Builder {
        public final String url;
        public final DownloadConstants.ResourceType resourceType;
        /** The resource identity (the package name for an app); the url when left empty. */
        public String identity;
        public boolean showNotification;
        public String directory;
        /** Not stored: the table has no column for it. */
        public String cookie;
        /** New tasks always start; kept for callers that set it. */
        public boolean autoStart;
        public String fileName;
        public boolean allowDownloadWithoutWifi = true;
        public long totalBytes;
        public DownloadConstants.VerifyType verifyType;
        public String verifyValue;
        public String resourceExtras;
        public String title;
        public String description;
        public String iconUrl;
        public long checkSize;
        public String[] dserviceUrls;
        public long speedLimit;

        /**
         * Only url and resourceType are fixed here; every other setting is a public field to
         * assign before build. build may be called more than once, and each call takes the field
         * values current at that moment.
         */
        public Builder(String url, DownloadConstants.ResourceType resourceType) {
            this.url = url;
            this.resourceType = resourceType;
        }

        public InnerDownloadRequest build() {
            return new InnerDownloadRequest(this);
        }
    }
}
