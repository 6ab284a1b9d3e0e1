/*
 * Test helper that sits between the app and the server named by live.server. start saves that
 * address, opens a loopback socket on a free port, and points live.server at the socket. An accept
 * thread hands each connection to its own daemon thread, where relay reads the request head byte
 * by byte and records its first line. relay then forwards the head and copies the server's reply
 * back. stop restores the saved address and closes the socket, which ends the accept loop.
 */
package com.solnovel.live;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the app's requests on to the stand-in server, keeping each request line before the
 * server answers it. start() points live.server at it; stop() points it back.
 */
public class Recorder {

    /**
     * A copy-on-write list, because relay threads add to it while the test thread iterates over it
     * in saw.
     */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final String target;
    private final ServerSocket socket;

    public static Recorder start() throws IOException {
        Recorder recorder = new Recorder(System.getProperty("live.server"));
        System.setProperty("live.server", "http://127.0.0.1:" + recorder.socket.getLocalPort());
        return recorder;
    }

    private Recorder(String target) throws IOException {
        this.target = target;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    // Each client gets its own thread, so a slow relay does not hold up the next
                    // accept.
                    daemon(() -> relay(client));
                }
            } catch (IOException e) {
                // stopped
            }
        });
    }

    public void stop() throws IOException {
        System.setProperty("live.server", target);
        socket.close();
    }

    /** Whether a request line held the text. */
    public boolean saw(String text) {
        for (String line : requests) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void relay(Socket client) {
        URI uri = URI.create(target);
        try (Socket c = client; Socket s = new Socket(uri.getHost(), uri.getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("UTF-8").endsWith("\r\n\r\n")) {
                int b = in.read();
                // A client that closes before the blank line ending the head is dropped without a
                // record.
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            requests.add(head.toString("UTF-8").split("\r\n")[0]);
            s.getOutputStream().write(head.toByteArray());
            // transferTo copies until the server closes its side; try-with-resources then closes
            // both sockets.
            s.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the app went away
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "Recorder");
        // Daemon threads let the JVM exit while accept or relay calls are still blocked.
        thread.setDaemon(true);
        thread.start();
    }
}
