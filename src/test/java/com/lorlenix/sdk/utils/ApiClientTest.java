package com.lorlenix.sdk.utils;

import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.UrlConfig;
import com.lorlenix.sdk.fusion.FusionUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.observers.TestObserver;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String JSON = "{\"uid\":\"42\",\"name\":\"玩家\"}";
    private static final String HOST = "https://api.alpha.example/";
    private static final String LOGIN = "wy_login_parameter_error,msg:login url is null";

    interface Endpoint {
        void run(ApiClient client, String json, Observer<ResponseBody> observer);
    }

    /** UrlConfig field (coin pay where it starts with "coin"), saved key, endpoint, what it shows with no URL */
    private static final Object[][] ENDPOINTS = {
            row("redirectUrl", "wyRedirectUrl", ApiClient::redirectInit, "wy_init_parameter_error"),
            row("guestLoginUrl", "BaseUrlGuestLogin", login("0"), LOGIN),
            row("loginUrl", "BaseUrlLogin", login("1"), LOGIN),
            row("mobileLoginUrl", "BaseUrlMobileLogin", login("3"), LOGIN),
            row("tokenLoginUrl", "BaseUrlTokenLogin", login("4"), LOGIN),
            row("wxLoginUrl", "BaseUrlWxLogin", login("5"), LOGIN),
            row("oneClickLoginUrl", "BaseUrlOneClickLogin", login("6"), LOGIN),
            row("registerUrl", "BaseUrlRegister", ApiClient::register, "wy_register_fail_parameter_error"),
            row("smsCodeUrl", "BaseUrlSmscode", ApiClient::getVerificationCode, "wy_get_code_parameter_error"),
            row("bindPhoneUrl", "BaseUrlBindPhone", ApiClient::bindPhone, "wy_bind_phone_parameter_error"),
            row("changePasswordUrl", "BaseUrlChangePassword", ApiClient::changePassword, "wy_change_pwd_parameter_error"),
            row("resetPasswordUrl", "BaseUrlResetPassword", ApiClient::resetPassword, "wy_reset_pwd_parameter_error"),
            row("realNameUrl", "BaseUrlRealName", ApiClient::realName, "wy_real_name_fail_parameter_error"),
            row("accountRemoveUrl", "BaseUrlAccountRemove", ApiClient::accountRemove, "账号注销接口参数异常,url is null"),
            row("createOrderUrl", "BaseUrlCreateOrder", ApiClient::createOrder, "wy_create_order_parameter_error"),
            row("coinOrderUrl", "BaseUrlCoinOrder", ApiClient::createOrder, "subscribe error"),
            row("checkOrderUrl", "BaseUrlCheckOrder", ApiClient::checkOrder, "wy_check_order_fail_parameter_error"),
            row("coinOrderCheckUrl", "BaseUrlCoinOrderCheck", ApiClient::checkOrder, "wy_check_order_fail_parameter_error"),
            row("orderExtraUrl", "BaseUrlOrderExtra", ApiClient::orderExtra, "wy_order_extra_parameter_error"),
            row("coinOrderExtraUrl", "BaseUrlCoinOrderExtra", ApiClient::orderExtra, "wy_order_extra_parameter_error"),
            row("sendRoleInfoUrl", "BaseUrlSendRoleInfo", ApiClient::sendRoleInfo, "上报角色信息参数异常"),
            row("subscribeUrl", "BaseUrlSubscribe", ApiClient::subscribe2, "subscribe error"),
            row("openCloseAppUrl", "BaseUrlOpenCloseApp", ApiClient::openCloseApp, "openClose error"),
            row("boostUrl", "BaseUrlBoost", ApiClient::boostSend, "boostSend error"),
            row("adViewUrl", "BaseUrlAdView", ApiClient::adView, "adView error"),
            row("testReportUrl", "BaseUrlTestReport", ApiClient::testReport, "测试日志上报参数异常,url is null"),
            row("vivoReportUrl", "BaseUrlVivoReport", ApiClient::vivoReport, "vivo上报渠道来源接口参数异常,url is null"),
    };

    @Rule
    public final MockWebServer server = new MockWebServer();
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        WyMiddle.mContext = RuntimeEnvironment.getApplication();
        WyMiddle.mIsCoinPay = false;
        FusionUtil.getInstance().serverNotifyUrl = "";
        for (Field field : UrlConfig.class.getFields()) {
            field.set(null, "");
        }
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url("/").toString());
        client = ApiClient.getInstance();
    }

    @Test
    public void eachEndpointPostsItsEncryptedSignedJsonToItsUrl() throws Exception {
        for (Object[] row : ENDPOINTS) {
            UrlConfig.class.getField((String) row[0]).set(null, HOST + row[0]);
            WyMiddle.mIsCoinPay = row[0].toString().startsWith("coin");
            assertSigned(call((Endpoint) row[2]), "/" + row[0]);
            UrlConfig.class.getField((String) row[0]).set(null, "");
        }
    }

    @Test
    public void initAndAplistPostToTheirPathsOnTheBaseUrl() throws Exception {
        assertSigned(call(ApiClient::init), "/init");
        assertSigned(call((c, json, o) -> c.sendApl("s1", json, o)), "/aplist?sid=s1");
    }

    @Test
    public void serverNotifyCheckPostsPlainJsonUnsigned() throws Exception {
        FusionUtil.getInstance().serverNotifyUrl = HOST + "notify";
        assertAnswered(call(ApiClient::serverNotifyCheck));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/notify", request.getPath());
        assertEquals(JSON, request.getBody().readUtf8());
        assertNull(request.getHeader("sign"));
    }

    @Test
    public void emptyUrlFallsBackToTheSavedUrl() throws Exception {
        for (Object[] row : ENDPOINTS) {
            WyMiddle.mIsCoinPay = row[0].toString().startsWith("coin");
            prefs().edit().clear().putString((String) row[1], HOST + "saved/" + row[1]).commit();
            assertAnswered(call((Endpoint) row[2]));
            assertEquals("/saved/" + row[1], server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
    }

    @Test
    public void withNoUrlNothingIsSentAndTheEndpointSaysSo() {
        for (Object[] row : ENDPOINTS) {
            WyMiddle.mIsCoinPay = row[0].toString().startsWith("coin");
            assertNothingSent((Endpoint) row[2], (String) row[3]);
        }
        FusionUtil.getInstance().serverNotifyUrl = "";
        assertNothingSent(ApiClient::serverNotifyCheck, "效验订单参数异常，请重启游戏");
    }

    @Test
    public void loginTypeAndSidRules() throws Exception {
        UrlConfig.loginUrl = HOST + "account";
        assertAnswered(call(login("4")));
        assertEquals("/account", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertNothingSent(login("2"), LOGIN);
        assertNothingSent((c, json, o) -> c.sendApl("", json, o), "send apl error");
    }

    @Test
    public void retryingEndpointsRetryAndOthersPassTheErrorOn() throws Exception {
        UrlConfig.registerUrl = HOST + "register";
        server.enqueue(new MockResponse().setResponseCode(500));
        assertAnswered(call(ApiClient::register));
        assertEquals(2, server.getRequestCount());

        UrlConfig.checkOrderUrl = HOST + "check";
        server.enqueue(new MockResponse().setResponseCode(500));
        TestObserver<ResponseBody> observer = new TestObserver<>();
        client.checkOrder(JSON, observer);
        await(observer).assertError(HttpException.class);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void signIsHexMd5AndBodyIsPaddedAesBlocks() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Crypto.encrypt(new byte[0]));
        assertEquals(16, Crypto.encrypt("").length);
        byte[] twoBlocks = Crypto.encrypt("0123456789abcdef0123456789abcdef");
        assertEquals(48, twoBlocks.length);
        assertArrayEquals(copyOfRange(twoBlocks, 0, 16), copyOfRange(twoBlocks, 16, 32));
    }

    private static Object[] row(String field, String key, Endpoint endpoint, String says) {
        return new Object[]{field, key, endpoint, says};
    }

    private static Endpoint login(String type) {
        return (c, json, o) -> c.login(json, type, o);
    }

    private TestObserver<ResponseBody> call(Endpoint endpoint) throws InterruptedException {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        TestObserver<ResponseBody> observer = new TestObserver<>();
        endpoint.run(client, JSON, observer);
        return await(observer);
    }

    private static TestObserver<ResponseBody> await(TestObserver<ResponseBody> observer) throws InterruptedException {
        for (int i = 0; i < 500 && !observer.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame("answered on the main thread", Thread.currentThread(), observer.lastThread());
        return observer;
    }

    private static void assertAnswered(TestObserver<ResponseBody> observer) throws Exception {
        observer.assertComplete().assertValueCount(1);
        assertEquals("{\"code\":0}", observer.values().get(0).string());
    }

    private void assertSigned(TestObserver<ResponseBody> observer, String path) throws Exception {
        assertAnswered(observer);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(path, request);
        assertEquals(path, request.getPath());
        byte[] body = request.getBody().readByteArray();
        assertArrayEquals(path, Crypto.encrypt(JSON), body);
        assertEquals(path, Crypto.encrypt(body), request.getHeader("sign"));
    }

    /** says: a toast or log line, or a string's name followed by the rest of the toast */
    private void assertNothingSent(Endpoint endpoint, String says) {
        int name = (says + ",").indexOf(',');
        String message = says.startsWith("wy_") ? text(says.substring(0, name)) + says.substring(name) : says;
        ShadowToast.reset();
        ShadowLog.clear();
        int sent = server.getRequestCount();
        endpoint.run(client, JSON, new TestObserver<>());
        assertEquals(message, sent, server.getRequestCount());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertTrue(message, message.equals(ShadowToast.getTextOfLatestToast())
                || !logs.isEmpty() && message.equals(logs.get(logs.size() - 1).msg));
    }

    private static String text(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private static android.content.SharedPreferences prefs() {
        return WyMiddle.mContext.getSharedPreferences(LocalStore.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
