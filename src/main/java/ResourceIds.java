/**
 * Fixed integer ID tables: one key ID and six option IDs.
 */
public final class ResourceIds {
    public static final int[] keyIds = {621347434};
    public static final int[] optionIds = {621347439, 621347443, 621347447, 621347451, 621347455, 621347459};
}
