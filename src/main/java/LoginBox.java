/**
 * Holds image, one static DrawableSprite reference, null until assigned.
 */
final class LoginBox {
	static DrawableSprite image;
}
