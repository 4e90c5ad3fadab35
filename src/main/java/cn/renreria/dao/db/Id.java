/*
 * Marks the field whose name DbUtils uses as the key column; runtime retention lets reflection
 * find it.
 */
package cn.renreria.dao.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})//用在域上
@Retention(RetentionPolicy.RUNTIME) //在运行阶段
public @interface Id {
}
