/*
 * Holds one shared transformer that subscribes upstream on the IO scheduler and delivers results
 * on the Android main thread; ioToMain casts it to any element type.
 */
package com.renrivex.modulebase.api;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    static final ObservableTransformer ioToMainTransformer = upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return (ObservableTransformer<T, T>) ioToMainTransformer;
    }
}
