// Stand-in for the native machine-information library: answers from the JVM.
package jagex3.jagmisc;

import java.lang.management.ManagementFactory;

public final class jagmisc {

    // Bytes of physical memory in the machine.
    public static long getTotalPhysicalMemory() {
        return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
    }
}
