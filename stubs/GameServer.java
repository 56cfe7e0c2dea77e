// Stand-in for the game server: answers the client's login and serves the game data on a loopback
// port, and prints every packet and request the client sends; no game rules. Usage: GameServer
// [port [accounts file [data folder [script file [news file]]]]], defaults 40001, stubs/accounts.txt
// (one "name password" a line), stubs/data (one subfolder per archive, named by its id, one file
// per group, named by its id, or a folder of files named by their ids; an archive's groups with a
// name are lines "id name" of its file "names"), stubs/script.txt (the
// packets sent after a game login, one a line: delay in ms, or "next" to wait for a call of next(),
// opcode, payload in hex) and
// stubs/news.txt (served over HTTP as news.ws on port + 7000, where the sign-in screen asks for
// it: three lines an entry, its title, date and text).
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

public final class GameServer implements Runnable {
	// The private half of the key whose public half is the client's ActionCheck.rsaModulus.
	static final BigInteger MODULUS = ActionCheck.rsaModulus;
	static final BigInteger PRIVATE_EXPONENT = new BigInteger("89928186945251938636912240654564012089322833495801098520511812655342583241159677239211039273384913207358992631705282022186849803233242170577159055490920512576377198086000163076600273329062355034805409019786552938365696051787213330916465188112950537435298275292216496900589677998920089780482927972817804422657");
	// The local player's index and tile in the first game packet, and the chunk of its map region.
	static final int PLAYER_INDEX = 1;
	static final int PLAYER_X = 3222;
	static final int PLAYER_Y = 3222;

	final ServerSocket server;
	final Map<String, String> accounts = new HashMap<>();
	final File data;
	String script;
	String news = "stubs/news.txt";
	private ServerSocket newsServer;
	private final List<Socket> clients = new ArrayList<>();
	// Script lines whose delay is "next" each wait for a call of next().
	private final Semaphore steps = new Semaphore(0);

