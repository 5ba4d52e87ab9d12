/*
 * A key that adds nothing to a digest, shared through one static instance; toString returns a
 * fixed label.
 */
package cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.options.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override // app.options.Key
    public final void update(@NonNull MessageDigest messageDigest) {
    }

    @Override // java.lang.Object
    public final String toString() {
        return "EmptySignature";
    }
}
