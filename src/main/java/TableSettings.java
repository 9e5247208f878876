public final class TableSettings {
  public static byte tableMode;
  
  public static byte phase;
  
  public static int buyIn;
  
  public static int maxBet;
  
  public static int minBet;
  
  public static int totalBets;
  
  public static int handNumber;
  
  public static int seatCount;
  
  public static void setup(byte mode, byte phase, int sb, int bb, int stack) {
    tableMode = mode;
    TableSettings.phase = phase;
    minBet = sb;
    totalBets = bb;
    handNumber = stack;
    if (phase == 1) {
      buyIn = bb;
      maxBet = 2 * bb;
      seatCount = 4;
    } else {
      maxBet = bb;
      seatCount = -3;
    }
  }
}
