/*
 * Scanner control contract: set decode modes, then start, query or stop scanning.
 */
package com.cydero.avikokatalog.skaner;

public interface ZBarScanner {
    void setModes(int[] modes);

    void startScanning();

    boolean isScanning();

    void stopScanning();
}
