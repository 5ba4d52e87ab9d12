package cn.galvilio.ui.history.utils;

/**
 * A value shared by reference between a page, its adapter and its item widgets, so that a change
 * made by one is seen by the others.
 */
public class MutableObject<T> {
    private T value;

    public MutableObject(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
