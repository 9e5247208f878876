/*
 * Wraps MIDP record stores named wsop2.1p_ followed by an index from 0 to 4. Each method opens its
 * store, performs one operation and closes it again through closeStore. RecordStoreException is
 * swallowed, and failure shows only in the return value. openAll makes sure all five stores exist,
 * creating any store that cannot be opened.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
  public static void openAll(final int version) {
    // Visits indices 4 down to 0.
    for (int i = 5 - 1; i >= 0; i--) {
      openStore(storeName(i), false);

    }
  }

  /**
   * Opens the store only to check that it exists, then closes it. If opening fails, retries once
   * with create set; a failure on that retry is dropped, so the recursion never goes deeper than
   * one level.
   */
  private static void openStore(final String key, final boolean create) {
    RecordStore handle = null;

    try {
      handle = RecordStore.openRecordStore(key, create);
      closeStore(handle);
    } catch (RecordStoreException ex) {
      closeStore(handle);

      if (create) {
        return;
      }

      openStore(key, true);
    }
  }

  private static String storeName(final int index) {
    return (new StringBuffer().append(String.valueOf("wsop2.1p")).append("_")).append(
        String.valueOf(index)).toString();
  }

  public static void resetStore(final int index) {
    final String key = storeName(index);
    try {
      // Deleting a missing store throws; that is ignored, and the store is created fresh either
      // way.
      RecordStore.deleteRecordStore(key);
    } catch (RecordStoreException ex) {
    }

    openStore(key, true);
  }

  public static boolean hasRecords(final int index) {
    final String key = storeName(index);
    int count = 0;
    RecordStore handle = null;

    try {
      handle = RecordStore.openRecordStore(key, false);
      count = handle.getNumRecords();
    } catch (RecordStoreException ex) {
    }

    closeStore(handle);
    // A store that cannot be opened counts as having no records.
    return count != 0;
  }

  public static byte[] readRecord(final int index, final int recordId) {
    final String key = storeName(index);
    byte[] result = null;
    RecordStore handle = null;

    try {
      handle = RecordStore.openRecordStore(key, false);
      // The result stays null when the store or the record cannot be read.
      result = handle.getRecord(recordId);
    } catch (RecordStoreException ex) {
    }

    closeStore(handle);
    return result;
  }

  public static boolean writeRecord(final int index, final int recordId, final byte[] data) {
    boolean success = false;
    final String key = storeName(index);
    RecordStore handle = null;

    try {
      handle = RecordStore.openRecordStore(key, false);
      // Overwrites an existing record; if recordId does not exist, the data is added as a new
      // record whose id the record store assigns.
      handle.setRecord(recordId, data, 0, data.length);
      success = true;
    } catch (InvalidRecordIDException ex) {
      try {
        handle.addRecord(data, 0, data.length);
        success = true;
      } catch (RecordStoreException ex2) {
      }
    } catch (RecordStoreException ex) {
    }

    closeStore(handle);
    return success;
  }

  private static void closeStore(final RecordStore handle) {
    if (handle != null) {
      try {
        handle.closeRecordStore();
      } catch (RecordStoreException ex) {
      }
    }
  }
}
