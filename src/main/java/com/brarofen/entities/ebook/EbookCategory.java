package com.brarofen.entities.ebook;

import java.io.Serializable;

/**
 * Held by EbookBaseInfo; nothing reads its fields.
 */
public class EbookCategory implements Serializable {
}
