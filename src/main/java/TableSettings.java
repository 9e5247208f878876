public final class TableSettings {
  public static byte tableMode;
  
  public static byte phase;
  
  public static int buyIn;
  
  public static int maxBet;
  
  public static int minBet;
  
  public static int totalBets;
  
  public static int handNumber;
  
  public static int seatCount;
}
