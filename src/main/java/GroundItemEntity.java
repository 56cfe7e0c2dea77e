/**
 * Declares no fields or methods; it is a bare final type.
 */
final class GroundItemEntity {
}
