package api;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Observer that hands each result to onSuccess and logs failures. */
public abstract class ResponseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ResponseObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
