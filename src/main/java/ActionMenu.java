/*
 * Holds the on-screen action menu for the player's turn. setActions loads one to three action
 * codes and places the cursor. moveLeft and moveRight move the cursor, and increaseBet and
 * decreaseBet change the bet amount. select passes the chosen action and amount to
 * ActionController, and paint draws the rows over the banner. All state is static and shared
 * between calls: reset clears it, and tick drives a blink that alternates one row's label with the
 * call amount; bet amounts stay between getMinRaise and getMaxRaise, both read from BettingRound.
 */
import javax.microedition.lcdui.Graphics;

public final class ActionMenu {
  public static boolean enabled;
  /**
   * Action codes shown as menu rows, one per row; reset sets this to Assert.noActions.
   */
  public static byte[] actions;
  
  private static int cursor;
  
  private static int betAmount;
  
  private static boolean decreasePressed;
  
  private static boolean increasePressed;
  
  private static int blinkTimer;
  
  private static boolean blinkOn;
  
  public static void reset() {
    ActionMenu.enabled = false;
    ActionMenu.actions = Assert.noActions;
    // -2 matches no row index, so paint highlights no row until setActions places the cursor.
    ActionMenu.cursor = -2;
    ActionMenu.betAmount = -1;
    ActionMenu.decreasePressed = false;
    ActionMenu.increasePressed = false;
    ActionMenu.blinkOn = false;
    ActionMenu.blinkTimer = 0;
  }
  
  /**
   * Counts the blink timer down by elapsed, flips blinkOn each time it reaches zero and reloads
   * 1000, so blinkOn holds steady for 1000 units of elapsed between flips.
   */
  public static void tick(final int elapsed) {
    ActionMenu.blinkTimer -= elapsed;
    
    if (ActionMenu.blinkTimer <= 0) {
      ActionMenu.blinkOn = !ActionMenu.blinkOn;
      ActionMenu.blinkTimer = 1000;
    }
  }
  
  /**
   * Label chars for the row that paint is drawing, reloaded from Assert.actionLabelChars for each
   * row.
   */
  private static char[] currentLabel;
  
  /**
   * Call amount last turned into text; paint rebuilds callLabel and callWidth only when
   * Assert.maxCallAmount() differs from this, and lastBetShown does the same for the bet label.
   */
  private static int lastCallShown;
  
  private static char[] callLabel;
  
  private static int callWidth;
  
  private static int lastBetShown;
  
  private static char[] betLabel;
  
  private static int betWidth;
  
