package com.dalsavik.darbessama;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Brings the backend stand-in (stubs/backend) up in its own JVM before the first test, once both
 * of its ports answer, and takes it down after the last. It can't share the test JVM: Robolectric
 * installs Conscrypt there, which the JDK's own HTTPS server does not work with.
 */
public class BackendListener extends RunListener {
    private Process backend;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Under Surefire the test class path is in its own property; elsewhere the JVM's class
        // path is used.
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classpath,
                "-Dbackend.data=" + System.getProperty("backend.data"),
                "-Dbackend.keystore=" + System.getProperty("backend.keystore"),
                "-Dbackend.registrations=" + System.getProperty("backend.registrations"),
                "backend.Backend");
        // Both output streams go to one log file. This also keeps the child from blocking on a
        // full pipe.
        builder.redirectErrorStream(true).redirectOutput(new File(System.getProperty("backend.log")));
        backend = builder.start();
        // Stops the child even when the run ends before testRunFinished is called.
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        long end = System.currentTimeMillis() + 30000;
        // Both ports must accept connections. A dead process or 30 s without both fails at once,
        // so the run does not hang.
        while (!(answers(80) && answers(443))) {
            if (!backend.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the backend stand-in did not start: see " + System.getProperty("backend.log"));
            }
            Thread.sleep(100);
        }
    }

    @Override
    public void testRunFinished(Result result) {
        backend.destroy();
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            // Each probe gives up after 500 ms.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
