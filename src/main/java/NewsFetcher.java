/*
 * Downloads a news feed over HTTP and parses it into entries on a worker thread, and also hosts
 * two unrelated static routines that read server packets. The caller polls isReady: the first call
 * opens the request, a later call sees the request has reached status 1 and starts run on a new
 * thread, and run sets ready once it has stored the entries or given up. getEntry reads the parsed
 * entries only after that. updateMovement steps a mob toward a forced-move destination, and
 * readReflectionCheck decodes a field and method lookup request and queues it.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

final class NewsFetcher implements Runnable {

	private Thread thread;
	private NewsEntry[] entries;
	/**
	 * Volatile because run sets it on the worker thread while isReady reads it on the polling
	 * thread.
	 */
	private volatile boolean ready;
	private AsyncRequest request;

	static int runCount;

	@Override
	public final void run() {
		runCount++;
		// The finished request's result is read as a text stream one line at a time, and every
		// line is gathered into a list before any parsing.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader((DataInputStream) request.result))) {
			String line = reader.readLine();
			StringList list = ListFactory.createStringList((byte) 37);
			for (; line != null; line = reader.readLine()) {
				list.add(line, (byte) 114);
			}
			String[] lines = list.toArray(66);
			// every news entry takes three consecutive lines
			if (lines.length % 3 != 0) {
				// A line count that is not a multiple of three leaves entries null, so getEntry
				// returns null for every index.
				ready = true;
				return;
			}
			entries = new NewsEntry[lines.length / 3];
			for (int i = 0; lines.length > i; i += 3) {
				entries[i / 3] = new NewsEntry(lines[i], lines[1 + i], lines[2 + i]);
			}
		} catch (IOException ioexception) {
			/* empty */
		}
		// Set even after an IOException so that polling stops, and entries then stays null.
		ready = true;
	}

	static int isReadyCount;

	/**
	 * Returns true when the feed is done, when the URL is malformed, or when the request reaches
	 * status 2, and false while the request has a status other than 1. At status 1 it starts the
	 * reader thread once and returns the current ready flag.
	 */
	final boolean isReady(byte check) {
		isReadyCount++;
		if (ready) {
			return true;
		}
		if (request == null) {
			try {
				// When logged in the port is 80, otherwise it is 7000 plus the pool port, so a
				// pool port of 5 gives 7005.
				int port = (ClientStateHolder.state == StateHolder.loggedIn ? 80 : 7000 - -PrimaryPoolHolder.pool.port);
				request = (ConnectionHolder.connection.openUrl(
						(byte) 91, new URL("http://" + PrimaryPoolHolder.pool.host + ":" + port + "/news.ws?game="
								+ ActiveMode.defaultType.id)));
			} catch (MalformedURLException malformedurlexception) {
				return true;
			}
		}
		if (request != null && request.status != 2) {
			// Any value other than 79 marks the feed ready before the thread's result is known.
			if (check != 79) {
				ready = true;
			}
			if (request.status != 1) {
				return false;
			}
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}
			return ready;
		}
		return true;
	}

	static int updateCount;

	// Moves the mobile a share of the remaining way to its destination tile and sets its facing.
	static final void updateMovement(byte check, Mob mob) {
		updateCount++;
		int tileSize = 512;
		int halfTile = 1 << 8;
		// Cycles left until the forced move ends; each call covers 1/remaining of the gap, so
		// fineX 0, destination 1280 and 4 cycles left move fineX to 320.
		int remaining = -GameClock.cycle + mob.forceMoveStartCycle;
		// Tile index times 512 plus 256 per tile of mob size gives the fine coordinate of the
		// footprint's centre, so tile 10 with size 1 gives 5376.
		int destX = mob.forceStartX * tileSize + halfTile * mob.getSize(-25747);
		int destY = tileSize * mob.forceStartZ - -(halfTile * mob.getSize(check ^ 0x64e4));
		mob.fineY += (destY + -mob.fineY) / remaining;
		mob.fineX += (-mob.fineX + destX) / remaining;
		mob.catchUpSteps = 0;
		if (mob.forceDirection == 0) {
			mob.setFacing(0, 8192);
		}
		// Directions 1 to 3 only change the facing when check is -119, while direction 0 always
		// does.
		if (check == -119) {
			if (mob.forceDirection == 1) {
				mob.setFacing(0, 12288);
			}
			if (mob.forceDirection == 2) {
				mob.setFacing(0, 0);
			}
			if (mob.forceDirection == 3) {
				mob.setFacing(check + 119, 4096);
			}
		}
	}

	static int getEntryCount;

	final NewsEntry getEntry(int index, byte check) {
		getEntryCount++;
		// Returns null before the feed is parsed, and for any index outside the entry array.
		if (entries == null || index < 0 || entries.length <= index) {
			return null;
		}
		if (check != -80) {
			thread = null;
		}
		return entries[index];
	}

	static int readCount;

	/**
	 * Acts only when marker is -38. It reads a count byte, then an id and one request per slot:
	 * types 0 to 2 name a class and field, and type 1 adds an int value; types 3 and 4 name a
	 * class, method and argument types, and type 3 also reads each argument as length-prefixed
	 * bytes. Other types leave the slot at its defaults.
	 */
	static final void readReflectionCheck(ClassLoaderHelper classloaderhelper, int packetSize, byte marker, StreamBuffer stream) {
		readCount++;
		ReflectionCheck check = new ReflectionCheck();
		check.count = stream.readUnsignedByte((byte) -101);
		if (marker == -38) {
			check.id = stream.readInt(marker - 65);
			check.errorCodes = new int[check.count];
			check.methodRequests = new AsyncRequest[check.count];
			check.arguments = new byte[check.count][][];
			check.types = new int[check.count];
			check.fieldRequests = new AsyncRequest[check.count];
			check.values = new int[check.count];
			for (int index = 0; check.count > index; index++) {
				try {
					int type = stream.readUnsignedByte((byte) -126);
					if (type == 0 || type == 1 || type == 2) {
						String className = stream.readString(false);
						String fieldName = stream.readString(false);
						int value = 0;
						if (type == 1) {
							value = stream.readInt(-110);
						}
						check.types[index] = type;
						check.values[index] = value;
						check.fieldRequests[index] = (classloaderhelper.requestField(
								RotatingActor.classForDescriptor(className, (byte) 120), (byte) 103, fieldName));
					} else if (type == 3 || type == 4) {
						String className = stream.readString(false);
						String methodName = stream.readString(false);
						int argCount = stream.readUnsignedByte((byte) -103);
						String[] argTypes = new String[argCount];
						for (int j = 0; j < argCount; j++) {
							argTypes[j] = stream.readString(false);
						}
						byte[][] args = new byte[argCount][];
						if (type == 3) {
							for (int j = 0; argCount > j; j++) {
								int length = stream.readInt(-100);
								args[j] = new byte[length];
								stream.read(8, 0, length, args[j]);
							}
						}
						check.types[index] = type;
						Class[] classes = new Class[argCount];
						for (int j = 0; argCount > j; j++) {
							classes[j] = RotatingActor.classForDescriptor(argTypes[j], (byte) 8);
						}
						check.methodRequests[index] = (classloaderhelper.requestMethod(methodName, classes,
								RotatingActor.classForDescriptor(className, (byte) 61), (byte) -84));
						check.arguments[index] = args;
					}
				} catch (ClassNotFoundException classnotfoundexception) {
					check.errorCodes[index] = -1;
				} catch (SecurityException securityexception) {
					check.errorCodes[index] = -2;
				} catch (NullPointerException nullpointerexception) {
					check.errorCodes[index] = -3;
				} catch (Exception exception) {
					check.errorCodes[index] = -4;
				} catch (Throwable throwable) {
					check.errorCodes[index] = -5;
				}
			}
			// The check is queued whole after every slot is read, including any failed ones.
			ReflectionChecks.queue.addLast(31316, check);
		}
	}

	public NewsFetcher() {
		/* empty */
	}
}
