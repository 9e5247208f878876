/**
 * The shared chrome sprites: soft-key icons, the soft-key bar and the trophy.
 */
public final class Overlay {

    public static Sprite confirmIcon;
    public static Sprite cancelIcon;
    public static Sprite deleteIcon;
    public static Sprite headerSprite;
    public static Sprite prizeIcon;
}
