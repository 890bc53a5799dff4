// Stands in for xUtils3's org.xutils.db.annotation.Column: marks a field stored in a column.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    /** An integer id column is filled by the database on save. */
    boolean isId() default false;
}
