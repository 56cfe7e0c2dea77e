import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * The rules the game data rests on: container unpacking, the reference-table checks and the digest.
 */
public class CacheRulesTest {
	private static final byte[] TEXT = "hello, cache".getBytes();
	// TEXT compressed by bzip2 -1, without its four-byte "BZh1" header.
	private static final byte[] BZIP2 = { 0x31, 0x41, 0x59, 0x26, 0x53, 0x59, (byte) 0x85, 0x63, (byte) 0xf4, (byte) 0xfa, 0x00, 0x00, 0x04, 0x11, 0x00, 0x40, 0x04, 0x2a, 0x44, (byte) 0xa0, 0x00, 0x21, (byte) 0xa1, (byte) 0x82, 0x10, (byte) 0xc0, (byte) 0x8d, (byte) 0xa8, (byte) 0xa8, 0x0c, 0x14, 0x78, (byte) 0xbb, (byte) 0x92, 0x29, (byte) 0xc2, (byte) 0x84, (byte) 0x84, 0x2b, 0x1f, (byte) 0xa7, (byte) 0xd0 };

	private static byte[] container(int type, byte[] stored, int length) {
		StreamBuffer out = new StreamBuffer(9 + stored.length);
		out.writeByte((byte) 0, type);
		out.writeInt(0, stored.length);
		if (type != 0) {
			out.writeInt(0, length);
		}
		out.write(stored.length, 0, 0, stored);
		return java.util.Arrays.copyOf(out.buffer, out.position);
	}

	@Test
	public void containersUnpack() throws Exception {
		assertArrayEquals(TEXT, NoiseOperation.decompress((byte) 0, container(0, TEXT, 0)));
		assertArrayEquals(TEXT, NoiseOperation.decompress((byte) 0, container(1, BZIP2, TEXT.length)));
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write(TEXT);
		}
		assertArrayEquals(TEXT, NoiseOperation.decompress((byte) 0, container(2, gzip.toByteArray(), TEXT.length)));
	}

	@Test
	public void digestIsWhirlpool() {
		// The reference digests of the empty message and of "abc".
		assertEquals("19fa61d75522a4669b44e39c1d2e1726c530232130d407f89afee0964997f7a73e83be698b288febcf88e3e03c4f0757ea8964e59b63d93708b138cc42a66eb3", hex(GradientTextureOp.computeDigest((byte) 0, 0, 0, new byte[0])));
		assertEquals("4e2448a4c6f486bb16b6562c73b4020bf3043e3a731bce721ae1b303d97e6d4c7181eebdb6c57e277d0e34957114cbd6c797fc9d95d8b582d225292076d4eef5", hex(GradientTextureOp.computeDigest((byte) 0, 3, 0, "abc".getBytes())));
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}

	@Test
	public void referenceTableChecksCrcAndDigest() throws Exception {
		// A table of groups 3 and 7, each of one file: its version, the group count, then each
		// group's id, name hash, CRC, digest, version, file count and files (id, name hash); stored
		// in a container followed by its two-byte version.
		StreamBuffer out = new StreamBuffer(200);
		out.writeInt(0, 1);
		out.writeShort(2, 0);
		for (int group : new int[] { 3, 7 }) {
			out.writeShort(group, 0);
			out.position += 4 + 4 + 64 + 4;
			out.writeShort(1, 0);
			out.position += 6;
		}
		byte[] stored = container(0, java.util.Arrays.copyOf(out.buffer, out.position), 0);
		byte[] table = java.util.Arrays.copyOf(stored, stored.length + 2);
		CRC32 crc = new CRC32();
		crc.update(table, 0, table.length - 2);
		byte[] digest = GradientTextureOp.computeDigest((byte) 0, table.length - 2, 0, table);
		ChatLayout layout = new ChatLayout(table, (int) crc.getValue(), digest);
		assertEquals(8, layout.size);
		assertEquals(1, layout.needed[3]);
		assertEquals(1, layout.needed[7]);
		try {
			new ChatLayout(table, (int) crc.getValue() + 1, digest);
			fail("a table with another CRC is taken");
		} catch (RuntimeException expected) {
		}
		digest[63]++;
		try {
			new ChatLayout(table, (int) crc.getValue(), digest);
			fail("a table with another digest is taken");
		} catch (RuntimeException expected) {
		}
	}
}
