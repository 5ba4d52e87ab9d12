/*
 * Groups four TintStyle values, one each for the normal, pressed, disabled and focused states. All
 * four references are fixed at construction.
 */
package app.theme;

public final class ColorScheme {

    public final TintStyle normalStyle;
    public final TintStyle pressedStyle;
    public final TintStyle disabledStyle;
    public final TintStyle focusedStyle;

    public ColorScheme(TintStyle normalStyle, TintStyle pressedStyle, TintStyle disabledStyle, TintStyle focusedStyle) {
        this.normalStyle = normalStyle;
        this.pressedStyle = pressedStyle;
        this.disabledStyle = disabledStyle;
        this.focusedStyle = focusedStyle;
    }
}
