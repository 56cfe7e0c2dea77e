// A wall whose model is supplied by inner.
abstract class WrappedBoundaryEntity extends BoundaryEntity {
	Object inner;
}
