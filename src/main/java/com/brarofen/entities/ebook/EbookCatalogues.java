/*
 * Holds an ebook's table of contents as volumes, each with its chapters, and on request builds two
 * lookups over all chapters: a map by chapter id and a flat list in reading order.
 * generateIndexFields fills those lookups and gives each chapter its date text. The getters for
 * the map and list return null until it has run.
 */
package com.brarofen.entities.ebook;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EbookCatalogues implements Serializable {

    /**
     * The index fields below are not transient, so once built they are serialized with the object
     * and a copy will not rebuild them.
     */
    private String signature;

    private List<Volume> volumes;

    private Map<Long, Chapter> localChaptersMap;

    private List<Chapter> localChaptersList;

    public String getSignature() {
        return signature;
    }

    public List<Volume> getVolumes() {
        return volumes;
    }

    public Map<Long, Chapter> getLocalChaptersMap() {
        return localChaptersMap;
    }

    public List<Chapter> getLocalChaptersList() {
        return localChaptersList;
    }

    /**
     * Runs at most once: it does nothing if volumes is null or if either index already exists.
     * Chapters go into the list in volume order, then chapter order; volumes with null chapters
     * are skipped. With volumes [[a,b], null, [c]] the list is a, b, c. A repeated chapter id
     * keeps only its last chapter in the map but appears twice in the list.
     */
    public void generateIndexFields() {
        if (volumes == null
                || localChaptersMap != null || localChaptersList != null) {
            return;
        }
        localChaptersMap = new HashMap<Long, Chapter>();
        localChaptersList = new ArrayList<Chapter>();
        // SimpleDateFormat is not thread-safe, so a fresh instance is made for each call. It
        // formats in the default time zone, so the same timestamp can show a different day on
        // another device.
        SimpleDateFormat aDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < volumes.size(); i++) {
            Volume aVolume = volumes.get(i);
            if (aVolume.getChapters() == null) {
                continue;
            }
            for (int k = 0; k < aVolume.getChapters().size(); k++) {
                Chapter aChapter = aVolume.getChapters().get(k);
                // A chapter without an update time gets an empty string, so its display date is
                // never null once indexing has run.
                aChapter.setLocalDisplayDate(aChapter.getUpdatedDate() == null ? ""
                        : aDateFormat.format(aChapter.getUpdatedDate()));
                localChaptersMap.put(aChapter.getId(), aChapter);
                localChaptersList.add(aChapter);
            }
        }
    }

    public static class Volume implements Serializable {

        private long id;

        private String title;

        private List<Chapter> chapters;

        /**
         * A boxed Long, so a missing value stays null and getUpdatedDate returns null instead of
         * the epoch.
         */
        private Long updatedDate;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Date getUpdatedDate() {
            return updatedDate == null ? null : new Date(updatedDate);
        }

        public List<Chapter> getChapters() {
            return chapters;
        }


    }

    public static class Chapter implements Serializable {

        private long id;
        private String title;
        private boolean workRelated;
        private int volumeNum;
        private Long updatedDate;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isWorkRelated() {
            return workRelated;
        }

        public Date getUpdatedDate() {
            return updatedDate == null ? null : new Date(updatedDate);
        }

        public int getVolumeNum() {
            return volumeNum;
        }

        /**
         * Filled after the fact rather than from the source data; localDisplayDate is set by
         * generateIndexFields.
         */
        private String localDisplayTitle;
        private String localDisplayDate;

        public String getLocalDisplayTitle() {
            return localDisplayTitle;
        }

        public void setLocalDisplayTitle(String displayTitle) {
            this.localDisplayTitle = displayTitle;
        }

        public String getLocalDisplayDate() {
            return localDisplayDate;
        }

        public void setLocalDisplayDate(String localDisplayDate) {
            this.localDisplayDate = localDisplayDate;
        }

    }
}
