// A ground decoration whose model is supplied by inner.
abstract class WrappedGroundEntity extends GroundEntity {
	Object inner;
}
