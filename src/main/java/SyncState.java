final class SyncState {
	// The short that SpriteBinding.writeSyncPacket sends.
	static int syncValue;
}
