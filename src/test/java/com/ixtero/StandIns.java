package com.ixtero;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-ins that the tests talk to, once per test run (Surefire's listener), and stops them after it:
 * Debian's mosquitto on 1883 (plain) and 8883 (TLS, client certificates), then the backend stand-in on 127.0.0.1:443/80.
 */
public class StandIns extends RunListener {

    private final List<Process> standIns = new ArrayList<>();

    @Override
    public void testRunStarted(Description description) throws Exception {
        File stubs = new File(System.getProperty("stubs.dir", "target/stubs"));
        standIns.add(start(1883, "mosquitto", "-c", "stubs/mosquitto/mosquitto.conf"));
        standIns.add(start(8883, "mosquitto", "-c", new File(stubs, "mqtt/mosquitto-tls.conf").getPath()));
        // after the broker, which it follows; its own JVM: Robolectric puts Conscrypt first among this JVM's security
        // providers, which the JDK's server side can't use
        standIns.add(start(443, new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "com.ixtero.stub.backend.BackendStandIn", stubs.getPath()));
    }

    private static Process start(int port, String... command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException(command[0] + " did not listen on " + port);
    }

    @Override
    public void testRunFinished(Result result) {
        standIns.forEach(Process::destroy);
    }
}
