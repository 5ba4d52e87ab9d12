package callback;

/**
 * Told when a switch or tab at index changes its checked state (-1 when there is no index).
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(int index, boolean checked);
}
