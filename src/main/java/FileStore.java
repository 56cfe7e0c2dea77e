import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The client of the file server at launch.ip, launch.port. After the handshake (byte 15, int
 * 613; the server answers 0) each request goes out as byte priority (1 urgent), byte archive,
 * short group, and the server answers them in the order asked: byte archive, short group, int
 * length, then the group's bytes (length 0: the server does not have it).
 */
final class FileStore {
	// The store the client's cache archives are read from, set when the cache opens.
	static FileStore defaultStore;
	static LruCache fileCache = new LruCache(64);
	// Connection failures and data errors since the last file that checked out; each adds a
	// second, up to ten, to the wait before the next connect.
	int connectionErrors;
	int dataErrors;
	private Connection connection;
	private boolean ready;
	private long retryTime;
	private StreamBuffer header = new StreamBuffer(7);
	private ArrayList<CacheRequestSub1> queued = new ArrayList<CacheRequestSub1>();
	private ArrayDeque<CacheRequestSub1> sent = new ArrayDeque<CacheRequestSub1>();
	private int urgentCount;
	private int backgroundCount;

	// Queues a request for the group; urgent ones go ahead of background ones, and a lower
	// priority ahead of a higher one.
	final CacheRequestSub1 request(int group, boolean persistent, byte priority, int dummy, int archive) {
		CacheRequestSub1 request = new CacheRequestSub1();
		request.group = group;
		request.archive = archive;
		request.persistent = persistent;
		request.priority = (persistent ? 0 : 256) + priority;
		int at = queued.size();
		while (at > 0 && queued.get(at - 1).priority > request.priority)
			at--;
		queued.add(at, request);
		if (persistent)
			urgentCount++;
		else
			backgroundCount++;
		return request;
	}

	private final boolean waiting() {
		return connection == null && NativeSystemInfo.currentTime(0) < retryTime;
	}

	// Too many urgent requests outstanding, or no connection and none may be made yet.
	final boolean isBusy(int dummy) {
		return urgentCount >= 20 || waiting();
	}

	// The same for background requests.
	final boolean isLocked(byte dummy) {
		return backgroundCount >= 20 || waiting();
	}

	// Called on bad data: drops the connection; the outstanding requests go out again on the next.
	final void reset(int dummy) {
		dataErrors++;
		drop();
	}

	private final void drop() {
		if (connection != null)
			connection.close(0);
		connection = null;
		ready = false;
		for (CacheRequestSub1 request : sent) {
			request.data = null;
			request.offset = 0;
		}
		queued.addAll(0, sent);
		sent.clear();
		retryTime = NativeSystemInfo.currentTime(0) + 1000L * Math.min(connectionErrors + dataErrors, 10);
	}

	private final void finish(CacheRequestSub1 request) {
		sent.poll();
		request.incomplete = false;
		if (request.persistent)
			urgentCount--;
		else
			backgroundCount--;
	}

	// Run each cycle: connects when requests wait, sends them and reads what has arrived.
	final void process(int dummy) {
		try {
			if (connection == null) {
				if (queued.isEmpty() || waiting())
					return;
				AsyncRequest socket = ConnectionHolder.connection.openSocket(launch.ip, launch.port);
				if (socket.status != 1)
					throw new IOException();
				connection = new Connection((Socket) socket.result, 5000);
				header.position = 0;
				header.writeByte((byte) 0, 15);
				header.writeInt(0, 613);
				connection.write(header.buffer, 0, 0, 5);
			}
			if (!ready) {
				if (!connection.available((byte) 0, 1))
					return;
				connection.read(header.buffer, 1, 0, 0);
				if (header.buffer[0] != 0)
					throw new IOException();
				ready = true;
			}
			if (!queued.isEmpty()) {
				StreamBuffer out = new StreamBuffer(queued.size() * 4);
				for (CacheRequestSub1 request : queued) {
					out.writeByte((byte) 0, request.persistent ? 1 : 0);
					out.writeByte((byte) 0, request.archive);
					out.writeShort(request.group, 0);
				}
				connection.write(out.buffer, 0, 0, out.position);
				sent.addAll(queued);
				queued.clear();
			}
			while (!sent.isEmpty()) {
				CacheRequestSub1 request = sent.peek();
				if (request.data == null) {
					if (!connection.available((byte) 0, 7))
						return;
					connection.read(header.buffer, 7, 0, 0);
					header.position = 0;
					int archive = header.readUnsignedByte((byte) 0);
					int group = header.readUnsignedShort((byte) 0);
					int length = header.readInt(0);
					if (archive != request.archive || group != request.group || length < 0)
						throw new IOException();
					if (length == 0) {
						finish(request);
						continue;
					}
					request.data = new byte[length];
				}
				int count = Math.min(request.data.length - request.offset, 4096);
				if (!connection.available((byte) 0, count))
					return;
				connection.read(request.data, count, 0, request.offset);
				request.offset += count;
				if (request.offset == request.data.length)
					finish(request);
			}
		} catch (IOException e) {
			connectionErrors++;
			drop();
		}
	}
}
