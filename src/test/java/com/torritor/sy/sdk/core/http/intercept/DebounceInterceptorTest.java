/*
 * Checks that the shared debounce interceptor refuses a second call to a method marked with a 300
 * ms window while that window is open. It also checks that unmarked calls pass freely and that the
 * marked call passes again once the window has passed. The mock server's request count confirms
 * which calls were actually sent.
 */
package com.torritor.sy.sdk.core.http.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torritor.sy.sdk.core.http.DebounceRequest;
import com.torritor.sy.sdk.core.http.RequestDebouncedException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class DebounceInterceptorTest {

    interface Service {
        @DebounceRequest(durationMs = 300)
        @POST("debounced")
        Call<ResponseBody> debounced();

        @GET("free")
        Call<ResponseBody> free();
    }

    @Test
    public void aRepeatInsideTheWindowIsRefused() throws Exception {
        MockWebServer server = new MockWebServer();
        // Four responses are queued because four calls reach the server: two marked calls outside
        // the window and two free ones.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("ok"));
        }
        server.start();
        Service service = new Retrofit.Builder().baseUrl(server.url("/"))
                .client(new OkHttpClient.Builder().addInterceptor(DebounceInterceptor.getInstance()).build())
                .build().create(Service.class);

        assertEquals(200, service.debounced().execute().code());
        try {
            service.debounced().execute();
            fail("second call inside the window was sent");
        } catch (RequestDebouncedException expected) {
            // refused before it left
        }
        assertEquals(200, service.free().execute().code());
        assertEquals(200, service.free().execute().code());
        // 350 ms is past the 300 ms window, so the next marked call is sent again.
        Thread.sleep(350);
        assertEquals(200, service.debounced().execute().code());
        assertEquals(4, server.getRequestCount());
        server.shutdown();
    }
}
