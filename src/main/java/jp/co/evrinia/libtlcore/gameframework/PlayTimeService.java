/*
 * Declares two native entry points, start and end, and its private constructor stops instances
 * from being created.
 */
package jp.co.evrinia.libtlcore.gameframework;

public class PlayTimeService {

    private PlayTimeService() {
    }

    public static native void end();

    public static native void start();
}