  public static void paint(final Graphics g) {
    // Draws nothing unless the active seat has type 70, there are at least two actions and the
    // menu is enabled.
    if (Dealer.activeSeat == null || Dealer.activeSeat.type != 70
        || ActionMenu.actions.length <= 1 || !ActionMenu.enabled) { return; }

    /* draw menu background */
    int y = GameControl.canvasHeight - CribbageGame.actionBanner.height;
    // Each row is a third of the banner height, which matches the limit of three actions in
    // setActions; y steps down by h after each row.
    final int h = CribbageGame.actionBanner.height / 3;
    CribbageGame.actionBanner.draw(g, CribbageGame.actionBannerX, y);

    /* draw menu items */
    for (int i = 0; i < ActionMenu.actions.length; i++) {
      // Label tables are indexed by action code minus 0x5A.
      ActionMenu.currentLabel = Assert.actionLabelChars[ActionMenu.actions[i] - 0x5A];

      if (ActionMenu.cursor == i) {
        // The shift binds after the subtraction, so the cursor bar is centred across the banner
        // and, one pixel down, centred within the row.
        CribbageGame.cursorBar
            .draw(
                g,
                CribbageGame.actionBannerX
                    + (CribbageGame.actionBanner.width - CribbageGame.cursorBar.width >> 1), y
                    + 1 + (h - CribbageGame.cursorBar.height >> 1));
      }

      int x;

      switch (ActionMenu.actions[i]) {
        // 'c' is code 99, the same entry that increaseBet and decreaseBet act on; this row shows
        // the current bet amount instead of a label.
        case 'c': {
          final int arrowOffsetY = CribbageGame.cursorBar.height
              - CribbageGame.decreaseArrow.height >> 1;

          if (i == ActionMenu.cursor) {
            // Each arrow is drawn only while the amount can still move that way; for example,
            // there is no decrease arrow once betAmount equals getMinRaise().
            if (ActionMenu.betAmount > getMinRaise()) {
              final Sprite sprite = ActionMenu.decreasePressed ? CribbageGame.decreaseArrowPressed
                  : CribbageGame.decreaseArrow;

              sprite.draw(g, CribbageGame.actionBannerX + sprite.width, y + arrowOffsetY);
            }

            if (ActionMenu.betAmount < getMaxRaise()) {
              final Sprite sprite = ActionMenu.increasePressed ? CribbageGame.increaseArrowPressed
                  : CribbageGame.increaseArrow;

              sprite.draw(g, CribbageGame.actionBannerX
                  + CribbageGame.actionBanner.width - (sprite.width << 1), y + arrowOffsetY);
            }
          }

          if (ActionMenu.lastBetShown != ActionMenu.betAmount) {
            ActionMenu.lastBetShown = ActionMenu.betAmount;
            String betText = Assert.unitLabel + ActionMenu.betAmount;

            ActionMenu.betLabel = betText.toCharArray();
            ActionMenu.betWidth = GameControl.whiteFont
                .stringWidth(betText);
          }

          // Centres the text: a banner width of 120 and a text width of 40 give x = 40.
          x = CribbageGame.actionBanner.width - ActionMenu.betWidth >> 1;
          GameControl.whiteFont.drawChars(g, ActionMenu.betLabel, CribbageGame.actionBannerX
              + x, y + 1, Graphics.TOP | Graphics.LEFT);
          // The pressed flags are cleared once drawn, so a pressed arrow sprite shows for a single
          // paint after each key press.
          ActionMenu.decreasePressed = false;
          ActionMenu.increasePressed = false;
          break;
        }

        case '^':
          // While blinkOn is set and a call amount exists, this row shows the amount, otherwise
          // its label, so it alternates as tick flips blinkOn.
          if (ActionMenu.blinkOn && Assert.maxCallAmount() > 0) {
            if (ActionMenu.lastCallShown != Assert.maxCallAmount()) {
              ActionMenu.lastCallShown = Assert.maxCallAmount();

              String callText = Assert.unitLabel + ActionMenu.lastCallShown;

              ActionMenu.callLabel = callText.toCharArray();
              ActionMenu.callWidth = GameControl.whiteFont
                  .charsWidth(ActionMenu.callLabel);
            }

            x = CribbageGame.actionBanner.width - ActionMenu.callWidth >> 1;
            GameControl.whiteFont.drawChars(g, ActionMenu.callLabel,
                CribbageGame.actionBannerX + x, y + 1, Graphics.TOP | Graphics.LEFT);
          } else {
            x = Assert.actionLabelWidths[ActionMenu.actions[i] - 0x5A];
            x = CribbageGame.actionBanner.width - x >> 1;
            GameControl.whiteFont.drawChars(g, ActionMenu.currentLabel,
                CribbageGame.actionBannerX + x, y + 1, Graphics.TOP | Graphics.LEFT);
          }

          break;

        default:
          x = Assert.actionLabelWidths[ActionMenu.actions[i] - 0x5A];
          x = CribbageGame.actionBanner.width - x >> 1;
          GameControl.whiteFont.drawChars(g, ActionMenu.currentLabel,
              CribbageGame.actionBannerX + x, y + 1, Graphics.TOP | Graphics.LEFT);
          break;
      }

      y += h;
    }
  }
  
  /**
   * Lower bound for betAmount: the round bet when ActionController.action is 0x5F (the code select
   * treats as raise), otherwise the total to call.
   */
  private static int getMinRaise() {
    return (ActionController.action != 0x5F) ? BettingRound.getTotalToCall()
        : BettingRound.getRoundBet();
  }
  
  /**
   * Upper bound for betAmount, chosen by the same 0x5F test as getMinRaise.
   */
  private static int getMaxRaise() {
    return (ActionController.action != 0x5F) ? BettingRound.getMaxRaise() : BettingRound.getMaxBet();
  }
  
  public static void setActions(final byte[] actions) {
    // Accepts one to three actions; paint's row height assumes there are at most three.
    Assert.check((actions.length > 0) & (actions.length <= 3),
        "invalid input actions!");
    ActionMenu.actions = actions;
    // A first entry of -1 leaves cursor and enabled as they were.
    if (actions[0] != -1) {
      // Starts on the middle row for three actions (3 % 2 = 1) and on the first row for two.
      ActionMenu.cursor = ActionMenu.actions.length % 2;
      ActionMenu.enabled = true;

      // If the starting entry is 102, moveLeft shifts the cursor off it.
      if (ActionMenu.actions[ActionMenu.cursor] == 102) {
        moveLeft();
      }
    }
  }
  
