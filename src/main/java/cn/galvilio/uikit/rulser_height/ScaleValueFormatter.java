/*
 * Declares a RulerValueFormatter subclass with no members of its own, which ICMHeightRulerLayout
 * installs on the ruler only in mode 2.
 */
package cn.galvilio.uikit.rulser_height;

import ruler.RulerValueFormatter;

public final class ScaleValueFormatter extends RulerValueFormatter {
}
