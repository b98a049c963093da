package merry.koreashopbuyer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Brings up the backend stand-in (stubs/backend/run.sh) afresh for each test class that calls start(), so each class
 * starts from the seed data, and reads its test-only answers.
 */
public final class StandIn {
    private static boolean stopAtExit;

    private StandIn() {
    }

    public static synchronized void start() throws IOException, InterruptedException {
        run("stop");
        run("start");
        if (!stopAtExit) {
            stopAtExit = true;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    run("stop");
                } catch (Exception ignored) {
                }
            }));
        }
    }

    /** Stops the stand-in, so the app's requests fail as with no network; start() brings it back from the seed. */
    public static void stop() throws IOException, InterruptedException {
        run("stop");
    }

    private static void run(String what) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("bash", "stubs/backend/run.sh", what)
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("stubs/backend/run.sh " + what + " failed");
        }
    }

    /** Test-only: the stand-in marks this user's membership paid (every seeded user starts unpaid). */
    public static void pay(String userId) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/__test/pay?user_id=" + userId).openConnection();
        if (c.getResponseCode() != 200) {
            throw new IOException("stand-in did not mark " + userId + " paid");
        }
    }

    /** The SMS code the stand-in last issued to this phone number. */
    public static String smsCode(String tel) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/__test/code?tel=" + tel).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }
}
