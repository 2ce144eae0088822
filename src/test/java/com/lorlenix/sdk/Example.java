package com.lorlenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.UrlConfig;
import com.lorlenix.sdk.utils.ApiClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a game does: run as mvn -B -q test -Dtest=Example -Dbackend=http://localhost:PORT/
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    private final AtomicInteger answered = new AtomicInteger();

    @Test
    public void initAndLogin() throws InterruptedException {
        WyMiddle.mContext = RuntimeEnvironment.getApplication();
        RetrofitUrlManager.getInstance().setGlobalDomain(System.getProperty("backend", "http://localhost:8080/"));
        UrlConfig.loginUrl = "https://api.alpha.example/login";
        ApiClient.getInstance().init("{\"appId\":\"1001\",\"channel\":\"demo\"}", print("init"));
        ApiClient.getInstance().login("{\"account\":\"player1\",\"password\":\"secret\"}", "1", print("login"));
        for (int i = 0; i < 1000 && answered.get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Observer<ResponseBody> print(String name) {
        return new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    System.out.println(name + ": " + body.string());
                } catch (IOException e) {
                    System.out.println(name + ": " + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(name + " failed: " + e);
                answered.incrementAndGet();
            }

            @Override
            public void onComplete() {
                answered.incrementAndGet();
            }
        };
    }
}
