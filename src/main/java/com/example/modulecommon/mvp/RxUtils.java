/*
 * Static RxJava Flowable transformers for API responses. One runs work on the io scheduler and
 * delivers results on the Android main thread. The others flatMap each item, or its data field,
 * into a one-item Flowable built by wrapNullable, so a null never reaches downstream.
 */
package com.example.modulecommon.mvp;

import android.annotation.SuppressLint;

import com.example.modulecommon.entity.BaseResponseBody;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RxUtils {

    /**
     * subscribeOn sets where the upstream subscription and its work run; observeOn moves every
     * emission and terminal event to the main thread.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits exactly one item and then completes, so each flatMap below turns one upstream item
     * into exactly one downstream item.
     */
    public static <F> Flowable<F> wrapNullable(F object) {
        return Flowable.create(emitter -> {
            if (object != null) {
                emitter.onNext(object);
            } else {
                // a null value is replaced by a placeholder object
                ((io.reactivex.Emitter) emitter).onNext(new Object());
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /** Emits the data field of each response body */
    @SuppressLint("CheckResult")
    public static <D> FlowableTransformer<BaseResponseBody<D>, D> unwrapData() {
        // Each body yields its data field, or the placeholder object when data is null.
        return upstream -> upstream
                .flatMap(t -> wrapNullable(t.data));
    }

    /** Emits the list data field of each response body */
    @SuppressLint("CheckResult")
    public static <D> FlowableTransformer<BaseResponseBody<List<D>>, List<D>> unwrapListData() {
        return upstream -> upstream
                .flatMap(t -> wrapNullable(t.data));
    }

    @SuppressLint("CheckResult")
    public static <D> FlowableTransformer<D, D> toObservable() {
        // Same null handling for any item type, without unwrapping a response body.
        return upstream -> upstream
                .flatMap(t -> wrapNullable(t));
    }

}
