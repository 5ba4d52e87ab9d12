package textitems;

import app.util2.AppUtil;

/**
 * Plain holder; label is null until assigned.
 */
public final class TextItem extends AppUtil {
    public String label;
}
