package com.zalratec.hailiangxs.subscriber;

import com.blankj.utilcode.util.LogUtils;

import rx.Subscriber;

/**
 * One request's subscriber: onSuccess with the response, onFail with the failure reason, then onFinish either way.
 * Written in Java so that Kotlin overrides may choose the nullability of T.
 */
public class SimpleEasySubscriber<T> extends Subscriber<T> {
    private T result;

    public void onSuccess(T t) {
    }

    public void onFail(String reason) {
        LogUtils.d("request failed", reason);
    }

    public void onFinish(boolean success, T t, Throwable e) {
    }

    @Override
    public void onNext(T t) {
        result = t;
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onFinish(true, result, null);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e == null ? null : e.getMessage());
        onFinish(false, null, e);
    }
}
