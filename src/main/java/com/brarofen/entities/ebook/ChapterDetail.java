/*
 * Holds one chapter of an ebook as a read-only record: its own id, the ebook it belongs to, title,
 * episode number, status and update time, plus two lists of ways to open it. OnlineSource entries
 * name a provider, a word count and a chapter URL. ProviderOpenInfo entries carry what is needed
 * to open the chapter outside this object: action, component, package, URI or URL, extra params
 * and a download URL. No field has a setter, so values arrive only through reflection or Java
 * deserialization.
 */
package com.brarofen.entities.ebook;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ChapterDetail implements Serializable {

    private long id;
    private long ebookId;
    private String title;
    private int episodeNum;
    private int itemStatus;
    private long updatedDate;
    /**
     * Online sources come as a List while provider entries below come as an array; either may be
     * null if the data left it out.
     */
    private List<OnlineSource> onlineReadUrls;
    private ProviderOpenInfo[] providerOpenInfos;

    public long getId() {
        return id;
    }

    public long getEbookId() {
        return ebookId;
    }

    public String getTitle() {
        return title;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public List<OnlineSource> getOnlineReadUrls() {
        return onlineReadUrls;
    }

    public ProviderOpenInfo[] getProviderOpenInfos() {
        return providerOpenInfos;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    /**
     * The class is package-private, but the public getter above still returns arrays of it to
     * callers in other packages.
     */
    static class ProviderOpenInfo implements Serializable {
        private String action;
        private String componentName;
        private String extra;
        private String iconUrl;
        private int openType;
        private String packageName;
        private String title;
        private String uri;
        private String url;
        /**
         * Raw Map, so keys and values come back untyped and callers must cast them.
         */
        private Map params;
        private int promotionType;
        private String appDownloadUrl;
        private int weight;

        /**
         * The private constructor leaves creation to the enclosing class, reflection or
         * deserialization.
         */
        private ProviderOpenInfo() {}

        public String getAction() {
            return action;
        }

        public String getComponentName() {
            return componentName;
        }

        public String getExtra() {
            return extra;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getOpenType() {
            return openType;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl() {
            return url;
        }

        public Map getParams() {
            return params;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public int getWeight() {
            return weight;
        }

    }

    public static class OnlineSource implements Serializable {
        private String providerName;
        private long words;
        private String chapterUrl;

        public long getWords() {
            return words;
        }

        public String getProviderName() {
            return providerName;
        }

        /**
         * Returns the chapterUrl field; the getter name differs from the field name.
         */
        public String getUrl() {
            return chapterUrl;
        }
    }

}
