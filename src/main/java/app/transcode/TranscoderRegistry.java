/*
 * Holds transcoder registrations and answers which target classes a given data class can reach,
 * either directly by assignment or through a registered entry.
 */
package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Contains all registered {@link ResourceTranscoder}s.
 */
public final class TranscoderRegistry {
    /**
     * A raw list whose elements are read back as TranscoderEntry in getTranscodeClasses.
     */
    public final ArrayList entries = new ArrayList();

    /**
     * Pairs a transcoder with the class it accepts and the class it produces, which are used for
     * matching.
     */
    public static final class TranscoderEntry<Z, R> {
        @NonNull
        public final Class<Z> dataClass;
        @NonNull
        public final ResourceTranscoder<Z, R> transcoder;
        @NonNull
        public final Class<R> transcodedClass;

        public TranscoderEntry(@NonNull Class<Z> dataClass, @NonNull Class<R> transcodedClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }
    }

    /**
     * When data already fits the target, for example BitmapDrawable data for a Drawable target,
     * the result is [Drawable] and the entries are not consulted. Otherwise transcodedClass is
     * added once per entry that accepts the data class and produces something assignable to the
     * target, so an empty list means no route exists.
     */
    @NonNull
    public synchronized ArrayList getTranscodeClasses(@NonNull Class dataClass, @NonNull Class transcodedClass) {
        ArrayList transcodeClasses = new ArrayList();
        if (transcodedClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(transcodedClass);
            return transcodeClasses;
        }
        boolean foundMatch;
        for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) entries) {
            foundMatch = entry.dataClass.isAssignableFrom(dataClass) && transcodedClass.isAssignableFrom(entry.transcodedClass);
            if (foundMatch) {
                transcodeClasses.add(transcodedClass);
            }
        }
        return transcodeClasses;
    }
}
