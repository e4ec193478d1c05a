package com.brarofen.entities.startpage;

import java.io.Serializable;

/**
 * The action of a start-page feed item. No server data fills it here.
 */
public class StartFeedActionInfo implements Serializable {
}
