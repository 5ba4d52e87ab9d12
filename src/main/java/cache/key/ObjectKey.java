/*
 * A key that wraps any non-null object. Equality and hashing are passed to that object, and the
 * digest is the object's toString text encoded with Key.CHARSET.
 */
package cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.options.Key;
import util.Preconditions;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(@NonNull Object obj) {
        // Null is rejected at construction, so update, equals, hashCode and toString can use the
        // object without checking it.
        Preconditions.checkNotNull(obj);
        this.object = obj;
    }

    @Override // app.options.Key
    public final void update(@NonNull MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            // Two ObjectKeys are equal exactly when their wrapped objects are equal, matching the
            // hashCode below.
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
