/*
 * Reads /proc/<pid>/status for a pid and extracts the real UID, the first number after "Uid:". For
 * example, "Uid:\t10123\t10123\t10123\t10123" gives 10123. Parcel support is left to ProcBase.
 */
package cn.jiguang.commons.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

public final class ProcStatus extends ProcBase {

    public static final Parcelable.Creator<ProcStatus> CREATOR = new ProcStatusCreator();

    private ProcStatus(String raw) throws IOException {
        super(raw);
    }

    private ProcStatus(Parcel parcel) {
        super(parcel);
    }

    public ProcStatus(Parcel parcel, byte ignored) {
        this(parcel);
    }

    public static ProcStatus forPid(int pid) throws IOException {
        Locale locale = Locale.ENGLISH;
        return new ProcStatus("/proc/" + pid + "/status");
    }

    /**
     * Any parse failure, such as a non-numeric first value, gives -1, so callers must treat -1 as
     * unknown.
     */
    public final int getUid() {
        try {
            String[] lines = content.split("\n");
            String uidLine = null;
            for (String line : lines) {
                if (line.startsWith("Uid" + ":")) {
                    uidLine = line.split(("Uid" + ":"))[1].trim();
                    break;
                }
            }
            // a missing "Uid:" line ends in the catch below
            String[] uids = uidLine.split("\\s+");
            return Integer.parseInt(uids[0]);
        } catch (Throwable t) {
            return -1;
        }
    }
}
