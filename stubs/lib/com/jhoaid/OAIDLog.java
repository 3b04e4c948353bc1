// Stand-in for the com.jhoaid library's log switch (see DeviceID); there is nothing to log.
package com.jhoaid;

public class OAIDLog {

    public static void enable() {
    }
}
