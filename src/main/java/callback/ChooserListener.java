package callback;

/**
 * Told which option (a menu or action code) the user chose.
 */
public interface ChooserListener {
    void onChoose(int code);
}
