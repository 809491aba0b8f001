/*
 * Parcelable creator for ProcStat: rebuilds one from a parcel through ProcStat's parcel
 * constructor, passing a zero byte as its second argument, and allocates typed arrays for
 * newArray.
 */
package cn.jiguang.commons.collect;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProcStatCreator implements Parcelable.Creator<ProcStat> {

    @Override
    public final ProcStat createFromParcel(Parcel parcel) {
        return new ProcStat(parcel, (byte) 0);
    }

    @Override
    public final ProcStat[] newArray(int size) {
        return new ProcStat[size];
    }
}
