/*
 * Marks a field that DbUtils.objectToMap leaves out of inserts and updates; retained at runtime
 * for reflection.
 */
package cn.renreria.dao.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})//用在域上
@Retention(RetentionPolicy.RUNTIME) //在运行阶段
public @interface Ignore {
}
