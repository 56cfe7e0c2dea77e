/*
 * Keeps one CRC32 instance whose running checksum state all its users share.
 */
import java.util.zip.CRC32;

final class CrcHolder {
	static CRC32 crc32 = new CRC32();
}
