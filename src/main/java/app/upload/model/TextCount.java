/*
 * Plain holder pairing a text with a boxed count that may be null.
 */
package app.upload.model;

public final class TextCount {
    public String text;
    public Integer count;
}
