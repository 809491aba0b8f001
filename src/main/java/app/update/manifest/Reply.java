/*
 * Bundles a map of values, an optional install file and a permission flag, where the constructor
 * derives the last two from a flags bitmask. equals and hashCode treat a null install file as
 * matching only another null, and its hash counts as 0.
 */
package app.update.manifest;

import java.io.File;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class Reply {
    public final Object values;
    public final File install;
    public final boolean permission;
    // Flag bit 2 drops the install file, flag bit 4 clears the permission.
    public Reply(Map values,
                 File install, int flags) {
        // Example: flags 6 sets both bits, so install becomes null and permission false. With
        // flags 0 the given file is kept and permission is true.
        if ((flags & 2) != 0)
            install = null;
        permission = (flags & 4) == 0;

        // The map is stored as an Object, so equals and hashCode depend on the map's own
        // implementations, and a null map makes them throw.
        this.values = values;
        this.install = install;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Reply) {
                Reply reply = (Reply)other;
                if (this.values.equals(reply.values) && Intrinsics.areEqual(this.install, reply.install) && this.permission == reply.permission) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        int valuesHash = this.values.hashCode() * 31;
        File file = this.install;
        int installHash;
        if (file == null) {
            installHash = 0;
        } else {
            installHash = file.hashCode();
        }

        // Boolean.hashCode gives 1231 for true and 1237 for false, so permission always changes
        // the final hash.
        return (valuesHash + installHash) * 31 + Boolean.hashCode(this.permission);
    }

    public final String toString() {
        return "Reply(values=" + this.values + ", install=" + this.install + ", permission=" + this.permission + ")";
    }
}
