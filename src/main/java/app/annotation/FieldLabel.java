/*
 * Runtime-retained field annotation that carries one string for reflective lookup.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldLabel
{
    // No default is declared, so each use must supply the string.
    public abstract String value();
}
