/*
 * A mutable key and value pair with a checked flag that starts false; the empty constructor leaves
 * key and value null.
 */
package settings;

public final class OptionItem {
    public String key;

    public String value;
    public boolean checked;

    public OptionItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public OptionItem() {
    }
}
