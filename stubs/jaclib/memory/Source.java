// Stand-in for the native memory source: anything whose bytes sit at an address.
package jaclib.memory;

public interface Source {

    long getAddress();
}
