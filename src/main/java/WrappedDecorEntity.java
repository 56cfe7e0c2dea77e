// A wall decoration whose model is supplied by inner.
abstract class WrappedDecorEntity extends DecorEntity {
	Object inner;
}
