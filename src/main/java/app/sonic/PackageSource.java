/*
 * Interface for objects that supply a built CommonPackage and an ExtraPackage builder that the
 * caller can still fill in.
 */
package app.sonic;

import com.brarofen.logv3.model.packages.CommonPackage;
import com.brarofen.logv3.model.packages.ExtraPackage;

public interface PackageSource {
    public CommonPackage getCommonPackage();
    public ExtraPackage.Builder getExtraPackages();
}
