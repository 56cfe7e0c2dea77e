/**
 * A toolkit's ground texture, laid over the ground by d.FA.
 */
abstract class w {
}
