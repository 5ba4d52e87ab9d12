/*
 * Holds a mutable string whose toString wraps it in angle brackets; for example, "id" prints as
 * "<id>". The only constructor sets type to 1.
 */
package app.db;

public final class BracketedValue {

    public final int type;
    public String value;

    public BracketedValue(String value) {
        super();
        this.type = 1;
        this.value = value;
    }

    @Override
    public final String toString() {
        switch (type) {
            default:
                return super.toString();
            case 1:
                return "<" + value + ">";
        }
    }
}
