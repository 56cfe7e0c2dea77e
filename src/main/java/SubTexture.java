/**
 * A texture as a texture source describes it (ResourceCache.getSubTexture).
 */
abstract class SubTexture {
}
