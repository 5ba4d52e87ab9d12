package textitems;

import app.util2.AppUtil;

/**
 * Plain holder; label and value are null until assigned.
 */
public final class TextPairItem extends AppUtil {
    public String label;
    public String value;
}
