/**
 * Builds Sprite objects from byte data, either directly or from a base image whose bytes from
 * offset 41 are temporarily replaced by an overlay.
 */
public final class SpriteFactory {
  public static Sprite fromBytes(final byte[] data) {
    return new Sprite(data);
  }

  public static Sprite fromOverlay(final byte[] base, final byte[] overlay) {
    final byte[] backup = new byte[overlay.length];
    // Saves the bytes the overlay will cover, patches the overlay in, builds the sprite, then
    // writes the saved bytes back so that base ends as it started.
    System.arraycopy(base, 41, backup, 0, backup.length);
    System.arraycopy(overlay, 0, base, 41, backup.length);
    final Sprite result = fromBytes(base);
    System.arraycopy(backup, 0, base, 41, backup.length);
    return result;
  }

  public static Sprite fromId(final int id) {
    // Ids that pass this bit test name a pair of entries: the low 15 bits give an index, and the
    // entries at that index and the next give the base and overlay ids.
    if ((id & 520093696) == 100663296) {
      final int chunkIndex = id & 32767;

      final int baseId = ListConverter.charPairAt("", chunkIndex);
      final int overlayId = ListConverter.charPairAt("", chunkIndex + 1);

      return fromOverlay(Strings.getBytes(baseId), Strings.getBytes(overlayId));

    } else {
      return fromBytes(Strings.getBytes(id));
    }
  }
}
