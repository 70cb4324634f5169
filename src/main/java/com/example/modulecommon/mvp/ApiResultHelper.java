/*
 * Process-wide helper, created lazily through a holder class, that adds a map step to an
 * Observable. The step turns any response carrying a nonzero business code into an ApiException
 * error instead of a value.
 */
package com.example.modulecommon.mvp;

import com.example.modulecommon.api.ApiException;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BaseNewBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ApiResultHelper {
    private static class SingletonHolder {
        private static ApiResultHelper instance = new ApiResultHelper();
    }

    public static ApiResultHelper getInstance() {
        return SingletonHolder.instance;
    }

    public <T> Observable checkResult(Observable<T> observable) {
        return observable.map(new ResultChecker<T>());
    }

    /**
     * A BaseBean is checked by recode and restr, and a BaseNewBean by code and message. Any other
     * response type passes through unchanged, as does a code of 0. Throwing inside map makes
     * RxJava send the ApiException to onError.
     */
    private class ResultChecker<T> implements Function<T, T> {
        @Override
        public T apply(T response) {
            if (response instanceof BaseBean) {
                if (((BaseBean) response).recode != 0) {
                    throw new ApiException(((BaseBean) response).recode, ((BaseBean) response).restr, response.toString());
                }
            }
            if (response instanceof BaseNewBean) {
                if (((BaseNewBean) response).code != 0) {
                    throw new ApiException(((BaseNewBean) response).code, ((BaseNewBean) response).message, response.toString());
                }
            }
            return response;
        }
    }
}
