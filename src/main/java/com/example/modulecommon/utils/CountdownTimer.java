/*
 * Wraps RxJava timers that deliver ticks to a listener on the Android main thread. Both schedule
 * methods keep their subscription's handle in one shared field. cancel stops whichever
 * subscription stored its handle last. Starting a new schedule overwrites that field, so an
 * earlier subscription keeps running with no handle to stop it.
 */
package com.example.modulecommon.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    public interface TickListener{
        void onTick(long time);
    }
    /**
     * Assigned in each observer's onSubscribe when a subscription starts, and read by cancel.
     */
    private Disposable disposable;
    /**
     * The null check covers a cancel before any schedule, and the isDisposed check turns repeated
     * calls into no-ops.
     */
    public void cancel(){
        if(disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
    public void schedule(long delay, final TickListener listener){
        // interval waits delay before the first tick too. With delay 500 the listener gets 0 at
        // 500 ms, 1 at 1000 ms, and so on; the stream never completes, so only cancel stops it.
        Observable.interval(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // An error ends the stream, and the listener is not told.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                    @Override
                    public void onNext(Long aLong) {
                        if(listener!=null) listener.onTick(aLong);
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onComplete() {}
                });
    }

    public void scheduleOnce(long delay, final TickListener listener){
        // timer emits a single 0 after delay and then completes; onComplete runs cancel on the
        // shared handle.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                        cancel();
                    }
                    @Override
                    public void onNext(Long aLong) {
                        // For a timer the value passed to the listener is always 0.
                        if(listener!=null) listener.onTick(aLong);
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

}
