import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The server's reflection checks (packet MachineInfo.incomingOpcode, read by
 * NewsFetcher.readReflectionCheck) and their answer, sent once every lookup of the oldest check has
 * finished: packet PacketState.outgoingOpcode (a size byte), the check's id (int), then per entry a
 * status byte, 0 done or an error code: -1 to -5 where the lookup (readReflectionCheck) or the read,
 * write or call here threw (class not found, security, null pointer, another exception, another
 * throwable), -6 no such field or method. After 0: type 0 the static int field's value (int), 1
 * nothing (the value went into the field), 2 the field's modifiers (int), 3 the static method's
 * result, called with the deserialized arguments (a byte: 0 null, 1 a number, a long, follows, 2
 * a string, which follows, 3 another object), 4 the method's modifiers (int).
 */
final class ReflectionChecks {
	// The server's reflection checks read so far, oldest first, each waiting for its answer.
	static LinkedQueue queue = new LinkedQueue();

	static final void answer() {
		ReflectionCheck check = (ReflectionCheck) queue.first((byte) 0);
		if (check == null) {
			return;
		}
		for (int i = 0; i < check.count; i++) {
			AsyncRequest request = check.fieldRequests[i] != null ? check.fieldRequests[i] : check.methodRequests[i];
			if (request != null && request.status == 0) {
				return;
			}
		}
		queue.removeFirst(0);
		StreamBuffer out = ClientState.outBuffer;
		PacketWriter.beginPacket((byte) 118, PacketState.outgoingOpcode);
		int start = out.position;
		out.writeByte((byte) 0, 0);
		out.writeInt(0, check.id);
		for (int i = 0; i < check.count; i++) {
			AsyncRequest request = check.fieldRequests[i] != null ? check.fieldRequests[i] : check.methodRequests[i];
			if (check.errorCodes[i] != 0) {
				out.writeByte((byte) 0, check.errorCodes[i]);
			} else if (request == null || request.status == 2) {
				out.writeByte((byte) 0, -6);
			} else {
				try {
					int type = check.types[i];
					if (type == 0) {
						int value = ((Field) request.result).getInt(null);
						out.writeByte((byte) 0, 0);
						out.writeInt(0, value);
					} else if (type == 1) {
						((Field) request.result).setInt(null, check.values[i]);
						out.writeByte((byte) 0, 0);
					} else if (type == 2) {
						out.writeByte((byte) 0, 0);
						out.writeInt(0, ((Field) request.result).getModifiers());
					} else if (type == 3) {
						Object[] args = new Object[check.arguments[i].length];
						for (int j = 0; j < args.length; j++) {
							args[j] = new ObjectInputStream(new ByteArrayInputStream(check.arguments[i][j])).readObject();
						}
						Object result = ((Method) request.result).invoke(null, args);
						out.writeByte((byte) 0, 0);
						if (result == null) {
							out.writeByte((byte) 0, 0);
						} else if (result instanceof Number) {
							out.writeByte((byte) 0, 1);
							out.writeLong(((Number) result).longValue(), 0);
						} else if (result instanceof String) {
							out.writeByte((byte) 0, 2);
							out.writeString((String) result, 0);
						} else {
							out.writeByte((byte) 0, 3);
						}
					} else {
						out.writeByte((byte) 0, 0);
						out.writeInt(0, ((Method) request.result).getModifiers());
					}
				} catch (ClassNotFoundException e) {
					out.writeByte((byte) 0, -1);
				} catch (SecurityException e) {
					out.writeByte((byte) 0, -2);
				} catch (NullPointerException e) {
					out.writeByte((byte) 0, -3);
				} catch (Exception e) {
					out.writeByte((byte) 0, -4);
				} catch (Throwable e) {
					out.writeByte((byte) 0, -5);
				}
			}
		}
		out.buffer[start] = (byte) (out.position - start - 1);
	}
}
