/**
 * A group asked of the file server. FileStore fills data as the response arrives; a group the
 * server does not have completes with null data.
 */
final class CacheRequestSub1 extends DataRequest {
	int archive;
	int group;
	// The place in FileStore's send queue: urgent requests first, then by the priority asked.
	int priority;
	byte[] data;
	int offset;

	@Override
	final byte[] getData(int dummy) {
		return data;
	}

	@Override
	final int getProgress(int dummy) {
		if (!incomplete)
			return 100;
		if (data == null)
			return 0;
		return (int) (offset * 100L / data.length);
	}
}
