/**
 * One vertex attribute in a vertex buffer: its GL type, component count and byte offset.
 */
final class VertexAttribute {

    final VertexBuffer buffer;
    final int type;
    final int size;
    final int offset;

    VertexAttribute(VertexBuffer buffer, int type, int size, int offset) {
        this.buffer = buffer;
        this.type = type;
        this.size = size;
        this.offset = offset;
    }
}
