import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the login rests on: the stream cipher, bit reads, the RSA block, and the reply-code
 * branches of Login.processLogin against a scripted server.
 */
public class LoginRulesTest {
	interface Reply {
		void answer(int[] seeds, DataInputStream in, OutputStream out) throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
		ConnectionHolder.connection = new ClassLoaderHelper();
		PlayerActionSender.preferences = new GraphicsSettings(ConnectionHolder.connection);
		WindowHelper.username = "alice";
		CredentialHolder.password = "secret";
	}

	@Test
	public void cipherKeysFollowIsaac() {
		// The reference generator's first printed words for an all-zero seed; keys are handed out
		// from the end of each block.
		ActionCounter cipher = new ActionCounter(new int[4]);
		int[] keys = new int[512];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = cipher.nextKey((byte) 0);
		}
		assertEquals(0xf650e4c8, keys[511]);
		assertEquals(0xe448e96d, keys[510]);

		PacketStreamBuffer out = new PacketStreamBuffer(8);
		out.setKeys(new int[] { 1, 2, 3, 4 }, (byte) 99);
		out.writeEncodedByte(0, 130);
		out.writeEncodedByte(0, 5);
		out.writeEncodedByte(0, 47);
		PacketStreamBuffer in = new PacketStreamBuffer(8);
		System.arraycopy(out.buffer, 0, in.buffer, 0, 3);
		in.setKeys(new int[] { 1, 2, 3, 4 }, (byte) 99);
		assertEquals(true, in.checkOpcodeAvailable(true));
		assertEquals((2 << 8) + 5, in.readOpcode((byte) -128));
		assertEquals(47, in.readOpcode((byte) -128));
	}

	@Test
	public void bitsAreReadInTurn() {
		PacketStreamBuffer in = new PacketStreamBuffer(4);
		in.buffer[0] = (byte) 0xb3;
		in.buffer[1] = (byte) 0x55;
		in.buffer[2] = (byte) 0xf0;
		in.markBitPosition(8);
		assertEquals(0b101, in.readBits(0, 3));
		assertEquals(0b1001101, in.readBits(0, 7));
		assertEquals(0b010101, in.readBits(0, 6));
		assertEquals(0b1, in.readBits(0, 1));
		in.alignToByte(-97);
		assertEquals(3, in.position);
	}

	@Test
	public void rsaBlockOpensWithTheServersKey() {
		StreamBuffer block = new StreamBuffer(200);
		block.writeByte((byte) 0, 11);
		block.writeLong(NameHasher.hashName("alice", 0), 0);
		block.writeString("secret", 0);
		byte[] plain = java.util.Arrays.copyOf(block.buffer, block.position);
		block.applyRSA(RsaExponentHolder.rsaExponent, ActionCheck.rsaModulus, 0);
		byte[] encrypted = java.util.Arrays.copyOfRange(block.buffer, 1, 1 + (block.buffer[0] & 255));
		assertArrayEquals(plain, new BigInteger(encrypted).modPow(GameServer.PRIVATE_EXPONENT, GameServer.MODULUS).toByteArray());
	}

	// Runs the login from stage 6 against a server that answers each connection with reply.
	private static int login(Reply reply, AtomicInteger connections) throws Exception {
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			PendingPoolHolder.pool.port = server.getLocalPort();
			new Thread(() -> {
				try {
					while (true) {
						Socket socket = server.accept();
						connections.incrementAndGet();
						if (reply != null) {
							DataInputStream in = new DataInputStream(socket.getInputStream());
							StreamBuffer block = GameServer.readLogin(in, socket.getOutputStream());
							int[] seeds = { block.readInt(0), block.readInt(0), block.readInt(0), block.readInt(0) };
							reply.answer(seeds, in, socket.getOutputStream());
						}
					}
				} catch (Exception closed) {
				}
			}).start();
			StageHandler.changeStage(-22149, 6);
			for (int calls = 0; calls < 20000 && TextTable.loginState != 0; calls++) {
				Login.processLogin((byte) 28);
				MobileTracker.advanceState(28);
			}
			return LoginResponse.code;
		}
	}

	@Test
	public void replyOneWaitsForTheAck() throws Exception {
		int[] ack = new int[1];
		assertEquals(3, login((seeds, in, out) -> {
			out.write(1);
			PacketStreamBuffer read = new PacketStreamBuffer(1);
			read.setKeys(seeds, (byte) 99);
			read.buffer[0] = in.readByte();
			ack[0] = read.readOpcode((byte) -128);
			out.write(3);
		}, new AtomicInteger()));
		assertEquals(OpcodeTable.ackOpcode.getOpcodeId(0), ack[0]);
	}

	@Test
	public void replyTwentyOneTellsTheWait() throws Exception {
		assertEquals(21, login((seeds, in, out) -> out.write(new byte[] { 21, 2 }), new AtomicInteger()));
		assertEquals(2 * 60 + 180, LoadFlagsHolder.loadFlags);
	}

	@Test
	public void replyTwentyThreeRetriesTwice() throws Exception {
		AtomicInteger connections = new AtomicInteger();
		assertEquals(23, login((seeds, in, out) -> out.write(23), connections));
		assertEquals(3, connections.get());
	}

	@Test
	public void silentServerTimesOut() throws Exception {
		AtomicInteger connections = new AtomicInteger();
		assertEquals(-5, login(null, connections));
		assertEquals(3, connections.get());
	}
}
