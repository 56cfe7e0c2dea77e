// A buffer of the GL toolkit that knows how many bytes it holds.
interface BufferResource {

	int getSize(byte guard);
}
