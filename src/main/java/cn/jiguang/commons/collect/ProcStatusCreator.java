/*
 * Parcelable creator for ProcStatus: rebuilds one from a parcel through ProcStatus's parcel
 * constructor, passing a zero byte as its second argument, and allocates typed arrays for
 * newArray.
 */
package cn.jiguang.commons.collect;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProcStatusCreator implements Parcelable.Creator<ProcStatus> {

    @Override
    public final ProcStatus createFromParcel(Parcel parcel) {
        return new ProcStatus(parcel, (byte) 0);
    }

    @Override
    public final ProcStatus[] newArray(int size) {
        return new ProcStatus[size];
    }
}