  public static void moveLeft() {
    if (ActionMenu.enabled) {
      /* select scroll up */
      final int oldIndex = ActionMenu.cursor;
      // Steps left, skipping one 102 entry; if that step also lands on 102, the cursor goes back.
      // With {102, x, 102} and the cursor at 1, index 0 is 102, max(-1, 0) stays at 0, which is
      // still 102, so the cursor returns to 1.
      ActionMenu.cursor = Math.max(ActionMenu.cursor - 1, 0);

      if (ActionMenu.actions[ActionMenu.cursor] == 102) {
        ActionMenu.cursor = Math.max(ActionMenu.cursor - 1, 0);

        if (ActionMenu.actions[ActionMenu.cursor] == 102) {
          ActionMenu.cursor = oldIndex;
        }
      }
    }
  }
  
  public static void moveRight() {
    if (ActionMenu.enabled) {
      /* select scroll down */
      ActionMenu.cursor = Math.min(ActionMenu.cursor + 1, ActionMenu.actions.length
          - 1);
      // Steps one further past a 102 entry, still capped at the last index.
      if (ActionMenu.actions[ActionMenu.cursor] == 102) {
        ActionMenu.cursor = Math.min(ActionMenu.cursor + 1, ActionMenu.actions.length
            - 1);
      }
    }
  }
  
  public static void decreaseBet() {
    if ((ActionMenu.enabled) && (ActionMenu.actions[ActionMenu.cursor] == 99)) {
      // Changing the amount requires ActionController.status to be 110, which Assert.check
      // enforces.
      Assert.check(ActionController.status == 110,
          "cannot select amount unless bet/raise action selected first");

      if (ActionMenu.betAmount > getMinRaise()) {
        // First snaps down to the previous multiple of the bet unit, then steps down by whole
        // units. With a unit of 10, 35 becomes 30 and 30 becomes 20; the result never goes below
        // getMinRaise().
        final int mod = ActionMenu.betAmount % BettingRound.getBetAmount();
        ActionMenu.betAmount = Math.max(ActionMenu.betAmount
            - (mod > 0 ? mod : BettingRound.getBetAmount()), getMinRaise());
      }
    }
    // Set even when the amount did not change, so paint still shows the pressed arrow.
    ActionMenu.decreasePressed = true;
  }
  
  public static void increaseBet() {
    if (ActionMenu.enabled && ActionMenu.actions[ActionMenu.cursor] == 99) {
      if (ActionMenu.betAmount < getMaxRaise()) {
        // Adds one bet unit, capped at getMaxRaise(): with a maximum of 45 and an amount of 40 the
        // result is 45.
        ActionMenu.betAmount += Math.min(
            BettingRound.getBetAmount(), getMaxRaise() - ActionMenu.betAmount);
      }
    }
    ActionMenu.increasePressed = true;
  }
  
  public static void select() {
    if (!ActionMenu.enabled) {
      return;
    }
    
    // Entries 100, 92, 93 and 94 only set the action; the other entries also set an amount or swap
    // the menu.
    switch (ActionMenu.actions[ActionMenu.cursor]) {
      case 100:
      case 92:
      case 93:
      case 94:
        ActionController.setAction(ActionMenu.actions[ActionMenu.cursor]);
        break;

      case 96:
      case 95:
        ActionController.setAction(ActionMenu.actions[ActionMenu.cursor]);

        // For game type 1 the amount is set at once: the round bet capped by seatB's bankroll for
        // 95, or the total to call for 96.
        if (TableSettings.gameType == 1) {
          final boolean raise = (ActionMenu.actions[ActionMenu.cursor] == 95);

          ActionController
              .setAmount(raise ? Math.min(
                                  BettingRound.getRoundBet(), Dealer.seatB.bankroll)
                      : BettingRound.getTotalToCall());
        } else {
          // Otherwise the menu switches to Assert.getActionTable() so the player can pick an
          // amount, and betAmount starts at the same lower bound that getMinRaise uses.
          setActions(Assert.getActionTable());
          ActionMenu.betAmount = (ActionController.action == 95)
              ? BettingRound.getRoundBet()
              : BettingRound.getTotalToCall();
        }

        break;

      case 97:
      case 98:
        BettingRound.isPreflop = false;
        // Commits the maximum amount, chosen by the same 0x5F test as getMaxRaise.
        ActionController.setAmount((ActionController.action == 95)
            ? BettingRound.getMaxBet() : BettingRound.getMaxRaise());
        break;

      case 99:
        BettingRound.isPreflop = false;
        // Commits the amount chosen with increaseBet and decreaseBet.
        ActionController.setAmount(ActionMenu.betAmount);
        break;

      case 101:
        // Clears the controller's choice and returns the menu to Assert.getActionMask().
        ActionController.reset();
        setActions(Assert.getActionMask());
        break;
    }
  }
}
