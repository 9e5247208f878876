/*
 * Drives the demo build of the game through GameDriver and checks what it shows against the texts
 * in its own descriptor. Each test starts the MIDlet with demo.jad's properties, walks the menus
 * with key presses, and waits for screens by their GameControl.pendingEvent number. A local
 * HttpServer answers as the profile server: it records the last request's query and replies with
 * the text in answer. stop() runs after every test and ends both the game and the server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The demo build, made by its descriptor's properties, and the upgrade by phone number. */
public class DemoTest {

    GameDriver game;
    HttpServer server;
    /**
     * Volatile because the server's handler thread reads answer and writes query while the test
     * thread does the reverse.
     */
    volatile String answer = "1";
    volatile String query;

    @After
    public void stop() {
        // game is still null when demo() or start() threw, so it is checked before stopping.
        if (game != null) {
            game.stop();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /** A profile server on this machine, answering as the stand-in in stubs/ does ('1', not paid) or as told. */
    String startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                query = exchange.getRequestURI().getQuery();
                byte[] reply = answer.getBytes("US-ASCII");
                // The reply length is sent as the content length, so the body is exactly the one
                // ASCII answer.
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // Ends in a slash, so demo(url) can put it in place of the descriptor's server prefix.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    GameDriver demo() throws Exception {
        return new GameDriver().demo("http://127.0.0.1:9/");   // nothing listens there
    }

    /** A demo text with its %0s filled in. */
    String text(String key, String arg) {
        // A key that is absent gives a NullPointerException here; with arg "3", every "%0s" in the
        // text becomes "3".
        return ((String) game.props.get(key)).replace("%0s", arg);
    }

    @Test
    public void careerShowsTheDemoScreen() throws Exception {
        game = demo().start().toMainMenu();
        game.choose("Career");
        game.waitMenu(35);
        assertEquals(game.props.get("Glu-Demo-Deny-Access-Text"), game.text());
        game.key(GameDriver.FIRE);                                  // the notice takes only Back
        game.key(GameDriver.RIGHT_SOFT);
        game.waitMenu(0);
        GameDriver.pause(500);
        assertEquals(0, game.i("GameControl.pendingEvent"));        // the press is not kept for the menu
    }

    @Test
    public void eachQuickGameUsesAPlayUntilNoneAreLeftThenTheUpgradeIsOffered() throws Exception {
        game = demo().start().toMainMenu();
        // Plays are counted down: after the plays with left 3, 2 and 1, the first byte of store 2
        // reads 2, 1 and 0.
        for (int left = 3; left > 0; left--) {
            game.choose("Quick Game");
            game.waitMenu(38);
            assertEquals(text("Glu-Demo-Info-Activation-Count-Text", "" + left), game.text());
            game.key(GameDriver.FIRE);
            game.waitMenu(14);
            game.choose("Play");
            game.waitPlay();
            assertEquals(left - 1, game.storeByte(2));
            game = game.restart().toMainMenu();                   // store 2 is read again at start
        }
        game.choose("Quick Game");
        game.waitMenu(36);
        assertEquals(game.props.get("Glu-Demo-Play-Expired-Text"), game.text());
        game.key(GameDriver.FIRE);                                  // on to the upgrade text
        game.waitMenu(39);
        // The offer screen keeps the MIDlet running, unlike the limit and payment-failure paths.
        assertTrue(!game.destroyed);
    }

    @Test
    public void theGameLimitEndsTheDemoGame() throws Exception {
        // prop runs after demo(), so this value replaces the descriptor's game limit.
        game = demo().prop("Glu-Demo-Game-Limit", "1").start().toMainMenu();
        game.startQuickGame();
        game.waitMyTurn();
        // The char '3' widens to key code 51, the keypad digit.
        game.key('3');                                              // one hand, folded
        game.waitMenu(40);
        // The filled-in address starts with the server passed to demo(), so the descriptor's
        // prefix was replaced here too.
        assertEquals(text("Glu-Demo-Time-Expired-URL-Text", "http://127.0.0.1:9/buy"), game.text());
        game.key(GameDriver.RIGHT_SOFT);
        game.waitFor("the MIDlet to end", () -> game.destroyed, 3000);
    }

    /** Main menu, Upgrade, the prompt, "Subscribe": the phone-number entry. */
    void toPhoneEntry() {
        game.choose("Upgrade");
        game.waitMenu(37);
        game.key(GameDriver.FIRE);
        game.waitMenu(24);
        // Fire selects whatever is highlighted, so the highlight must already be on Subscribe.
        assertEquals("Subscribe", game.selectedItem());
        game.key(GameDriver.FIRE);
        game.waitMenu(25);
    }

    @Test
    public void upgradeWithAShortNumberShowsTheError() throws Exception {
        game = demo().start().toMainMenu();
        toPhoneEntry();
        game.type("1234");
        // trim drops the NUL or space fill after the typed digits in the fixed-size buffer.
        assertEquals("1234", new String((char[]) game.get("TextMenu.nameBuffer")).trim());
        game.key(GameDriver.FIRE);
        game.waitMenu(26);
        assertEquals(game.props.get("Glu-Demo-Upgrade-Phone-Number-Error"), game.text());
    }

    @Test
    public void upgradeWithAFullNumberAsksTheProfileServer() throws Exception {
        String url = startServer();
        game = new GameDriver().demo(url).start().toMainMenu();
        toPhoneEntry();
        game.type("0123498760");
        game.key(GameDriver.FIRE);
        game.waitMenu(28);                                          // '1': not paid
        // The typed number reaches the server as phNo.
        assertEquals("type=mrc&gid=7&phNo=0123498760&placeHolder=null", query);
        assertEquals(game.props.get("Glu-Demo-Upgrade-Phone-Number-Fail"), game.text());
        game.key(GameDriver.RIGHT_SOFT);
        game.waitFor("the MIDlet to end", () -> game.destroyed, 3000);

        // Set before the restart; the new start keeps the same properties and record stores, so it
        // asks the same server.
        answer = "0";                                               // paid
        game = game.restart().toMainMenu();
        toPhoneEntry();
        game.type("0123498760");
        game.key(GameDriver.FIRE);
        game.waitMenu(27);
        assertEquals(game.props.get("Glu-Demo-Upgrade-Phone-Number-Succeed"), game.text());
    }

    @Test
    public void moreGamesShowsItsTextThenOpensTheUrlAndEnds() throws Exception {
        game = new GameDriver().prop("Glu-Wap-Type", "push").prop("Glu-Wap-Menu", "More Games")
                .prop("Glu-Wap-URL", "http://127.0.0.1:9/games").prop("Glu-Wap-Text", "More games online.").start().toMainMenu();
        game.choose("More Games");
        game.waitMenu(45);
        assertEquals("More games online.", game.text());
        game.key(GameDriver.FIRE);
        game.waitFor("the MIDlet to end", () -> game.destroyed, 3000);
        // platformRequest only records the URL the game hands to the platform.
        assertEquals("http://127.0.0.1:9/games", game.platformRequest);
    }
}
