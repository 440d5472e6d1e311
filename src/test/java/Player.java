import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

// Test helper: starts the game through Start in MicroEmulator's headless host, as the host starts
// it, and presses keys as a player does. Each test class runs in a JVM of its own (pom).
public class Player {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    public interface Condition {
        boolean holds() throws Exception;
    }

    // The host keeps RecordStores in memory unless told "--rms", "file" (under user.home, pom).
    public static void start(String... hostArgs) {
        String[] args = new String[hostArgs.length + 3];
        System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
        System.arraycopy(new String[] {"--appclassloader", "system", "Start"}, 0, args, hostArgs.length, 3);
        Headless.main(args);
        waitFor(() -> GameCanvas.world != null && GameCanvas.world.groundTile != null && state() == 1, 20000);
    }

    // "Sounds?" answered with Yes, the intro skipped: the main menu.
    public static void toMainMenu(String... hostArgs) {
        start(hostArgs);
        press(LEFT_SOFT);
        for (int i = 0; i < 50 && state() != 40; i++) {
            press(FIRE);
        }
        waitFor(() -> state() == 40, 5000);
    }

    public static void press(int key) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        pause(60);
        display.keyReleased(key);
        pause(60);
    }

    public static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    public static int state() {
        return (Integer) get(GameCanvas.class, "screenState");
    }

    public static int selected() {
        return (Integer) get(GameCanvas.class, "selectedItem");
    }

    public static String[] items() {
        return (String[]) get(GameCanvas.class, "currentItems");
    }

    public static String item() {
        return items()[selected()];
    }

    public static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(type == SportsGameCanvas.class ? GameCanvas.world : null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            pause(20);
        }
        fail("timed out waiting");
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
