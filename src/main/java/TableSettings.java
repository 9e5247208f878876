/**
 * Stores the table's mode, game type, blinds and starting stack, and derives the bet sizes and the
 * raise limit from the big blind and the game type.
 */
public final class TableSettings {
  public static byte tableMode;
  
  public static byte gameType;
  
  public static int smallBet;
  
  public static int bigBet;
  
  public static int smallBlind;
  
  public static int bigBlind;
  
  public static int startingStack;
  
  public static int maxRaises;
  
  public static void setup(byte mode, byte gameType, int sb, int bb, int stack) {
    tableMode = mode;
    TableSettings.gameType = gameType;
    smallBlind = sb;
    bigBlind = bb;
    startingStack = stack;
    // For game type 1, the small bet equals the big blind and the big bet is double it (20 gives
    // 20 and 40), with maxRaises of 4; otherwise only bigBet is set, to the big blind, and
    // smallBet keeps its previous value.
    if (gameType == 1) {
      smallBet = bb;
      bigBet = 2 * bb;
      maxRaises = 4;
    } else {
      bigBet = bb;
      maxRaises = -3;
    }
  }
}
