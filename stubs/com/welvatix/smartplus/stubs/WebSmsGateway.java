// STAND-IN for a web-SMS gateway server (see the class comment): a loopback HTTP server for the tests.
package com.welvatix.smartplus.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a web-SMS gateway (the server that a web-SMS profile's URL names): an HTTP server
 * on loopback that records the request line of each call and answers 200 with a fixed text, the
 * profile's success text. Started by the tests that send web SMS; not part of the app.
 */
public class WebSmsGateway {
    private final ServerSocket server;
    private final String answer;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public WebSmsGateway(String answer) throws IOException {
        this.answer = answer;
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The URL to save in the profile, e.g. http://127.0.0.1:40123/send */
    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/send";
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String requestLine = in.readLine();
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers are not needed
                }
                if (requestLine != null) {
                    requests.add(URLDecoder.decode(requestLine, "UTF-8"));
                }
                byte[] body = answer.getBytes("UTF-8");
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // closed by stop() or a client that went away
            }
        }
    }

    public void stop() throws IOException {
        server.close();
    }
}
