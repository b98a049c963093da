/*
 * Checks the app's network layer against fixed JSON bodies and against a throwaway local HTTP
 * socket. The envelope tests give the same bodies to ApiResult, ResponseParser and JsonParse, so
 * all three readers are held to one rule for "code". The Base64 test does the same for result
 * values, through TextCodec, ResponseParser, JsonParse and ModelParser. The request test opens one
 * ServerSocket on a free port and calls serveOnce before each request, so every ApiRequester or
 * BaseDataManager call meets exactly one accept. The captured raw request is then matched against
 * the expected method, path, headers and body.
 */
package merry.koreashopbuyer;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.TextCodec;
import com.zenvirix.ddm.api.ApiRequester;
import com.zenvirix.ddm.model.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import merry.koreashopbuyer.data.BaseDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.LoginModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the network layer holds: the envelope's codes, Base64 field values, and what goes on the wire. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /**
     * Encodes the UTF-8 bytes, so non-ASCII text such as the Korean area name survives the round
     * trip; the tests use it to build the encoded field values a server would send.
     */
    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void envelopeCodeIsReadAsNumberOrStringAndBadBodiesGiveMinusOne() {
        // Each reader gets the code once as a bare number and once as a quoted string, and both
        // forms must give 100.
        for (String code : new String[]{"100", "\"100\""}) {
            String json = "{\"code\":" + code + ",\"msg\":\"ok\",\"result\":\"\"}";
            // ApiResult is built straight from the JSON text and exposes the parsed code as a
            // field.
            assertEquals(100, new ApiResult<String>(json).code);
            assertEquals(100, ResponseParser.getResponseCode(json));
            assertEquals(100, JsonParse.getResponceCode(json));
        }
        String noData = "{\"code\":\"101\",\"msg\":\"no data\",\"result\":\"\"}";
        assertEquals(101, new ApiResult<String>(noData).code);
        assertEquals("no data", new ApiResult<String>(noData).message);
        assertEquals(104, ResponseParser.getResponseCode("{\"code\":\"104\",\"msg\":\"x\"}"));
        // An empty body and an HTML body are not JSON envelopes, so every reader falls back to -1;
        // JsonParse is also given null and answers the same.
        assertEquals(-1, new ApiResult<String>("").code);
        assertEquals(-1, new ApiResult<String>("<html>").code);
        assertEquals(-1, ResponseParser.getResponseCode("<html>"));
        assertEquals(-1, JsonParse.getResponceCode(null));
        // A model is parsed only under code 100, in either form.
        assertEquals("buyer01", ModelParser.parseResultModel(LoginModel.class,
                "{\"code\":100,\"result\":{\"user_login_name\":\"" + b64("buyer01") + "\"}}").getUser_login_name());
        assertEquals(null, ModelParser.parseResultModel(LoginModel.class,
                "{\"code\":\"101\",\"result\":{\"user_login_name\":\"" + b64("buyer01") + "\"}}").getUser_login_name());
    }

    @Test
    public void resultValuesAreBase64WhileCodeAndMsgArePlain() {
        // Only the values inside result are Base64. count is left as a plain number to show that a
        // non-string value comes back from getValue as its text, "3".
        String json = "{\"code\":\"100\",\"msg\":\"Login successful\",\"result\":{\"user_id\":\"" + b64("1001")
                + "\",\"area_name\":\"" + b64("서울 Seoul") + "\",\"count\":3}}";
        assertEquals("서울 Seoul", TextCodec.decode(b64("서울 Seoul")));
        assertEquals("", TextCodec.decode(""));
        // getValue finds keys at both levels: area_name inside result comes back decoded, while
        // msg and code at the top level come back exactly as written.
        assertEquals("서울 Seoul", ResponseParser.getValue(json, "area_name"));
        assertEquals("3", ResponseParser.getValue(json, "count"));
        assertEquals("Login successful", ResponseParser.getValue(json, "msg"));
        assertEquals("100", ResponseParser.getValue(json, "code"));
        // JsonParse.getResult takes the outer key and then the inner key, and decodes the value
        // found there.
        assertEquals("1001", JsonParse.getResult(json, "result", "user_id"));
        assertEquals("1001", ModelParser.parseResultModel(LoginModel.class, json).getUser_id());
        // Passwords go out as the 32-hex MD5 the login row checks.
        assertEquals("b4af804009cb036a4ccdc33431ef9ac9", TextCodec.encrypt("pass1234"));
    }

    @Test
    public void requestsPostFormOrMultipartWithVersionAndHeaders() throws Exception {
        // ApiRequester: form POST to base URL + method, with "v", User-Agent and Accept-Language.
        ServerSocket server = new ServerSocket(0);
        // Port 0 lets the system pick a free port. The same server socket serves all three
        // requests below, one connection each.
        String base = "http://127.0.0.1:" + server.getLocalPort() + "/";
        // serveOnce must be started before the request is sent, because its accept runs on another
        // thread and captures whatever the client writes.
        CompletableFuture<String> seen = serveOnce(server);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "1001");
        // A one-element array lets the success lambda store the body. The start and failure
        // lambdas do nothing.
        String[] body = new String[1];
        ApiRequester.requestWithoutToken(base, "usercenterindex", params, call -> { }, (call, r) -> body[0] = r, (call, t) -> { });
        // Waits up to ten seconds for the captured request. The success callback can arrive later
        // than that, so body[0] has its own wait.
        String request = seen.get(10, TimeUnit.SECONDS);
        assertTrue(AppScreens.waitFor(() -> body[0] != null));
        assertTrue(body[0].contains("\"code\":\"100\""));
        assertTrue(request, request.startsWith("POST /usercenterindex HTTP/1.1"));
        assertTrue(request, request.contains("Content-Type: application/x-www-form-urlencoded"));
        // user_id must appear after the blank line that ends the headers. v may be the first field
        // or follow another one, so either a newline or an & must come before it.
        assertTrue(request, request.matches("(?s).*\r\n\r\n.*user_id=1001.*") && request.matches("(?s).*[&\n]v=[0-9.]+.*"));
        // The User-Agent value must end in a space, DDM/ and a dotted version, followed directly
        // by the line break.
        assertTrue(request, request.matches("(?s).*\r\nUser-Agent: [^\r]* DDM/[0-9.]+\r\n.*"));
        assertTrue(request, request.matches("(?s).*\r\nAccept-Language: [a-zA-Z-]+\r\n.*"));

        // ApiRequester multipart: text fields and file parts named by their form field.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Map<String, String> files = new HashMap<>();
        files.put("upload_img", photo.getPath());
        // A fresh serveOnce is needed for each request, because each future accepts a single
        // connection only.
        seen = serveOnce(server);
        ApiRequester.requestMultipart(base, "uploadsingleimage", params, files, call -> { }, (call, r) -> { }, (call, t) -> { });
        request = seen.get(10, TimeUnit.SECONDS);
        assertTrue(request, request.contains("Content-Type: multipart/form-data; boundary="));
        assertTrue(request, request.contains("name=\"user_id\"") && request.contains("name=\"v\""));
        assertTrue(request, request.contains("name=\"upload_img\"; filename=\"" + photo.getName() + "\""));

        // The older *DataManager path: a synchronous form POST, the answer as text.
        seen = serveOnce(server);
        Map<String, String> legacy = new HashMap<>();
        legacy.put("user_login_name", "buyer01");
        // This call returns the answer text directly instead of through callbacks.
        String answer = BaseDataManager.getRequestResult(base, "newmemberlogin", legacy);
        // The body must be exactly user_login_name=buyer01 after the header block; the (?s) flag
        // lets .* run across the header lines.
        assertTrue(seen.get(10, TimeUnit.SECONDS).matches("(?s)POST /newmemberlogin .*\r\n\r\nuser_login_name=buyer01"));
        assertEquals(100, JsonParse.getResponceCode(answer));
        server.close();
    }

    /** Accepts one connection, answers a code-100 envelope and hands back the raw request (head and body). */
    private static CompletableFuture<String> serveOnce(ServerSocket server) {
        // supplyAsync runs the accept on the common pool, so the caller can send its request and
        // then block on the future.
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                // length stays -1 until the header block is complete. After that it holds the
                // total byte count to read, headers plus body.
                int length = -1;
                while (length < 0 || raw.size() < length) {
                    // Reads one byte at a time, so the loop can stop exactly at the end of the
                    // body without waiting for the client to close.
                    raw.write(in.read());
                    // ISO-8859-1 maps each byte to one char, so indexOf positions in text equal
                    // byte offsets in raw.
                    String text = raw.toString("ISO-8859-1");
                    int head = text.indexOf("\r\n\r\n");
                    if (length < 0 && head >= 0) {
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-length: (\\d+)").matcher(text);
                        // For example, headers ending at index 150 with Content-Length: 20 give
                        // 150 + 4 + 20 = 174. With no Content-Length, the request ends right after
                        // the blank line.
                        length = head + 4 + (m.find() ? Integer.parseInt(m.group(1)) : 0);
                    }
                }
                byte[] reply = "{\"code\":\"100\",\"msg\":\"ok\",\"result\":\"\"}".getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                // Content-Length and Connection: close let the client read the reply to its end
                // and then release the socket.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + reply.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply);
                out.flush();
                // The captured request is decoded as UTF-8 for the assertions, unlike the
                // byte-offset scan above.
                return raw.toString("UTF-8");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so the failure is wrapped; it then
                // surfaces from seen.get as an ExecutionException.
                throw new RuntimeException(e);
            }
        });
    }
}
