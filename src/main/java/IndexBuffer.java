/**
 * A toolkit's index buffer: the vertex indices of a mesh, drawn with its vertex attributes.
 */
interface IndexBuffer {
}
