package app.eventbus2;

// Each instance takes the next id from a shared counter.
public class SequenceGenerator {

    public static Integer counter;
    public static final Integer lock = counter = 1;
    public final Integer id;

    public SequenceGenerator() {
        // Read and increment share one lock, so ids stay unique.
        synchronized (lock) {
            id = counter;
            counter = id.intValue() + 1;
        }
    }
}
