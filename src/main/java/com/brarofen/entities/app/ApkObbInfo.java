package com.brarofen.entities.app;

import java.io.Serializable;

/**
 * Named by the app entities' getters, which always return null for it.
 */
public class ApkObbInfo implements Serializable {
}
