/**
 * A toolkit's ground texture, laid over the ground by d.layTexture.
 */
abstract class w {
}
