import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.microemu.EmulatorContext;
import org.microemu.Injected;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.app.util.MIDletThread;
import org.microemu.app.util.MIDletTimer;
import org.microemu.app.util.MIDletTimerTask;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Starts the MIDlet as MicroEmulator does (its MIDlet class loader, MIDletBridge and the MIDlet's
 * own startApp) on a headless 240x320 resizable device with in-memory record stores, and drives it
 * through the canvas with the key codes of the default device. Each start gets a fresh class loader,
 * so the game's static state starts anew; the record stores can be handed on to a second start.
 * Game state is read and written by name ("Class.field"), since the game classes of each start are
 * distinct from the ones this class is compiled against.
 */
public final class GameDriver implements MicroEmulator {

    static final String MIDLET = "GameMIDletWSOP2";

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** The game's "no change" sentinel of GameControl.pendingEvent. */
    public static final int NONE = 2000000000;

    private static DeviceImpl device;

    public final Hashtable props = new Hashtable();
    public final RecordStoreManager rms;
    public volatile boolean destroyed;
    public volatile String platformRequest;
    private ClassLoader loader;
    private MIDlet midlet;
    private MIDletAccess access;
    private Canvas canvas;
    private boolean loopSeen;

    public GameDriver() {
        this(new MemoryRecordStoreManager());
    }

    /** A driver whose starts share the given record stores (a restart of the same phone). */
    public GameDriver(RecordStoreManager rms) {
        this.rms = rms;
        props.put("MIDlet-Name", "Holdem");
        props.put("MIDlet-Version", "1.0.0");
    }

    public GameDriver prop(String key, String value) {
        props.put(key, value);
        return this;
    }

