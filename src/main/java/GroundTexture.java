/**
 * A toolkit's ground texture, laid over the ground by Ground.layTexture.
 */
abstract class GroundTexture {
}
