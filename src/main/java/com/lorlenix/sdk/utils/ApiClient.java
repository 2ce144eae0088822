/*
 * Sends the SDK's JSON requests to its backend through one lazily built Retrofit client.
 * getInstance creates the singleton. Its constructor sets up OkHttp timeouts, a lenient Gson
 * converter and the RxJava2 call adapter, then builds the ApiService that every request method
 * uses. Most request methods follow the same path: resolveBaseUrl picks the endpoint from a
 * UrlConfig field or a locally stored fallback, Crypto.encrypt turns the JSON into the request
 * body, and the ApiService call runs on the io scheduler and reports to the caller's Observer on
 * the main thread. When no endpoint resolves, the request is skipped and only a toast or a log
 * entry reports it; the observer is never called.
 */
package com.lorlenix.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.UrlConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.ApiService;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求
 */
public class ApiClient {

    /**
     * Candidate server roots. The entry actually used is chosen once, by the stored index read
     * into baseUrl, so reordering this list changes which server an already stored index points
     * at.
     */
    public static List<String> baseUrls = new ArrayList<>(Arrays.asList(
            "https://api.alpha.example/",
            "https://api.beta.example/",
            "https://api.gamma.example/",
            "https://api.delta.example/",
            "https://api.epsilon.example/"));
    /**
     * Read once when the class initializes. The string stored under base_url_index (default "0")
     * is parsed and used as a position in baseUrls, so a stored "2" selects the third entry.
     * Because the field is static final, writing a new index later has no effect until the class
     * is loaded again in a new process. A non-numeric value throws NumberFormatException, and a
     * value outside 0 to 4 throws IndexOutOfBoundsException, both during class initialization.
     */
    public static final String baseUrl = baseUrls.get(Integer.parseInt(LocalStore.getInstance().getString("base_url_index", "0")));
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed client.
     */
    private volatile static ApiClient instance = null;
    /**
     * Assigned once at the end of the constructor and shared by every request method below. Those
     * methods are instance methods, so they can only run after getInstance has finished building
     * it.
     */
    private ApiService apiService;
    private Retrofit retrofit;

