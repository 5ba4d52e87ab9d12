package textitems;

import app.util2.AppUtil;

/**
 * Plain holder; selected starts false and both strings start null.
 */
public final class TextFlagItem extends AppUtil {
    public boolean selected;
    public String label;
    public String value;
}
