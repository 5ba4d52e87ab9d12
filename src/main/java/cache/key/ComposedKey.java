/*
 * Combines a wrapped key with an integer version, so keys that differ only in version digest,
 * compare and hash differently. The digest takes the wrapped key's bytes first and the version
 * after them. equals and hashCode both use the same two fields.
 */
package cache.key;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.options.Key;
import util.CollectionUtils;

public final class ComposedKey implements Key {
    public final int version;
    public final Key wrappedKey;

    public ComposedKey(int i, Key key) {
        this.version = i;
        this.wrappedKey = key;
    }

    @Override // app.options.Key
    public final void update(@NonNull MessageDigest messageDigest) {
        this.wrappedKey.update(messageDigest);
        // ByteBuffer is big-endian by default, so version 1 appends the bytes 00 00 00 01 after
        // the wrapped key's bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof ComposedKey)) {
            return false;
        }
        ComposedKey composedKey = (ComposedKey) obj;
        return this.version == composedKey.version && this.wrappedKey.equals(composedKey.wrappedKey);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return CollectionUtils.hash(this.version, this.wrappedKey);
    }
}
