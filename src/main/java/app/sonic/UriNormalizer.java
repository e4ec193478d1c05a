/*
 * Thin wrapper over URI.normalize, which removes dot segments from the path.
 */
package app.sonic;

import java.net.URI;

/**
 * Redirect targets in normal form ("a/./b/../c" becomes "a/c").
 */
final class UriNormalizer {

    static URI normalize(URI uri) {
        return uri.normalize();
    }
}