    /**
     * 生成信任自签名证书的https请求
     */
    final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    };

    /**
     * Reachable only through getInstance, so this HTTP stack is built at most once per process.
     */
    private ApiClient() {
        //设置请求超时
        OkHttpClient httpClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .build();
        // The builder wrapped by RetrofitUrlManager is built first so that its URL-rewriting
        // interceptor is part of the client. Each newBuilder() copies the existing settings, so
        // after the three rebuilds the final client keeps that interceptor and has 8-second read,
        // write and connect timeouts.
        httpClient = httpClient.newBuilder().readTimeout(8000, TimeUnit.MILLISECONDS).build();
        httpClient = httpClient.newBuilder().writeTimeout(8000, TimeUnit.MILLISECONDS).build();
        httpClient = httpClient.newBuilder().connectTimeout(8000, TimeUnit.MILLISECONDS).build();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            httpClient.newBuilder().sslSocketFactory(new TlsSocketFactory(trustManager), trustManager).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            }).build();
        }

        // Lenient parsing lets the converter accept JSON that strict Gson would reject, such as
        // unquoted names or single-quoted strings.
        Gson gson = new GsonBuilder().setLenient().create();
        // The Retrofit instance combines the base URL chosen at class load, the client configured
        // above and both factories. The RxJava2 adapter is what lets the request methods chain
        // subscribeOn, observeOn and retryWhen on the service calls.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Creating the service last means it exists only once the client and converters are fully
        // configured.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * 获取ApiClient对象
     */
    public static ApiClient getInstance() {
        // The first unsynchronized check keeps the common path lock-free. The second check, inside
        // the lock, stops two threads that both saw null from each constructing a client.
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 发送apl参数
     */
    public void sendApl(String sid, String jsonString, Observer<ResponseBody> observer) {
        // The JSON is encrypted once for the body. That ciphertext is then passed through
        // Crypto.encrypt a second time to produce the extra argument sent alongside it, so both
        // values derive from the same bytes. The request methods below repeat this pattern.
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        // Here sid, not a resolved URL, is the value that is checked and handed to sendAplist as
        // its first argument. An empty or null sid skips the request and only logs an error.
        if (!TextUtils.isEmpty(sid)) {
            // RetryOnError decides whether a failed request is subscribed again. An error reaches
            // the observer only once its handler stops retrying.
            apiService.sendAplist(sid, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            Logger.error("send apl error");
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String jsonString, Observer<ResponseBody> observer) {
        // Uses the configured bind-phone URL when one is set, otherwise the value stored under
        // BaseUrlBindPhone.
        String url = resolveBaseUrl("BaseUrlBindPhone", UrlConfig.bindPhoneUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.bindPhone(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // A missing endpoint is shown to the user as a localized message looked up by resource
            // name, instead of only being logged.
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_bind_phone_parameter_error", "string")));
        }
    }

    /**
     * boost接口
     */
    public void boostSend(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from boostUrl, or from BaseUrlBoost when boostUrl is empty.
        String url = resolveBaseUrl("BaseUrlBoost", UrlConfig.boostUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.boostSend(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // A missing boost endpoint is not shown to the user; there is only a log entry, and
            // the observer receives nothing.
            Logger.error("boostSend error");
        }
    }


    /**
     * 修改密码
     */
    public void changePassword(String jsonString, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlChangePassword", UrlConfig.changePasswordUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            // Posts through the same recoverPwd service method as resetPassword. Only the URL,
            // resolved from changePasswordUrl or BaseUrlChangePassword, tells the two operations
            // apart.
            apiService.recoverPwd(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_change_pwd_parameter_error", "string")));
        }
    }

    /**
     * 检查订单
     */
    public void checkOrder(String jsonString, Observer<ResponseBody> observer) {
        // WyMiddle.mIsCoinPay, read at call time, routes the check either to the coin order
        // endpoint or to the regular one. Both branches encrypt the same way and show the same
        // error string.
        if (WyMiddle.mIsCoinPay) {
            String url = resolveBaseUrl("BaseUrlCoinOrderCheck", UrlConfig.coinOrderCheckUrl);
            byte[] enBytes = Crypto.encrypt(jsonString);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
            if (!TextUtils.isEmpty(url)) {
                // Neither order-check branch applies retryWhen, so a single network failure goes
                // straight to the observer's onError.
                apiService.coinOrderCheck(url, Crypto.encrypt(enBytes), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_check_order_fail_parameter_error", "string")));
            }
        } else {
            String url = resolveBaseUrl("BaseUrlCheckOrder", UrlConfig.checkOrderUrl);
            byte[] enBytes = Crypto.encrypt(jsonString);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
            if (!TextUtils.isEmpty(url)) {
                apiService.checkOrderState(url, Crypto.encrypt(enBytes), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            } else {
                ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_check_order_fail_parameter_error", "string")));
            }
        }
    }

    /**
     * 创建订单
     */
    public void createOrder(String jsonString, Observer<ResponseBody> observer) {

        // Uses the same coin-pay switch as checkOrder, but here both branches retry through
        // RetryOnError.
        if (WyMiddle.mIsCoinPay) {
            String url = resolveBaseUrl("BaseUrlCoinOrder", UrlConfig.coinOrderUrl);
            byte[] enBytes = Crypto.encrypt(jsonString);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrder(url, Crypto.encrypt(enBytes), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryOnError())
                        .subscribe(observer);
            } else {
                // A missing coin order URL is only logged, while the regular branch below shows a
                // toast.
                Logger.error("subscribe error");
            }
        } else {
            String url = resolveBaseUrl("BaseUrlCreateOrder", UrlConfig.createOrderUrl);
            byte[] enBytes = Crypto.encrypt(jsonString);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
            if (!TextUtils.isEmpty(url)) {
                apiService.createOrder(url, Crypto.encrypt(enBytes), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryOnError())
                        .subscribe(observer);
            } else {
                ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_create_order_parameter_error", "string")));
            }
        }
    }

    /**
     * 服务器自动回调，验证订单
     */
    public void serverNotifyCheck(String jsonString, Observer<ResponseBody> observer) {
        // Unlike the other calls, the endpoint comes straight from FusionUtil's serverNotifyUrl
        // field, with no stored fallback.
        String url = FusionUtil.getInstance().serverNotifyUrl;
        // The raw JSON string becomes the body without encryption, and no second encrypted
        // argument is passed to the service method.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        if (!TextUtils.isEmpty(url)) {
            // Not retried, so the first failure is reported to the observer.
            apiService.serverNotifyCheckOrder(url, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // Hard-coded message text rather than a string resource.
            ToastUtil.show("效验订单参数异常，请重启游戏");
        }
    }

    /**
     * 获取短信验证码
     */
    public void getVerificationCode(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from smsCodeUrl, or from BaseUrlSmscode when smsCodeUrl is empty.
        String url = resolveBaseUrl("BaseUrlSmscode", UrlConfig.smsCodeUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.getVerificationCode(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // An unresolved endpoint shows a localized toast, and no code is requested.
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_get_code_parameter_error", "string")));
        }
    }


    /**
     * 初始化接口
     */
    public void init(String jsonString, Observer<ResponseBody> observer) {
        // No URL is resolved and no emptiness check precedes the call, so the request is attempted
        // whenever this method runs. Like the order checks, it has no RetryOnError.
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        apiService.init(Crypto.encrypt(enBytes), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 上报应用启动和关闭
     */
    public void openCloseApp(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from openCloseAppUrl, or from BaseUrlOpenCloseApp when openCloseAppUrl is
        // empty.
        String url = resolveBaseUrl("BaseUrlOpenCloseApp", UrlConfig.openCloseAppUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.openCloseApp(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // A missing endpoint is only logged, so the observer gets no callback.
            Logger.error("openClose error");
        }
    }

    /**
     * 订单扩展
     */
    public void orderExtra(String jsonString, Observer<ResponseBody> observer) {
        // Routed by the same mIsCoinPay flag as the order calls. Both branches retry and share one
        // localized error string.
        if (WyMiddle.mIsCoinPay) {
            String url = resolveBaseUrl("BaseUrlCoinOrderExtra", UrlConfig.coinOrderExtraUrl);
            byte[] enBytes = Crypto.encrypt(jsonString);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
            if (!TextUtils.isEmpty(url)) {
                apiService.coinOrderExtra(url, Crypto.encrypt(enBytes), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryOnError())
                        .subscribe(observer);
            } else {
                ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_order_extra_parameter_error", "string")));
            }
        } else {
            String url = resolveBaseUrl("BaseUrlOrderExtra", UrlConfig.orderExtraUrl);
            byte[] enBytes = Crypto.encrypt(jsonString);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
            if (!TextUtils.isEmpty(url)) {
                apiService.orderExtra(url, Crypto.encrypt(enBytes), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(new RetryOnError())
                        .subscribe(observer);
            } else {
                ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_order_extra_parameter_error", "string")));
            }
        }
    }

    /**
     * 实名制
     */
    public void realName(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from realNameUrl, or from BaseUrlRealName when realNameUrl is empty.
        String url = resolveBaseUrl("BaseUrlRealName", UrlConfig.realNameUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.realName(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // A failed resolution is shown as a localized toast.
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_real_name_fail_parameter_error", "string")));
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(String jsonString, Observer<ResponseBody> observer) {
        String url = resolveBaseUrl("BaseUrlResetPassword", UrlConfig.resetPasswordUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            // Shares recoverPwd with changePassword; the URL resolved from resetPasswordUrl or
            // BaseUrlResetPassword selects this operation.
            apiService.recoverPwd(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_reset_pwd_parameter_error", "string")));
        }
    }

    /**
     * 重定向初始化接口
     */
    public void redirectInit(String jsonString, Observer<ResponseBody> observer) {
        // The stored fallback key is wyRedirectUrl rather than a BaseUrl-prefixed key, so a
        // fallback must be saved under exactly that name.
        String url = resolveBaseUrl("wyRedirectUrl", UrlConfig.redirectUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            // No retryWhen here, so the observer sees the first failure directly.
            apiService.redirectInit(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_init_parameter_error", "string")));
        }
    }

    /**
     * 注册
     */
    public void register(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from registerUrl, or from BaseUrlRegister when registerUrl is empty.
        String url = resolveBaseUrl("BaseUrlRegister", UrlConfig.registerUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.register(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // A missing endpoint shows a localized toast.
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_register_fail_parameter_error", "string")));
        }
    }

    /**
     * 上报角色信息
     */
    public void sendRoleInfo(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from sendRoleInfoUrl, or from BaseUrlSendRoleInfo when sendRoleInfoUrl is
        // empty.
        String url = resolveBaseUrl("BaseUrlSendRoleInfo", UrlConfig.sendRoleInfoUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.sendRoleInfo(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // Only logged, so callers are not told that the role report was skipped.
            Logger.error("上报角色信息参数异常");
        }
    }

    /**
     * 订阅接口
     */
    public void subscribe2(String jsonString, Observer<ResponseBody> observer) {

        // Resolved from subscribeUrl, or from BaseUrlSubscribe when subscribeUrl is empty.
        String url = resolveBaseUrl("BaseUrlSubscribe", UrlConfig.subscribeUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.subscribe(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // Only logged, so the observer receives nothing.
            Logger.error("subscribe error");
        }

    }

    /**
     * 测试上报接口
     */
    public void testReport(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from testReportUrl, or from BaseUrlTestReport when testReportUrl is empty.
        String url = resolveBaseUrl("BaseUrlTestReport", UrlConfig.testReportUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.testReport(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // Logged at info level rather than as an error.
            Logger.info("测试日志上报参数异常,url is null");
        }
    }

    /**
     * vivo渠道来源上报
     */
    public void vivoReport(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from vivoReportUrl, or from BaseUrlVivoReport when vivoReportUrl is empty.
        String url = resolveBaseUrl("BaseUrlVivoReport", UrlConfig.vivoReportUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.vivoReport(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // Logged at info level; the request is skipped.
            Logger.info("vivo上报渠道来源接口参数异常,url is null");
        }
    }

    /**
     * 登录，按登录类型选择接口地址
     */
    public void login(String jsonString, String loginType, Observer<ResponseBody> observer) {
        // Starts empty, so a type the switch does not list, such as 2 or any value above 6, leaves
        // it empty and ends at the toast below.
        String url = "";
        // loginType must be a decimal integer string. A null value or text such as "abc" makes
        // parseInt throw NumberFormatException before any request is built.
        switch (Integer.parseInt(loginType)) {
            case 0://游客登录
                url = resolveBaseUrl("BaseUrlGuestLogin", UrlConfig.guestLoginUrl);
                break;
            case 1://普通登录
                url = resolveBaseUrl("BaseUrlLogin", UrlConfig.loginUrl);
                break;
            case 3://手机号码登录
                url = resolveBaseUrl("BaseUrlMobileLogin", UrlConfig.mobileLoginUrl);
                break;
            case 4://token登录
                url = resolveBaseUrl("BaseUrlTokenLogin", UrlConfig.tokenLoginUrl);
                // Token login falls back to the normal login endpoint. If tokenLoginUrl and
                // BaseUrlTokenLogin are both empty but loginUrl or BaseUrlLogin resolves, that
                // login URL is used instead.
                if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(resolveBaseUrl("BaseUrlLogin", UrlConfig.loginUrl))) {
                    url = resolveBaseUrl("BaseUrlLogin", UrlConfig.loginUrl);
                }
                break;
            case 5://微信登录
                url = resolveBaseUrl("BaseUrlWxLogin", UrlConfig.wxLoginUrl);
                break;
            case 6://一键登录
                url = resolveBaseUrl("BaseUrlOneClickLogin", UrlConfig.oneClickLoginUrl);
                break;
        }
        // Every login type is encrypted the same way and posted through the same login service
        // method; only the URL differs.
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.login(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // The appended suffix marks this failure as an unresolved URL for the given type,
            // which helps tell it apart from other login errors in the toast.
            ToastUtil.show(ResUtil.getString(ResUtil.getResId("wy_login_parameter_error", "string")) + ",msg:login url is null");
        }
    }

    /**
     * 上报广告接口
     */
    public void adView(String jsonString, Observer<ResponseBody> observer) {

        // Resolved from adViewUrl, or from BaseUrlAdView when adViewUrl is empty.
        String url = resolveBaseUrl("BaseUrlAdView", UrlConfig.adViewUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.adView(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // Only logged; the observer is not called.
            Logger.error("adView error");
        }
    }

    /**
     * 账号注销接口
     */
    public void accountRemove(String jsonString, Observer<ResponseBody> observer) {
        // Resolved from accountRemoveUrl, or from BaseUrlAccountRemove when accountRemoveUrl is
        // empty.
        String url = resolveBaseUrl("BaseUrlAccountRemove", UrlConfig.accountRemoveUrl);
        byte[] enBytes = Crypto.encrypt(jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), enBytes);
        if (!TextUtils.isEmpty(url)) {
            apiService.accountRemove(url, Crypto.encrypt(enBytes), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnError())
                    .subscribe(observer);
        } else {
            // Hard-coded message text rather than a string resource.
            ToastUtil.show("账号注销接口参数异常,url is null");
        }
    }

    /**
     * 默认地址为空时，读取本地保存的地址
     */
    private String resolveBaseUrl(String baseUrlKey,String defaultBaseUrl){
        // A non-empty configured default always wins; the stored value is consulted only when the
        // default is null or empty. For example, with loginUrl empty and a URL stored under
        // BaseUrlLogin, that stored URL is returned. If nothing is stored either, the result is
        // "", which callers treat as missing.
        if (TextUtils.isEmpty(defaultBaseUrl)){
            if (!TextUtils.isEmpty(LocalStore.getInstance().getString(baseUrlKey))){
                defaultBaseUrl = LocalStore.getInstance().getString(baseUrlKey);
            }else {
                // Turns a null default into "" when nothing is stored, so the method never returns
                // null and callers' isEmpty checks see a consistent value.
                defaultBaseUrl = "";
            }
        }
        return defaultBaseUrl;
    }
}
