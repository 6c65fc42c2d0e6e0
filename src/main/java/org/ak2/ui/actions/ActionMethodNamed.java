/*
 * Runtime-retained, inheritable method annotation holding one or more names; @Keep stops shrinking
 * from stripping it.
 */
package org.ak2.ui.actions;

import android.support.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Keep
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ActionMethodNamed {
    String[] value();
}
