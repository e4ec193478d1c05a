/*
 * Holds a list of recommendation entries, each pairing a package name with a date string.
 */
package com.brarofen.sonic.http.model;

import java.io.Serializable;
import java.util.List;

public class RecommendListModel implements Serializable {
    private List<RecommendInfoModel> list;

    public static class RecommendInfoModel implements Serializable{
        public String packageName;
        public String date;
        public RecommendInfoModel(String packageName, String date){
            this.packageName = packageName;
            this.date = date;
        }
    }

    public List<RecommendInfoModel> getList() {
        // Returns the stored list as is, which is null if it was never set.
        return list;
    }
}
