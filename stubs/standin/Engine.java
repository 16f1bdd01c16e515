/*
 * Control of the engine stand-in (stubs/nativebb-lib.c), for tests: set raises a request or value
 * that the engine's getters answer, get reads what the engine was given.
 */
package standin;

public final class Engine {
    static {
        System.loadLibrary("nativebb-lib");
    }

    public static native void set(String name, String value);

    public static native String get(String name);
}
