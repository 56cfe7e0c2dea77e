/**
 * Where a toolkit gets its textures from.
 */
abstract class TextureSource {
}
