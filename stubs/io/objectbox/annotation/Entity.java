// Stands in for ObjectBox's @Entity (io.objectbox 2.9.1): the library's native core is not served
// for Arm, so the in-memory stand-in in io.objectbox replaces the whole library.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose objects a Box stores. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Entity {
}
