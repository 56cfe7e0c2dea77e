/**
 * A toolkit's vertex buffer: vertices of the given stride uploaded as bytes.
 */
interface VertexBuffer {

    void upload(int size, byte[] data, int stride, byte guard);
}
