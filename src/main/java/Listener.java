// Something attached to the client that is told to close when it is replaced.
abstract class Listener {
	abstract void close(boolean dummy);
}
