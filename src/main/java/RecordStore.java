import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Static helper over the phone's record store: reads and writes records of ints or strings, checks
 * the registration key and tells a solved cube. This class hides javax.microedition.rms.RecordStore,
 * which is therefore named in full.
 */
public final class RecordStore {

    /**
     * Reads the first length ints of record id into values; false when the store, the record or
     * its data is not there.
     */
    public static boolean readRecord(String store, int id, int length, int[] values) {
        return read(store, id, length, values, null);
    }

    /**
     * Reads the first length strings of record id into values; false when the store, the record
     * or its data is not there.
     */
    public static boolean readRecord(String store, int id, int length, String[] values) {
        return read(store, id, length, null, values);
    }

    /**
     * Stores the first length ints of values as record id.
     */
    public static void writeRecord(String store, int id, int length, int[] values) {
        write(store, id, length, values, null);
    }

    /**
     * Stores the first length strings of values as record id.
     */
    public static void writeRecord(String store, int id, int length, String[] values) {
        write(store, id, length, null, values);
    }

    /**
     * The registration check: true only when key is the 5-digit key that this rule derives from
     * the machine code.
     */
    public static boolean checkKey(String code, String key) {
        if (code == null || key == null || key.length() != 5) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < code.length(); i++) {
            sum = (sum * 31 + code.charAt(i) * (i + 7)) % 100000;
        }
        return String.valueOf(100000 + sum).substring(1).equals(key);
    }

    /**
     * True when each of the 6 faces has all 9 tiles of one colour.
     */
    public static boolean isCubeSolved(int[][] cube) {
        for (int face = 0; face < 6; face++) {
            for (int tile = 1; tile < 9; tile++) {
                if (cube[face][tile] != cube[face][0]) {
                    return false;
                }
            }
        }
        return true;
    }

    // reads into ints, or into strings when ints is null
    private static boolean read(String store, int id, int length, int[] ints, String[] strings) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = javax.microedition.rms.RecordStore.openRecordStore(store, false);
            byte[] data = rs.getRecord(id);
            if (data == null) {
                return false;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < length; i++) {
                if (ints != null) {
                    ints[i] = in.readInt();
                } else {
                    strings[i] = in.readUTF();
                }
            }
            return true;
        } catch (Exception e) {
            // no store, no record, or fewer values than asked for
            return false;
        } finally {
            close(rs);
        }
    }

    // writes ints, or strings when ints is null; MIDP numbers records 1, 2, 3... in order, so
    // empty records are added until id exists
    private static void write(String store, int id, int length, int[] ints, String[] strings) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < length; i++) {
                if (ints != null) {
                    out.writeInt(ints[i]);
                } else {
                    out.writeUTF(strings[i]);
                }
            }
            byte[] data = bytes.toByteArray();
            rs = javax.microedition.rms.RecordStore.openRecordStore(store, true);
            while (rs.getNextRecordID() <= id) {
                rs.addRecord(null, 0, 0);
            }
            rs.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
            System.out.println("Error: RecordStore.writeRecord(): " + e.getMessage());
        } finally {
            close(rs);
        }
    }

    private static void close(javax.microedition.rms.RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // nothing
        }
    }
}
