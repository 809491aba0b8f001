package cn.jiguang.commons.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Text of one /proc file. The file is read to its end, since /proc reports a size of 0.
 */
public abstract class ProcBase implements Parcelable {

    protected final String content;

    protected ProcBase(String path) throws IOException {
        content = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    protected ProcBase(Parcel parcel) {
        content = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
