/*
 * Names the table for an annotated class; DbUtils.getTableName falls back to the simple class name
 * when the name is empty.
 */
package cn.renreria.dao.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})//用在类上
@Retention(RetentionPolicy.RUNTIME) //在运行阶段
public @interface Table {
    String name();
}
