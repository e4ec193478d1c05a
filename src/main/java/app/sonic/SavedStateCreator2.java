package app.sonic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

/**
 * Rebuilds RecyclerView.SavedState from a parcel. newArray returns a typed array for parceling
 * arrays.
 */
public final class SavedStateCreator2
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new RecyclerView.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new RecyclerView.SavedState[size];
    }
}
