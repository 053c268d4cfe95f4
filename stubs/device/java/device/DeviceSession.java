// Stand-in for the phone: the session that Device runs under Robolectric, one typed command a line.
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Prints a dump of the screen after starting the app, then reads standard input until quit or its
 * end, skipping blank and # lines. After each acting command it waits 300 ms and prints a new
 * dump. An error is printed and the loop goes on. Shot and unknown commands skip both the wait and
 * the dump.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TextToastShadow.class, qualifiers = "w360dp-h760dp")
public class DeviceSession {
    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.start();
        System.out.print(phone.dump());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            String rest = line.length() > w[0].length() ? line.substring(w[0].length()).trim() : "";
            try {
                switch (w[0]) {
                    case "quit":
                        return;
                    case "dump":
                        break;
                    case "tap":
                        phone.tap(rest);
                        break;
                    case "type":
                        phone.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "send":
                        phone.send(rest);
                        break;
                    case "touch":
                        phone.touch(rest);
                        break;
                    case "scroll":
                        phone.scroll(rest.replaceFirst("\\s+(down|up)$", ""), rest.endsWith(" up"));
                        break;
                    case "pull":
                        phone.pull(rest.replaceFirst("\\s+(down|up)$", ""), rest.endsWith(" up"));
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 2000);
                        break;
                    case "shot":
                        phone.shot(rest);
                        System.out.println("wrote " + rest);
                        continue;
                    case "pick":
                        phone.pick(rest.split("\\s+"));
                        break;
                    case "push":
                        phone.push(rest);
                        break;
                    case "js":
                        System.out.println("page got: " + phone.js(w[1], w.length > 2 ? w[2] : ""));
                        break;
                    case "open": {
                        String[] parts = rest.split("\\s+");
                        phone.open(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                        break;
                    }
                    default:
                        System.out.println("commands: dump, tap <id|text>, touch <id|text>, scroll <id|text> [down|up], pull <id|text> down|up, type <id> <text>, send <id>, back, wait [ms], shot <file.png>, pick <file> ..., push <json>, js <handler> <json>, open <Activity> [k=v ...], quit");
                        continue;
                }
                phone.waitFor(300);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.print(phone.dump());
        }
    }
}
