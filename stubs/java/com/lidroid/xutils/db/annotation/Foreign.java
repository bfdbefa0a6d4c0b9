// Stand-in for xUtils 2's @Foreign, written for this app from its callers (not the library's code).
// A field so marked is not stored by this DbUtils (it is skipped when building columns).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    String column();

    String foreign();
}
