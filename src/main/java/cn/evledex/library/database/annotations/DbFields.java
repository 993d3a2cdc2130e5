package cn.evledex.library.database.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段与表字段的对应: columnName为空时取字段名; autoIncrement为"true"的字段是自增主键, 由数据库赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbFields {

	String columnName() default "";

	String autoIncrement() default "false";
}
