package com.ixtero;

import com.ixtero.stub.backend.BackendStandIn;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-ins that the tests talk to, once per test run (Surefire's listener), and stops them after it:
 * the backend stand-in on 127.0.0.1:443/80, and Debian's mosquitto on 1883 (plain) and 8883 (TLS, client certificates).
 */
public class StandIns extends RunListener {

    private BackendStandIn backend;
    private final List<Process> brokers = new ArrayList<>();

    @Override
    public void testRunStarted(Description description) throws Exception {
        File stubs = new File(System.getProperty("stubs.dir", "target/stubs"));
        backend = BackendStandIn.start(stubs);
        brokers.add(broker("stubs/mosquitto/mosquitto.conf", 1883));
        brokers.add(broker(new File(stubs, "mqtt/mosquitto-tls.conf").getPath(), 8883));
    }

    private static Process broker(String config, int port) throws Exception {
        Process process = new ProcessBuilder("mosquitto", "-c", config).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("mosquitto did not listen on " + port);
    }

    @Override
    public void testRunFinished(Result result) {
        backend.stop();
        brokers.forEach(Process::destroy);
    }
}
