// An interactive entity whose renderer is built by the object it wraps.
abstract class WrappedInteractiveEntity extends InteractiveEntity {
	Object inner;
}
