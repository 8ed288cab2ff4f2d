/*
 * Checks how request failures are classified and delivered: a refused status, an unreadable
 * answer, an expired session, a refused connection, a read timeout and an unsupported method. send
 * runs a request through the full task, so its errors land in failures through onError. failureOf
 * calls HttpClientUtil directly and returns the exception it throws. The timeout test sets the
 * client's socket timeout back afterwards.
 */
package com.my089.newnet;

import com.my089.MyApplication;
import com.my089.R;
import com.my089.activity.login.LoginActivity;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.netutil.AppException.EnumException;
import com.my089.newnet.netutil.SocketFactoryUtils;
import com.my089.server.StandInServer;
import com.my089.support.AppTestBase;
import com.my089.utils.Setting;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How a failed request becomes an AppException (HttpClientUtil, AbstractCallBack) and where
 * HttpRequestTask hands it (the callback, or a logout when the session ran out).
 */
public class RequestFailureTest extends AppTestBase {

    /**
     * Collects each AppException passed to onError by send's callback, in arrival order; tests
     * read get(0) for the first one.
     */
    private final List<AppException> failures = new ArrayList<>();

    private Request send(String path) {
        Request request = new Request(true, server.url() + path, Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(AppException e) {
                failures.add(e);
            }
        }.setReturnClass(Object.class));
        // Waiting for the path to be requested is what lets the test read failures right after
        // send returns.
        waitForRequest(path, () -> request.execute(app));
        return request;
    }

    private AppException failureOf(Request request) {
        try {
            // Runs the request synchronously on this thread, so a failure arrives as a thrown
            // AppException instead of through a callback.
            HttpClientUtil.execute(request, app);
        } catch (AppException e) {
            return e;
        }
        fail("no failure");
        return null;
    }

    @Test
    public void refusedStatusReachesTheCallbackWithTheServersText() {
        server.route("/core/refuse", call -> {
            throw new StandInServer.Failure(400, "金额不能为空");
        });
        send("/core/refuse");
        assertEquals(EnumException.StatusCodeException, failures.get(0).getEnumException());
        assertEquals("金额不能为空", failures.get(0).getExceptionMessage());
    }

    @Test
    public void anAnswerThatCannotBeReadReachesTheServerAsACrashReport() {
        server.route("/core/garbled", call -> "{garbled");
        send("/core/garbled");
        // The report must give message as its exception class and end its details with the raw
        // answer after a newline.
        waitUntil(() -> store().web.crashReports.stream().anyMatch(report -> "message".equals(report.get("exceptionClass"))
                && report.get("exceptionDetailInformation").endsWith("\n{garbled")));
    }

    @Test
    public void expiredSessionLogsOutInsteadOfCallingBack() {
        // Setting the flag first lets the test see the logout clear it.
        MyApplication.getInstance().setLoggedIn(true);
        server.route("/core/expired", call -> {
            throw new StandInServer.Failure(StandInServer.SESSION_EXPIRED, "请重新登录");
        });
        send("/core/expired");
        // No onError call is made: the expired session is handled by logging out and opening
        // LoginActivity instead.
        assertTrue(failures.isEmpty());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedConnectionIsAnIOException() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Binding and then closing the socket frees a local port that nothing listens on, so the
        // connection is refused.
        closed.close();
        Request request = new Request(true, "http://127.0.0.1:" + closed.getLocalPort() + "/Init",
                Request.RequestMethod.GET, null);
        AppException failure = failureOf(request);
        assertEquals(EnumException.IOException, failure.getEnumException());
        assertEquals(app.getString(R.string.str_https_error_fail), failure.getExceptionMessage());
    }

    @Test
    public void unansweredRequestTimesOut() throws Exception {
        HttpParams params = SocketFactoryUtils.getInstance().getHttpClient(app).getParams();
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A 300 ms read timeout against a socket that never answers makes the request time out
            // quickly.
            HttpConnectionParams.setSoTimeout(params, 300);
            Request request = new Request(true, "http://127.0.0.1:" + silent.getLocalPort() + "/Init",
                    Request.RequestMethod.GET, null);
            AppException failure = failureOf(request);
            assertEquals(EnumException.SocketTimeoutException, failure.getEnumException());
            assertEquals(app.getString(R.string.str_https_error_timeout), failure.getExceptionMessage());
        } finally {
            // The params belong to the client that getInstance returns, so the timeout is put back
            // to Setting.timeout whether the test passes or fails.
            HttpConnectionParams.setSoTimeout(params, Setting.timeout);
        }
    }

    @Test
    public void methodOtherThanGetOrPostIsNotSent() {
        AppException failure = failureOf(new Request(true, server.url() + "/Init", Request.RequestMethod.DELETE, null));
        assertEquals(EnumException.NormalException, failure.getEnumException());
        // An empty request log shows that the DELETE failed before any connection to the server
        // was made.
        assertTrue(server.requests().isEmpty());
    }
}
