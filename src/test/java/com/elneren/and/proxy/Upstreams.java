/*
 * Starts loopback servers on free ports and tracks them for close(). The proxy programs get a
 * config file written into a temp dir and are launched through run(), which polls until a TCP
 * connection to their port succeeds. The origin servers (HTTP, TCP echo, UDP echo) run inside the
 * JVM on daemon threads. processes and servers collect what close() must stop. close() stops the
 * processes first, then the in-JVM servers, then deletes the temp dir.
 */
package com.elneren.and.proxy;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Loopback servers for the network tests, each on a free port: the Debian proxy programs
 * (tinyproxy, microsocks, dante's danted) with their configuration in a temp dir, and the origin
 * servers behind them (HTTP, TCP echo, UDP echo). close() stops them all.
 */
final class Upstreams implements Closeable {
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final Path dir;
    private final List<Process> processes = new ArrayList<>();
    private final List<Closeable> servers = new ArrayList<>();

    Upstreams() throws IOException {
        dir = Files.createTempDirectory("upstreams");
    }

    /** HTTP proxy; with BasicAuth when user is given. Its log names every request line. */
    int tinyproxy(String user, String password) throws Exception {
        // freePort only reports a port the system just handed out; the program binds it
        // afterwards.
        int port = freePort();
        Path conf = dir.resolve("tinyproxy.conf");
        Files.writeString(conf, "Port " + port + "\nListen 127.0.0.1\nAllow 127.0.0.1\nTimeout 60\nLogLevel Connect\n"
                + "LogFile \"" + dir.resolve("tinyproxy.log") + "\"\nPidFile \"" + dir.resolve("tinyproxy.pid") + "\"\n"
                + (user != null ? "BasicAuth " + user + " " + password + "\n" : ""));
        // -d keeps tinyproxy in the foreground so the Process stays alive and close() can stop it.
        return run("tinyproxy", port, "-d", "-c", conf.toString());
    }

    /** SOCKS5 (CONNECT only); with user/password when user is given. */
    int microsocks(String user, String password) throws Exception {
        int port = freePort();
        List<String> args = new ArrayList<>(Arrays.asList("-i", "127.0.0.1", "-p", String.valueOf(port)));
        if (user != null) {
            // Credentials are added only when a user is given; otherwise microsocks accepts
            // unauthenticated clients.
            args.addAll(Arrays.asList("-u", user, "-P", password));
        }
        return run("microsocks", port, args.toArray(new String[0]));
    }

    /** SOCKS5 with CONNECT and UDP ASSOCIATE, no authentication. */
    int danted() throws Exception {
        int port = freePort();
        Path conf = dir.resolve("danted.conf");
        // No client or SOCKS authentication; clients must come from loopback, and relayed traffic
        // may only go to loopback addresses, that is, to the local origins.
        Files.writeString(conf, "logoutput: " + dir.resolve("danted.log") + "\ninternal: 127.0.0.1 port = " + port
                + "\nexternal: 127.0.0.1\nclientmethod: none\nsocksmethod: none\n"
                + "client pass { from: 127.0.0.0/8 to: 0.0.0.0/0 }\nsocks pass { from: 127.0.0.0/8 to: 127.0.0.0/8 }\n");
        return run("danted", port, "-f", conf.toString(), "-p", dir.resolve("danted.pid").toString(), "-N", "1");
    }

    /** What a program wrote to its log so far. */
    String log(String program) throws IOException {
        // ISO_8859_1 maps every byte to a character, so reading never fails on bytes that are not
        // valid UTF-8.
        return Files.readString(dir.resolve(program + ".log"), StandardCharsets.ISO_8859_1);
    }

    /** Answers every request with "origin saw <request target>". */
    int httpOrigin() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        server.createContext("/", exchange -> {
            // A request for /a?b=1 is answered with the body "origin saw /a?b=1", and the body
            // length is sent as the fixed Content-Length.
            byte[] body = ("origin saw " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // HttpServer is not Closeable, so stop(0) is wrapped to sit in servers.
        servers.add(() -> server.stop(0));
        return server.getAddress().getPort();
    }

    int tcpEcho() throws IOException {
        ServerSocket server = new ServerSocket(0, 50, LOOPBACK);
        servers.add(server);
        // The accept loop ends when close() closes the server socket and accept() throws; daemon()
        // swallows that exception. Each client is echoed on its own thread until it closes its
        // output.
        daemon(() -> {
            while (true) {
                Socket client = server.accept();
                daemon(() -> {
                    try (client) {
                        client.getInputStream().transferTo(client.getOutputStream());
                    }
                });
            }
        });
        return server.getLocalPort();
    }

    int udpEcho() throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(LOOPBACK, 0));
        servers.add(socket);
        daemon(() -> {
            DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
            while (true) {
                // receive() shrinks the packet's length to the datagram it got, so the length is
                // reset to the full buffer before each receive. send() then returns the data to
                // the sender address that receive() filled in.
                p.setLength(2048);
                socket.receive(p);
                socket.send(p);
            }
        });
        return socket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        for (Process p : processes) {
            p.destroy();
            try {
                // Programs get 3 s to exit after destroy(), then are killed forcibly with another
                // 3 s wait.
                if (!p.waitFor(3, TimeUnit.SECONDS)) {
                    p.destroyForcibly().waitFor(3, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the remaining processes and servers are still
                // shut down.
                Thread.currentThread().interrupt();
            }
        }
        for (Closeable server : servers) {
            server.close();
        }
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order deletes files before the directories holding them, since a non-empty
            // directory can't be deleted.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    private int run(String program, int port, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(find(program));
        command.addAll(Arrays.asList(args));
        File out = dir.resolve(program + ".out").toFile();
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        processes.add(p);
        // Polls every 50 ms for up to 10 s and gives up early if the program has exited. The first
        // successful connection proves it is listening.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (!p.isAlive()) {
                break;
            }
            try (Socket s = new Socket(LOOPBACK, port)) {
                return port;
            } catch (IOException notYet) {
            }
        }
        // The program's combined output is included so a failed start can be diagnosed.
        throw new AssertionError(program + " did not listen on " + port + ": " + Files.readString(out.toPath()));
    }

    private static String find(String program) {
        // /usr/sbin and /sbin are searched after PATH, since they may be missing from it.
        for (String d : (System.getenv("PATH") + ":/usr/sbin:/sbin").split(":")) {
            File f = new File(d, program);
            if (f.canExecute()) {
                return f.getPath();
            }
        }
        throw new AssertionError(program + " is missing: apt-get install tinyproxy microsocks dante-server");
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose, and the probe socket is closed on return.
        try (ServerSocket s = new ServerSocket(0, 1, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    private interface Work {
        void run() throws Exception;
    }

    /**
     * Daemon threads don't keep the JVM alive after the tests; any exception, such as from a
     * closed socket, ends the thread silently.
     */
    private static void daemon(Work work) {
        Thread t = new Thread(() -> {
            try {
                work.run();
            } catch (Exception ended) {
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
