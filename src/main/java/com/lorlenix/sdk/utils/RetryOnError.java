package com.lorlenix.sdk.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 请求失败后稍等重试，超过次数后把错误交给观察者
 */
public class RetryOnError implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRIES = 3;
    private static final long DELAY_MILLIS = 1000;
    private int retries = 0;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable error) {
                if (++retries > MAX_RETRIES) {
                    return Observable.error(error);
                }
                return Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
        });
    }
}