    /**
     * The app properties of the shipped descriptor demo.jad, as --propertiesjad gives them to the MIDlet,
     * with its server address (this machine's stand-in) replaced by the given one.
     */
    public GameDriver demo(String server) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream("demo.jad"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            int colon = line.indexOf(": ");
            if (colon > 0) {
                prop(line.substring(0, colon), line.substring(colon + 2).trim().replaceFirst("^http://127.0.0.1:8089/", server));
            }
        }
        in.close();
        return this;
    }

    // ---------------------------------------------------------------- start and stop

    /** Starts the MIDlet: a new class loader, then the MIDlet's constructor and startApp. */
    public GameDriver start() throws Exception {
        ExitGuard.install();
        if (device == null) {
            // The emulator's log, less its note on every class it loads.
            Logger.removeAllAppenders();
            Logger.addAppender(new LoggerAppender() {
                public void append(LoggingEvent event) {
                    if (event.getMessage() == null || !event.getMessage().startsWith("Loading MIDlet class")) {
                        System.out.println("[emulator] " + event.getMessage());
                        if (event.getThrowable() != null) {
                            event.getThrowable().printStackTrace(System.out);
                        }
                    }
                }
            });
            Field context = Headless.class.getDeclaredField("context");
            context.setAccessible(true);
            device = DeviceImpl.create((EmulatorContext) context.get(new Headless()), GameDriver.class.getClassLoader(),
                    "org/microemu/device/resizable/device.xml", J2SEDevice.class);
            ((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
        }
        DeviceFactory.setDevice(device);
        MIDletBridge.setMicroEmulator(this);
        destroyed = false;
        platformRequest = null;
        ExitGuard.exitCalled = null;

        // As Common.createMIDletClassLoader and initMIDlet do for a MIDlet named by its class.
        MIDletClassLoader cl = new MIDletClassLoader(GameDriver.class.getClassLoader()) {
            protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // The JVM's own reflection helpers, which the tests' reflection makes it load here.
                if (name.startsWith("jdk.") || name.startsWith("sun.")) {
                    return getParent().loadClass(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        cl.disableClassPreporcessing(Injected.class);
        cl.disableClassPreporcessing(MIDletThread.class);
        cl.disableClassPreporcessing(MIDletTimer.class);
        cl.disableClassPreporcessing(MIDletTimerTask.class);
        MIDletResourceLoader.classLoader = cl;
        cl.addClassURL(MIDLET);
        Class midletClass = cl.loadClass(MIDLET);
        loader = cl;
        ExitGuard.loaders.put(cl, Boolean.TRUE);

        // As Common.startMidlet does.
        MIDletContext context = new MIDletContext();
        MIDletBridge.setThreadMIDletContext(context);
        try {
            rms.init(this);
            midlet = (MIDlet) midletClass.newInstance();
            MIDletBridge.setCurrentMIDlet(midlet);
            access = context.getMIDletAccess();
            access.startApp();
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
        waitFor("the canvas", () -> get(MIDLET + ".canvas") != null, 10000);
        canvas = (Canvas) get(MIDLET + ".canvas");
        return this;
    }

    /** Ends this start as the host ends a MIDlet: its display is cleaned (threads stopped) and the loop ends. */
    public void stop() {
        if (midlet != null) {
            if (access.getDisplayAccess() != null) {
                access.getDisplayAccess().clean();
            }
            set("GameControl.gameThread", null);
            midlet = null;
            pause(50);
        }
    }

    /** Starts the MIDlet again on the same record stores, as after closing the game. */
    public GameDriver restart() throws Exception {
        stop();
        GameDriver next = new GameDriver(rms);
        next.props.putAll(props);
        return next.start();
    }

    // ---------------------------------------------------------------- input

    /**
     * A key press and release on the canvas, as the device sends them; then waits for the game loop's
     * next tick to have read it (GameControl.tickReady is cleared by the press and set by the tick).
     */
    public void key(int keyCode) {
        synchronized (canvas) {
            invoke(canvas, "keyPressed", keyCode);
            invoke(canvas, "keyReleased", keyCode);
        }
        waitFor("key " + keyCode + " to be read", () -> b("GameControl.tickReady") || destroyed, 5000);
    }

    /** Types digits on the keypad. */
    public void type(String digits) {
        for (int n = 0; n < digits.length(); n++) {
            key(digits.charAt(n));
        }
    }

    /** A tap on the screen, then the tick that reads it. */
    public void tap(int x, int y) {
        synchronized (canvas) {
            set("GameControl.tickReady", Boolean.FALSE);
            invoke(canvas, "pointerPressed", x, y);
        }
        waitFor("the tap to be read", () -> b("GameControl.tickReady"), 5000);
    }

    /** Taps the middle of row n of the shown list, where TextMenu last drew it. */
    public void tapRow(int n) {
        pause(150); // a frame, so that the list has been drawn where it is now
        int lineHeight = ((Integer) call("TextMenu.lineHeight")).intValue();
        int top = i("TextMenu.lastDrawY") + i("TextMenu.padding") + i("TextMenu.rowSpacing") / 2 + n * lineHeight;
        Object font = get("TextMenu.selectedFont");
        tap(i("TextMenu.lastDrawX") + i("TextMenu.width") / 2, top + ((Integer) of(font, "height")).intValue() / 2);
    }

    /** The platform hides the canvas (another screen or a call comes to the front). */
    public void hide() {
        invoke(canvas, "hideNotify");
    }

    public void show() {
        invoke(canvas, "showNotify");
    }

    // ---------------------------------------------------------------- reading the game

    public String screen() {
        return "state=" + get("GameControl.state") + " pendingEvent=" + get("GameControl.pendingEvent")
                + " selected=" + (b("TextMenu.visible") ? selectedItem() : "-") + " dealer=" + get("Dealer.gameState")
                + " loop=" + (get("GameControl.gameThread") != null) + " paused=" + get("GameControl.paused");
    }

    public String selectedItem() {
        return (String) call("TextMenu.getSelectedItem");
    }

    public String[] items() {
        return (String[]) get("TextMenu.items");
    }

    /** The text of a shown single-text screen (TextMenu mode 1). */
    public String text() {
        String[] items = items();
        return items == null || items.length == 0 ? null : items[0];
    }

    /** Waits for a screen: GameControl.state and the state handler's sub-state, GameControl.pendingEvent. */
    public void waitScreen(final int state, final int pendingEvent) {
        waitFor("state " + state + "/" + pendingEvent,
                () -> i("GameControl.state") == state && i("GameControl.pendingEvent") == pendingEvent, 15000);
    }

    /** Waits for a SceneController screen (GameControl state 1). */
    public void waitMenu(int pendingEvent) {
        waitScreen(1, pendingEvent);
    }

    public void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            if (condition.getAsBoolean()) {
                return;
            }
            boolean running = get("GameControl.gameThread") != null;
            loopSeen |= running;
            if (loopSeen && !running && !destroyed && !b("GameControl.paused")) {
                throw new AssertionError("the game loop died while waiting for " + what + ": " + screen());
            }
            if (ExitGuard.exitCalled != null) {
                throw new AssertionError("System.exit called from " + ExitGuard.exitCalled + " while waiting for " + what);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ": " + screen());
            }
            pause(10);
        }
    }

    // ---------------------------------------------------------------- common paths

    /** From the start: answers the sound prompt "No", skips logo and splash with fire, waits for the main menu. */
    public GameDriver toMainMenu() {
        waitScreen(0, 3);
        choose((String) get("GameControl.noLabel"));
        waitFor("the main menu", new BooleanSupplier() {
            public boolean getAsBoolean() {
                synchronized (canvas) { // no tick runs in between: the key cannot reach the menus
                    if (i("GameControl.state") == 0 && b("GameControl.tickReady") && i("GameControl.pendingEvent") != 7) {
                        invoke(canvas, "keyPressed", FIRE);
                        invoke(canvas, "keyReleased", FIRE);
                    }
                }
                return i("GameControl.state") == 1 && i("GameControl.pendingEvent") == 0;
            }
        }, 20000);
        return this;
    }

    /** Moves the highlight down to the item with this label and selects it with fire. */
    public void choose(String label) {
        highlight(label);
        key(FIRE);
    }

    public void highlight(String label) {
        for (int n = 0; n <= items().length && !label.equals(selectedItem()); n++) {
            key(DOWN);
        }
        if (!label.equals(selectedItem())) {
            throw new AssertionError("no item '" + label + "' in " + Arrays.asList(items()) + ": " + screen());
        }
    }

    /** Main menu: Quick Game, then (in the demo) past the info screen, then Play with the shown choices. */
    public void startQuickGame() {
        choose((String) get("SceneController.quickGameLabel"));
        if (i("GameControl.pendingEvent") == 38) {
            key(FIRE);
        }
        waitMenu(14);
        choose((String) get("ScreenMenu.defaultLabel"));
        waitPlay();
    }

    /** Waits until the table is loaded and the first hand is being dealt. */
    public void waitPlay() {
        waitFor("the table", () -> i("GameControl.state") == 2 && i("GameControl.pendingEvent") == 0
                && i("Dealer.gameState") > 12, 20000);
    }

    /**
     * Waits until the player (seat B) may act and the table has come to rest, closing the one-time
     * "your turn" notice (GameStateMachine popup 7) with fire as a user does.
     */
    public void waitMyTurn() {
        waitFor("the player's turn", new BooleanSupplier() {
            public boolean getAsBoolean() {
                synchronized (canvas) { // a consistent view between two ticks
                    if (i("GameControl.pendingEvent") == 7 && b("GameControl.tickReady")) {
                        invoke(canvas, "keyPressed", FIRE);
                        invoke(canvas, "keyReleased", FIRE);
                        return false;
                    }
                    return i("GameControl.pendingEvent") == 0 && b("ActionMenu.enabled")
                            && get("Dealer.activeSeat") == get("Dealer.seatB") && b("CribbageGame.animating")
                            && i("CribbageGame.animationTimer") == 0; // the player's panels have slid in
                }
            }
        }, 20000);
    }

    /**
     * Folds the first hand, then with the cheat keys drops the opponent to 1 chip (7) and stacks the
     * first preset deck (3), which gives the player a royal flush: the next hand ends the match.
     */
    public void foldAndRigTheNextHand() {
        waitMyTurn();
        key(DOWN);                                                  // the cursor to fold
        key(FIRE);
        waitFor("the hand to be settled", () -> i("Dealer.gameState") == 42, 10000);
        key('7');
        key('3');
    }

    public Object seat(String seat, String field) {
        return of(get("Dealer." + seat), field);
    }

    /**
     * Plays as a cautious player until the condition holds: fire on the action menu (its cursor starts
     * on check or call, down moves it to fold), fire to go on after each hand and to close the tips.
     */
    public void playUntil(String what, final boolean fold, final BooleanSupplier until, long timeoutMs) {
        waitFor(what, new BooleanSupplier() {
            public boolean getAsBoolean() {
                if (until.getAsBoolean()) {
                    return true;
                }
                if (i("GameControl.state") == 2 && b("GameControl.tickReady")) {
                    boolean myTurn = b("ActionMenu.enabled") && get("Dealer.activeSeat") == get("Dealer.seatB");
                    boolean handOver = i("Dealer.gameState") == 42 && !b("HandController.awaitingAction");
                    if (myTurn && fold) {
                        key(DOWN);
                    }
                    if (myTurn || handOver || i("GameControl.pendingEvent") == 7) {
                        key(FIRE);
                    }
                }
                return false;
            }
        }, timeoutMs);
    }

    // ---------------------------------------------------------------- reflection on the game classes

    public Object get(String name) {
        try {
            return field(name).get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** An instance field of a game object. */
    public Object of(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new RuntimeException(field, e);
        }
    }

    public int i(String name) {
        return ((Number) get(name)).intValue();
    }

    public boolean b(String name) {
        return ((Boolean) get(name)).booleanValue();
    }

    public void set(String name, Object value) {
        try {
            Field f = field(name);
            Class t = f.getType();
            if (value instanceof Integer && t == byte.class) {
                value = Byte.valueOf(((Integer) value).byteValue());
            }
            f.set(null, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a static method of a game class by name and argument count. */
    public Object call(String name, Object... args) {
        int dot = name.lastIndexOf('.');
        return invoke(cls(name.substring(0, dot)), name.substring(dot + 1), args);
    }

    private Object invoke(Object target, String method, Object... args) {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        for (Class k = c; k != null; k = k.getSuperclass()) {
            Method[] ms = k.getDeclaredMethods();
            for (int n = 0; n < ms.length; n++) {
                if (ms[n].getName().equals(method) && ms[n].getParameterTypes().length == args.length) {
                    try {
                        ms[n].setAccessible(true);
                        return ms[n].invoke(target instanceof Class ? null : target, args);
                    } catch (Exception e) {
                        throw new RuntimeException(method, e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + method + " in " + c);
    }

    public Class cls(String name) {
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private Field field(String name) {
        int dot = name.lastIndexOf('.');
        try {
            Field f = cls(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first byte of record 1 of a store, or -1 when the store has none. */
    public int storeByte(int store) {
        byte[] data = (byte[]) call("RecordStorage.readRecord", store, 1);
        return data == null ? -1 : data[0];
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- MicroEmulator

    public RecordStoreManager getRecordStoreManager() {
        return rms;
    }

    public Launcher getLauncher() {
        return null;
    }

    public String getAppProperty(String key) {
        return (String) props.get(key);
    }

    public InputStream getResourceAsStream(String name) {
        return loader.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
    }

    /** As Common.notifyDestroyed: destroyApp(true); the host then leaves the MIDlet (here: its loop ends). */
    public void notifyDestroyed(MIDletContext context) {
        destroyed = true;
        try {
            access.destroyApp(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        set("GameControl.gameThread", null);
    }

    public void destroyMIDletContext(MIDletContext context) {
    }

    public int checkPermission(String permission) {
        return 1;
    }

    public boolean platformRequest(String url) {
        platformRequest = url;
        return false;
    }

    /** Turns System.exit from game code into an exception, so no game path can end the test JVM. */
    static final class ExitGuard extends SecurityManager {
        static final Map loaders = Collections.synchronizedMap(new WeakHashMap());
        static volatile String exitCalled;

        static synchronized void install() {
            try {
                if (!(System.getSecurityManager() instanceof ExitGuard)) {
                    System.setSecurityManager(new ExitGuard());
                }
            } catch (UnsupportedOperationException e) {
                // a JVM without security managers: no guard
            }
        }

        public void checkPermission(Permission perm) {
        }

        public void checkPermission(Permission perm, Object context) {
        }

        public void checkExit(int status) {
            Class[] stack = getClassContext();
            for (int n = 0; n < stack.length; n++) {
                if (loaders.containsKey(stack[n].getClassLoader())) {
                    exitCalled = stack[n].getName();
                    throw new SecurityException("System.exit(" + status + ") from " + stack[n].getName());
                }
            }
        }
    }
}