	GameServer(int port, String accountsFile, String dataFolder) throws IOException {
		data = new File(dataFolder);
		for (String line : Files.readAllLines(Paths.get(accountsFile))) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 2) {
				accounts.put(words[0], words[1]);
			}
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		GameServer game = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 40001, args.length > 1 ? args[1] : "stubs/accounts.txt", args.length > 2 ? args[2] : "stubs/data");
		game.script = args.length > 3 ? args[3] : "stubs/script.txt";
		if (args.length > 4) {
			game.news = args[4];
		}
		System.out.println("game server on " + game.server.getLocalSocketAddress() + ", " + game.accounts.size() + " accounts");
		game.run();
	}

	@Override
	public void run() {
		try {
			newsServer = new ServerSocket(server.getLocalPort() + 7000, 50, InetAddress.getLoopbackAddress());
			new Thread(this::serveNews, "game server news").start();
		} catch (IOException e) {
			System.out.println("no news: " + e);
		}
		try {
			while (true) {
				Socket socket = server.accept();
				synchronized (clients) {
					clients.add(socket);
				}
				new Thread(() -> serve(socket), "game server client").start();
			}
		} catch (IOException e) {
			// Closed.
		}
	}

	// Stops listening and drops every client.
	void close() throws IOException {
		server.close();
		if (newsServer != null) {
			newsServer.close();
		}
		synchronized (clients) {
			for (Socket socket : clients) {
				socket.close();
			}
		}
	}

	// Answers each HTTP request on the news port with the news file as it is now.
	private void serveNews() {
		try {
			while (true) {
				try (Socket s = newsServer.accept()) {
					java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
					String line = request.readLine();
					System.out.println("news request: " + line);
					// The request's headers end with an empty line.
					while (line != null && line.length() > 0) {
						line = request.readLine();
					}
					byte[] body = Files.readAllBytes(Paths.get(news));
					OutputStream out = s.getOutputStream();
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
					out.write(body);
					out.flush();
				} catch (IOException e) {
					if (newsServer.isClosed()) {
						throw e;
					}
					System.out.println("news: " + e);
				}
			}
		} catch (IOException e) {
			// Closed.
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			PushbackInputStream input = new PushbackInputStream(s.getInputStream());
			int first = input.read();
			input.unread(first);
			if (first == 15) {
				files(new DataInputStream(input), s.getOutputStream());
			} else {
				login(new DataInputStream(input), s.getOutputStream());
			}
		} catch (EOFException e) {
			System.out.println("client closed the connection");
		} catch (IOException e) {
			System.out.println("connection: " + e);
		}
	}

	/**
	 * Answers the handshake and reads the login packet; returns its RSA block, deciphered, with the
	 * position after the block's first byte.
	 */
	static StreamBuffer readLogin(DataInputStream in, OutputStream out) throws IOException {
		int opcode = in.readUnsignedByte();
		int nameBits = in.readUnsignedByte();
		System.out.println("handshake: opcode " + opcode + ", name bits " + nameBits);
		StreamBuffer reply = new StreamBuffer(9);
		reply.writeByte((byte) 0, 0);
		reply.writeLong(new SecureRandom().nextLong(), 0);
		out.write(reply.buffer, 0, reply.position);
		out.flush();

		int type = in.readUnsignedByte();
		byte[] body = new byte[in.readUnsignedShort()];
		in.readFully(body);
		StreamBuffer packet = new StreamBuffer(body);
		int version = packet.readInt(0);
		if (type != OpcodeTable.loginOpcode.getOpcodeId(0)) {
			// World, platform, screen mode, height, preferences kind, machine id, display name,
			// counter, preferences block, machine profile, screen height, time.
			packet.position += 1 + 1 + 2 + 2 + 1 + 24;
			packet.readString(false);
			packet.position += 4;
			int preferences = packet.readUnsignedByte((byte) 0);
			packet.position += preferences + RsaKeys.checkState(14) + 2 + 8;
		} else {
			// Mode, language, machine id, display name, counter.
			packet.position += 1 + 1 + 24;
			packet.readString(false);
			packet.position += 4;
		}
		byte[] encrypted = new byte[packet.readUnsignedByte((byte) 0)];
		packet.read(0, 0, encrypted.length, encrypted);
		StreamBuffer block = new StreamBuffer(new BigInteger(encrypted).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray());
		System.out.println("login packet: opcode " + type + ", " + body.length + " bytes, version " + version + ", block " + block.readUnsignedByte((byte) 0));
		block.buffer[0] = (byte) type;
		return block;
	}

	private void login(DataInputStream in, OutputStream out) throws IOException {
		StreamBuffer block = readLogin(in, out);
		boolean world = block.buffer[0] != OpcodeTable.loginOpcode.getOpcodeId(0);
		int[] seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = block.readInt(0);
		}
		long nameHash = block.readLong(0);
		String password = block.readString(false);
		String name = null;
		for (String account : accounts.keySet()) {
			if (NameHasher.hashName(account, 0) == nameHash) {
				name = account;
			}
		}
		System.out.println("login name: " + (name == null ? "unknown, hash " + nameHash : name));
		PacketStreamBuffer inbound = new PacketStreamBuffer(5000);
		inbound.setKeys(seeds.clone(), (byte) 99);
		PacketStreamBuffer outbound = new PacketStreamBuffer(5000);
		for (int i = 0; i < 4; i++) {
			seeds[i] += 50;
		}
		outbound.setKeys(seeds, (byte) 99);
		if (name == null || !accounts.get(name).equals(password)) {
			System.out.println("reply 3: invalid username or password");
			out.write(3);
			out.flush();
			return;
		}
		System.out.println("reply 2: " + name + " logged in");
		outbound.writeByte((byte) 0, 2);
		writeAccount(outbound, name, world);
		if (world) {
			writeFirstPacket(outbound);
		}
		out.write(outbound.buffer, 0, outbound.position);
		out.flush();
		if (world && script != null) {
			new Thread(() -> play(out, outbound), "game server script").start();
		}
		printPackets(in, inbound);
	}

	// The account block after reply 2, with its length byte first.
	private static void writeAccount(PacketStreamBuffer out, String name, boolean world) {
		int start = ++out.position;
		out.writeByte((byte) 0, 0);
		out.writeByte((byte) 0, 0);
		out.writeByte((byte) 0, 1);
		out.writeByte((byte) 0, 0);
		out.writeByte((byte) 0, 0);
		if (world) {
			out.writeByte((byte) 0, 0);
			out.writeShort(PLAYER_INDEX, 0);
			out.writeByte((byte) 0, 0);
			out.writeTriByte(0, 0);
			// a free world: members content is off
			out.writeByte((byte) 0, 0);
		} else {
			out.writeShort(0, 0);
			out.writeShort(0, 0);
			out.writeShort(0, 0);
			out.writeShort(0, 0);
			out.writeInt(0, 0x7f000001);
			out.writeByte((byte) 0, 0);
			out.writeShort(0, 0);
			out.writeShort(0, 0);
			out.writeByte((byte) 0, 0);
			out.writeTaggedString(name, (byte) 0);
			out.writeByte((byte) 0, 0);
			out.writeInt(0, 0);
			out.writeShort(1, 0);
			out.writeTaggedString("localhost", (byte) 0);
		}
		out.buffer[start - 1] = (byte) (out.position - start);
	}

	// The first game packet: the player sync of the local player alone, then its map region.
	private static void writeFirstPacket(PacketStreamBuffer out) {
		out.writeEncodedByte(0, StringList.opcode.id);
		out.writeShort(0, 0);
		int start = out.position;
		out.writeBits(PLAYER_X << 14 | PLAYER_Y, true, 30);
		for (int i = 1; i < 2048; i++) {
			if (i != PLAYER_INDEX) {
				out.writeBits(0, true, 18);
			}
		}
		out.writeShort(PLAYER_X >> 3, 0);
		out.writeShort(PLAYER_Y >> 3, 0);
		out.setVarShort(true, out.position - start);
	}

	// The file server: answers each request (priority, archive, group) with archive, group, length and
	// the group's bytes; length 0 when the folder lacks the group.
	private void files(DataInputStream in, OutputStream out) throws IOException {
		in.readUnsignedByte();
		System.out.println("file server: build " + in.readInt());
		out.write(0);
		out.flush();
		while (true) {
			int priority = in.readUnsignedByte();
			int archive = in.readUnsignedByte();
			int group = in.readUnsignedShort();
			byte[] bytes = group(archive, group);
			System.out.println("file request: archive " + archive + ", group " + group + (priority == 1 ? ", urgent" : "") + (bytes == null ? ", missing" : ", " + bytes.length + " bytes"));
			StreamBuffer reply = new StreamBuffer(7 + (bytes == null ? 0 : bytes.length));
			reply.writeByte((byte) 0, archive);
			reply.writeShort(group, 0);
			reply.writeInt(0, bytes == null ? 0 : bytes.length);
			if (bytes != null) {
				reply.write(bytes.length, 0, 0, bytes);
			}
			out.write(reply.buffer, 0, reply.position);
			out.flush();
		}
	}

	/**
	 * What the file server sends for a group: a gzip container and the version trailer. Group N of
	 * archive 255 is archive N's reference table, group 255 the master index; others are read from
	 * the data folder.
	 */
	byte[] group(int archive, int group) throws IOException {
		if (archive == 255 && group == 255) {
			String[] archives = data.list();
			int count = 0;
			for (String name : archives == null ? new String[0] : archives) {
				if (name.matches("\\d+")) {
					count = Math.max(count, Integer.parseInt(name) + 1);
				}
			}
			StreamBuffer master = new StreamBuffer(1 + count * 72);
			master.writeByte((byte) 0, count);
			for (int id = 0; id < count; id++) {
				byte[] table = group(255, id);
				master.writeInt(0, table == null ? 0 : crc(table));
				master.writeInt(0, table == null ? 0 : version(new File(data, "" + id)));
				master.write(64, 0, 0, table == null ? new byte[64] : GradientTextureOp.computeDigest((byte) 0, table.length - 2, 0, table));
			}
			return container(master.buffer, master.position, 0);
		}
		if (archive == 255) {
			File folder = new File(data, "" + group);
			String[] names = folder.list();
			if (names == null) {
				return null;
			}
			int[] ids = new int[names.length];
			int count = 0;
			for (String name : names) {
				if (name.matches("\\d+")) {
					ids[count++] = Integer.parseInt(name);
				}
			}
			java.util.Arrays.sort(ids, 0, count);
			Map<Integer, String> groupNames = new HashMap<>();
			File namesFile = new File(folder, "names");
			for (String line : namesFile.isFile() ? Files.readAllLines(namesFile.toPath()) : new ArrayList<String>()) {
				groupNames.put(Integer.parseInt(line.split(" ")[0]), line.split(" ")[1]);
			}
			int entries = 0;
			for (int i = 0; i < count; i++) {
				entries += files(new File(folder, "" + ids[i])).length;
			}
			StreamBuffer table = new StreamBuffer(6 + count * 80 + 6 * entries);
			table.writeInt(0, version(folder));
			table.writeShort(count, 0);
			for (int i = 0; i < count; i++) {
				byte[] bytes = group(group, ids[i]);
				table.writeShort(ids[i], 0);
				// The name's hash as ArchiveIndex.getGroupId looks it up ("", no name: 0).
				table.writeInt(0, groupNames.getOrDefault(ids[i], "").toLowerCase().hashCode());
				table.writeInt(0, crc(bytes));
				table.write(64, 0, 0, GradientTextureOp.computeDigest((byte) 0, bytes.length - 2, 0, bytes));
				table.writeInt(0, version(new File(folder, "" + ids[i])));
				int[] files = files(new File(folder, "" + ids[i]));
				table.writeShort(files.length, 0);
				for (int file : files) {
					table.writeShort(file, 0);
					table.writeInt(0, 0);
				}
			}
			return container(table.buffer, table.position, version(folder));
		}
		File file = new File(data, archive + "/" + group);
		if (file.isFile()) {
			byte[] content = Files.readAllBytes(file.toPath());
			return container(content, content.length, version(file));
		}
		if (!file.isDirectory()) {
			return null;
		}
		// A folder is a group of its files: their bytes in id order, then, for more than one (the
		// client takes a group of one file whole), the size of each as the increase over the
		// previous one and the chunk count, 1.
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		int[] files = files(file);
		StreamBuffer sizes = new StreamBuffer(files.length * 4 + 1);
		int last = 0;
		for (int id : files) {
			byte[] content = Files.readAllBytes(new File(file, "" + id).toPath());
			packed.write(content);
			sizes.writeInt(0, content.length - last);
			last = content.length;
		}
		if (files.length > 1) {
			sizes.writeByte((byte) 0, 1);
			packed.write(sizes.buffer, 0, sizes.position);
		}
		return container(packed.toByteArray(), packed.size(), version(file));
	}

	// The ids of the files in a group: those of a folder's files, or 0 for a group kept as one file.
	private static int[] files(File group) {
		String[] names = group.list();
		if (names == null) {
			return new int[1];
		}
		return java.util.Arrays.stream(names).filter(name -> name.matches("\\d+")).mapToInt(Integer::parseInt).sorted().toArray();
	}

	// A group's version: its file's modification time in seconds; an archive's, the latest of its
	// groups'.
	private static int version(File file) {
		int version = (int) (file.lastModified() / 1000);
		File[] groups = file.listFiles();
		for (File group : groups == null ? new File[0] : groups) {
			version = Math.max(version, version(group));
		}
		return version;
	}

	private static int crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes, 0, bytes.length - 2);
		return (int) crc.getValue();
	}

	// The first length bytes, gzipped in a container of type 2, and the version trailer.
	private static byte[] container(byte[] bytes, int length, int version) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write(bytes, 0, length);
		}
		StreamBuffer out = new StreamBuffer(11 + packed.size());
		out.writeByte((byte) 0, 2);
		out.writeInt(0, packed.size());
		out.writeInt(0, length);
		out.write(packed.size(), 0, 0, packed.toByteArray());
		out.writeShort(version, 0);
		return out.buffer;
	}

	// Sends the script's packets, each after its delay: the enciphered opcode, the size the opcode
	// takes (none, a byte or a short) and the payload.
	private void play(OutputStream out, PacketStreamBuffer outbound) {
		try {
			for (String line : Files.readAllLines(Paths.get(script))) {
				String[] words = line.trim().split("\\s+");
				if (words.length < 2 || words[0].startsWith("#")) {
					continue;
				}
				if (words[0].equals("next")) {
					steps.acquire();
				} else {
					Thread.sleep(Long.parseLong(words[0]));
				}
				int opcode = Integer.parseInt(words[1]);
				String hex = words.length > 2 ? words[2] : "";
				outbound.position = 0;
				outbound.writeEncodedByte(0, opcode);
				int size = OpcodeSet.getOpcodes(true)[opcode].size;
				if (size == -1) {
					outbound.writeByte((byte) 0, hex.length() / 2);
				} else if (size == -2) {
					outbound.writeShort(hex.length() / 2, 0);
				}
				for (int i = 0; i < hex.length(); i += 2) {
					outbound.writeByte((byte) 0, Integer.parseInt(hex.substring(i, i + 2), 16));
				}
				synchronized (out) {
					out.write(outbound.buffer, 0, outbound.position);
					out.flush();
				}
				System.out.println("sent packet " + opcode + ", " + hex.length() / 2 + " bytes");
			}
		} catch (Exception e) {
			System.out.println("script stopped: " + e);
		}
	}

	// Lets the next script line that waits for it go.
	void next() {
		steps.release();
	}

	// The sizes of the packets the client sends in the game, by opcode (the client keeps none):
	// -1 a size byte follows the opcode, -2 a size short.
	private static final Map<Integer, Integer> SIZES = Map.ofEntries(Map.entry(6, -1), Map.entry(7, 11),
			Map.entry(8, 0), Map.entry(30, -1), Map.entry(42, 3), Map.entry(65, 3), Map.entry(66, 3), Map.entry(68, 2),
			Map.entry(70, 18), Map.entry(71, 26), Map.entry(76, 3), Map.entry(82, 3), Map.entry(84, 5), Map.entry(85, 6), Map.entry(67, -1));

	// Prints each packet as it arrives: its opcode, deciphered, and its bytes (an opcode of
	// unknown size takes the rest of what has arrived).
	private static void printPackets(DataInputStream in, PacketStreamBuffer inbound) throws IOException {
		while (true) {
			inbound.buffer[0] = in.readByte();
			inbound.position = 0;
			int opcode = inbound.readOpcode((byte) -128);
			Integer size = SIZES.get(opcode);
			int length = size == null ? in.available() : size == -1 ? in.readUnsignedByte() : size == -2 ? in.readUnsignedShort() : size;
			StringBuilder text = new StringBuilder("client packet " + opcode + ":");
			for (int i = 0; i < length; i++) {
				text.append(' ').append(in.readUnsignedByte());
			}
			System.out.println(text);
		}
	}
}
