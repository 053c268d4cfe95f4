// Stand-in for the phone, as a program: starts the backend stand-in, points the app's setting at it, and runs
// the app under Robolectric, reading commands from standard input, one a line (see README).
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

import stubserver.StubServer;

public class Device {
    public static void main(String[] args) {
        if (System.getProperty("chongpet.server") == null) {
            StubServer server = StubServer.start(Integer.getInteger("chongpet.port", 8765));
            System.setProperty("chongpet.server", server.origin());
            System.out.println("backend stand-in at " + server.origin());
        }
        Result r = new JUnitCore().run(Request.method(DeviceSession.class, "run"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
