// Stand-in for the com.jhoaid library's OAID callback (see DeviceID).
package com.jhoaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
