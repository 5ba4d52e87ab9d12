package stubserver;

import static org.junit.Assert.assertEquals;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Account job over HTTP: register, log in, add a member, save a weight for it, sync it back. */
public class StubServerTest {

    private int port;

    @Test
    public void registerLoginCreateUserAndSync() throws Exception {
        StubServer server = new StubServer();
        port = server.start(0);
        try {
            String email = "tester@example.com";
            post(new ICAFNetworkSendCodeRequest().setAccount(email).setType(1).setIs_reg(1), null);
            String code = server.codes.get(email);
            post(new ICAFNetworkRegisterRequest().setAccount(email).setType(1).setVcode(code).setAccess_code("pw-md5"), null);
            assertEquals("11000", call("/api/account/login", "{\"account\":\"" + email + "\",\"access_code\":\"wrong\"}", null).getString("code"));
            JSONObject login = post(new ICAFNetworkLoginRequest().setAccount(email).setType(1).setAccess_code("pw-md5"), null);
            String token = login.getJSONObject("account").getString("token");

            JSONObject created = post(new ICAFNetworkUserCreateRequest().setNickname("Ann").setSex(2).setHeight(165), token);
            long uid = created.getJSONObject("user").getLongValue("uid");
            assertEquals(uid, created.getJSONObject("account").getLongValue("muid"));
            call("/api/device/insert_weight_datas", "{\"datas\":[{\"data_id\":\"w1\",\"uid\":" + uid + ",\"measure_time\":100,\"weight_kg\":60.5}]}", token);

            ICAFNetworkAccountDataSyncRequest sync = new ICAFNetworkAccountDataSyncRequest().setStart_time(0).setEnd_time(200);
            JSONObject weight = post(sync, token).getJSONArray("weights").getJSONObject(0);
            assertEquals(uid, weight.getLongValue("uid"));
            assertEquals(60.5, weight.getDoubleValue("weight_kg"), 0);
            assertEquals("10000", call(sync.apiUrl, "{}", "no-such-token").getString("code"));
        } finally {
            server.stop();
        }
    }

    /** Sends the request's own fields as JSON, as the app does, and returns data of a "0" answer. */
    private JSONObject post(ICAFBaseNetworkRequest request, String token) throws Exception {
        HashMap<String, Object> fields = new HashMap<>();
        for (Field field : request.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            fields.put(field.getName(), field.get(request));
        }
        JSONObject answer = call(request.apiUrl, JSON.toJSONString(fields), token);
        assertEquals(request.apiName, "0", answer.getString("code"));
        return answer.getJSONObject("data");
    }

    private JSONObject call(String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        if (token != null) connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
