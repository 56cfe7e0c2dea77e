// A task run once per tick from startCycle on, until it marks itself finished.
abstract class TimedTask {
	boolean finished;
	int startCycle;

	abstract void update(int delta, int dummy);

	abstract void dispose(int dummy);
}
