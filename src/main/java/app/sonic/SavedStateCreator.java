package app.sonic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Rebuilds StaggeredGridLayoutManager.SavedState from a Parcel; newArray must return that concrete
 * array type.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int length) {
        return new StaggeredGridLayoutManager.SavedState[length];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new StaggeredGridLayoutManager.SavedState(parcel);
    }
}
