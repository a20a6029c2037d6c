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
        DataInputStream in = read(store, id);
        if (in == null) {
            return false;
        }
        try {
            for (int i = 0; i < length; i++) {
                values[i] = in.readInt();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the first length strings of record id into values; false when the store, the record
     * or its data is not there.
     */
    public static boolean readRecord(String store, int id, int length, String[] values) {
        DataInputStream in = read(store, id);
        if (in == null) {
            return false;
        }
        try {
            for (int i = 0; i < length; i++) {
                values[i] = in.readUTF();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the first length ints of values as record id.
     */
    public static void writeRecord(String store, int id, int length, int[] values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < length; i++) {
                out.writeInt(values[i]);
            }
            write(store, id, bytes.toByteArray());
        } catch (Exception e) {
            System.out.println("Error: RecordStore.writeRecord(): " + e.getMessage());
        }
    }

    /**
     * Stores the first length strings of values as record id.
     */
    public static void writeRecord(String store, int id, int length, String[] values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < length; i++) {
                out.writeUTF(values[i]);
            }
            write(store, id, bytes.toByteArray());
        } catch (Exception e) {
            System.out.println("Error: RecordStore.writeRecord(): " + e.getMessage());
        }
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

    // the data of record id, or null when the store or the record is not there
    private static DataInputStream read(String store, int id) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = javax.microedition.rms.RecordStore.openRecordStore(store, false);
            byte[] data = rs.getRecord(id);
            return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    // MIDP numbers records 1, 2, 3... in order, so empty records are added until id exists
    private static void write(String store, int id, byte[] data) throws Exception {
        javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(store, true);
        try {
            while (rs.getNextRecordID() <= id) {
                rs.addRecord(null, 0, 0);
            }
            rs.setRecord(id, data, 0, data.length);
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
