package org.ak2.ui.holders;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field bound to the view with the given id, or with the id named like the field when 0.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InnerView {
    /**
     * 0 means "find the id by the field's name" in AbstractActionActivity.bind.
     */
    int value() default 0;
}
