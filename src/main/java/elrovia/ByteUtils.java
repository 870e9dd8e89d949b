/*
 * Static helpers for byte-level packet work: hex dumps for logging, signed-to-unsigned conversion,
 * XOR checksums, and writing or reading 32-bit ints in either byte order. Each write method is the
 * inverse of the read method for the same order, e.g. readIntLittleEndian(toBytesLittleEndian(v),
 * 0) == v.
 */
package elrovia;

public class ByteUtils {

    public static String toHexDump(byte[] array) {
        // A null array and an empty array both give "", not a header with a zero count.
        if (array != null) {
            if (array.length > 0) {
                String message = String.format("%d bytes [", array.length);
                for (int i = 0; i < array.length; i++) {
                    // %x prints a negative byte as its unsigned value without leading zeros, so -1
                    // prints "ff" and 5 prints "5".
                    message += String.format("%x ", array[i]);
                }
                return message + "]\n";
            }
        }
        return "";
    }

    public static int toUnsigned(byte b) {
        // For example, byte -1 becomes -1 + 256 = 255, while non-negative bytes pass through
        // unchanged.
        int c = b;
        if (c < 0) {
            c += 256;
        }
        return c;
    }

    /**
     * XORs buffer[0] through buffer[size-1]. A size of 0 or 1 returns buffer[0], and an empty
     * buffer throws ArrayIndexOutOfBoundsException.
     */
    public static byte xorChecksum(byte[] buffer, int size){
        byte checksum = buffer[0];
        for (int i = 1; i < size; i++) {
            checksum ^= buffer[i];
        }
        return checksum;
    }

    /**
     * For example, 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}, least significant byte first.
     */
    public static byte[] toBytesLittleEndian(int value) {
        byte[] buffer = new byte[4];
        buffer[3] = (byte) ((value >> 24) & 0xFF);
        buffer[2] = (byte) ((value >> 16) & 0xFF);
        buffer[1] = (byte) ((value >> 8) & 0xFF);
        buffer[0] = (byte) (value & 0xFF);
        return buffer;
    }

    public static byte[] toBytesBigEndian(int value) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) ((value >> 24) & 0xFF);
        buffer[1] = (byte) ((value >> 16) & 0xFF);
        buffer[2] = (byte) ((value >> 8) & 0xFF);
        buffer[3] = (byte) (value & 0xFF);
        return buffer;
    }

    public static byte lowByte(int value) {
        return (byte) (value & 0xFF);
    }

    public static int readIntLittleEndian(byte buffer[], int index) {
        // Masking with 0xFF stops sign extension: without it, a byte such as 0x80 would set every
        // upper bit of value. Needs index + 3 < buffer.length.
        int value = (buffer[index] & 0xFF);
        value |= (buffer[index + 1] & 0xFF) << 8;
        value |= (buffer[index + 2] & 0xFF) << 16;
        value |= (buffer[index + 3] & 0xFF) << 24;
        return value;
    }

    public static int readIntBigEndian(byte buffer[], int index) {
        int value = (buffer[index] & 0xFF) << 24;
        value |= (buffer[index + 1] & 0xFF) << 16;
        value |= (buffer[index + 2] & 0xFF) << 8;
        value |= (buffer[index + 3] & 0xFF);
        return value;
    }
}
