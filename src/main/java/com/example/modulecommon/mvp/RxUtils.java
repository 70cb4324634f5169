package com.example.modulecommon.mvp;

import android.annotation.SuppressLint;

import com.example.modulecommon.entity.BaseResponseBody;

import g.a.e1.b_2;
import g.a.l_2;
import g.a.r_2;
import g.a.s0.d.a_2;

import java.util.List;

public class RxUtils {

    public static <T> r_2<T, T> applySchedulers() {
        return upstream -> upstream
                .o6(b_2.d())
                .o4(a_2.c());
    }

    public static <F> l_2<F> wrapNullable(F object) {
        return l_2.z1(emitter -> {
            if (object != null) {
                emitter.onNext(object);
            } else {
                // a null value is replaced by a placeholder object
                ((g.a.k_2) emitter).onNext(new Object());
            }
        }, g.a.b_2.BUFFER);
    }

    /** Emits the data field of each response body */
    @SuppressLint("CheckResult")
    public static <D> r_2<BaseResponseBody<D>, D> unwrapData() {
        return upstream -> upstream
                .u2(t -> wrapNullable(t.data));
    }

    /** Emits the list data field of each response body */
    @SuppressLint("CheckResult")
    public static <D> r_2<BaseResponseBody<List<D>>, List<D>> unwrapListData() {
        return upstream -> upstream
                .u2(t -> wrapNullable(t.data));
    }

    @SuppressLint("CheckResult")
    public static <D> r_2<D, D> toObservable() {
        return upstream -> upstream
                .u2(t -> wrapNullable(t));
    }

}
