/*
 * Runtime-retained annotation for classes, interfaces and other types, carrying one string for
 * reflective lookup.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeLabel
{
    // No default is declared, so each use must supply the string.
    public abstract String value();
}
