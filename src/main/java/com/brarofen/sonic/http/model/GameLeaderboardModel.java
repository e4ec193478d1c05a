/*
 * Holds a titled list of games and compares two lists by title and by the package names in order.
 */
package com.brarofen.sonic.http.model;

import android.text.TextUtils;

import com.brarofen.entities.game.GameLiteInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameLeaderboardModel implements Serializable {

    private String title;
    private List<GameLiteInfo> apps;

    public String getTitle() {
        // A null title is read as "", so a null title and an empty one compare equal.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public List<GameLiteInfo> getApps() {
        if (apps == null) {
            // Stores the new empty list, so items added to the returned list stay on this model.
            apps = new ArrayList<GameLiteInfo>();
        }
        return apps;
    }

    /**
     * Order matters: [a, b] and [b, a] are not equal, since items are paired by index.
     */
    public boolean equals(GameLeaderboardModel other) {
        if (other == null) {
            return false;
        }
        if (!TextUtils.equals(getTitle(), other.getTitle())) {
            return false;
        }
        if (getApps().size() != other.getApps().size()) {
            return false;
        }
        for (int i = 0; i < getApps().size(); i++) {
            GameLiteInfo item = getApps().get(i);
            GameLiteInfo otherItem = other.getApps().get(i);
            if (!TextUtils.equals(item.getPackageName(), otherItem.getPackageName())) {
                return false;
            }
        }
        return true;
    }
}
