/*
 * Reads /proc/<pid>/stat for a pid and splits the content held by ProcBase on whitespace. Each
 * getter picks a field by zero-based index and parses it on every call, so a bad field throws from
 * that getter only. Parceling writes the base state first and then the field array, and the Parcel
 * constructor reads them back in that order.
 */
package cn.jiguang.commons.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

public final class ProcStat extends ProcBase {

    public static final Parcelable.Creator<ProcStat> CREATOR = new ProcStatCreator();

    private final String[] fields;

    private ProcStat(String rawContent) throws IOException {
        super(rawContent);
        // Index i here is field i+1 in the kernel's one-based numbering: fields[1] is the command
        // name, fields[13] utime, and fields[39] the real-time priority.
        fields = content.split("\\s+");
    }

    private ProcStat(Parcel parcel) {
        super(parcel);
        fields = parcel.createStringArray();
    }

    public ProcStat(Parcel parcel, byte ignored) {
        this(parcel);
    }

    public static ProcStat forPid(int pid) throws IOException {
        Locale locale = Locale.ENGLISH;
        return new ProcStat("/proc/" + pid + "/stat");
    }

    /**
     * Strips the parentheses the kernel puts around the command name, so "(app_process)" becomes
     * "app_process".
     */
    public final String getName() {
        String str = fields[1];
        str = str.replace("(", "");
        return str.replace(")", "");
    }

    public final char getState() {
        return fields[2].charAt(0);
    }

    /**
     * Index 7 is the eighth field, tpgid; the fields between the state and this index are skipped.
     */
    public final int getTpgid() {
        return Integer.parseInt(fields[7]);
    }

    public final long getUtime() {
        return Long.parseLong(fields[13]);
    }

    public final long getStime() {
        return Long.parseLong(fields[14]);
    }

    public final long getCutime() {
        return Long.parseLong(fields[15]);
    }

    public final long getCstime() {
        return Long.parseLong(fields[16]);
    }

    public final long getPriority() {
        return Long.parseLong(fields[17]);
    }

    /**
     * Index 18, the nice value, is skipped; 19 is the thread count.
     */
    public final long getNumThreads() {
        return Long.parseLong(fields[19]);
    }

    public final long getStartTime() {
        return Long.parseLong(fields[21]);
    }

    public final long getVsize() {
        return Long.parseLong(fields[22]);
    }

    public final int getRtPriority() {
        return Integer.parseInt(fields[39]);
    }

    public final int getSchedPolicy() {
        return Integer.parseInt(fields[40]);
    }

    /**
     * The order must match the Parcel constructor: the base state first, then the string array.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }
}
