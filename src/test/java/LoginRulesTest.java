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
		void answer(DataInputStream in, OutputStream out) throws Exception;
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
	public void rsaBlockIsRaisedToThePublicExponent() {
		// The block 0b 00 12 d6 87 (47245874823) to the power 65537, modulo the client's modulus,
		// worked out apart from the client; the block goes out after its length byte.
		StreamBuffer block = new StreamBuffer(200);
		block.writeByte((byte) 0, 11);
		block.writeInt(0, 1234567);
		block.applyRSA(RsaExponentHolder.rsaExponent, ActionCheck.rsaModulus, 0);
		byte[] encrypted = java.util.Arrays.copyOfRange(block.buffer, 1, 1 + (block.buffer[0] & 255));
		assertEquals(new BigInteger("63749116219622925352152388128454096138712355876947707019387466401650214133617411827756455829097988253529111008094861090822607049001959461479815761830023754022176780439949638942605548868689395204435697470588766778026308064051228290950766176550009164560882399331776698769505463712166090696397794202084899468791"),
				new BigInteger(encrypted));
	}

	// Runs the login from stage 6 against a server that answers each connection with reply (the
	// stand-in answers only 2 and 3): it takes the handshake (opcode and name bits), sends status 0
	// and a key, takes the login packet (opcode, a short size and the body) unread, and replies.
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
							in.readFully(new byte[2]);
							socket.getOutputStream().write(new byte[9]);
							in.readUnsignedByte();
							in.readFully(new byte[in.readUnsignedShort()]);
							reply.answer(in, socket.getOutputStream());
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
		// The ack's one byte (its opcode enciphered with the seeds of the RSA block) comes before
		// the next reply is read.
		assertEquals(3, login((in, out) -> {
			out.write(1);
			in.readByte();
			out.write(3);
		}, new AtomicInteger()));
	}

	@Test
	public void replyTwentyOneTellsTheWait() throws Exception {
		assertEquals(21, login((in, out) -> out.write(new byte[] { 21, 2 }), new AtomicInteger()));
		assertEquals(2 * 60 + 180, LoadFlagsHolder.loadFlags);
	}

	@Test
	public void replyTwentyThreeRetriesTwice() throws Exception {
		AtomicInteger connections = new AtomicInteger();
		assertEquals(23, login((in, out) -> out.write(23), connections));
		assertEquals(3, connections.get());
	}

	@Test
	public void silentServerTimesOut() throws Exception {
		AtomicInteger connections = new AtomicInteger();
		assertEquals(-5, login(null, connections));
		assertEquals(3, connections.get());
	}
}
