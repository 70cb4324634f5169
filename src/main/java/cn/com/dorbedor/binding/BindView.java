package cn.com.dorbedor.binding;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 该注解只适用于字段的定义
@Target({ElementType.FIELD})
// RUNTIME表示运行时注解，如果需要使用反射获取注解数据时，必须使用RUNTIME
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    //  控件的资源 id
    @IdRes
    int value();
}
