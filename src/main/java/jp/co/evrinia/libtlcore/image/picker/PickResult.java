/*
 * Result kinds of an image pick, each carrying the integer code native code receives through
 * executePickCallback.
 */
package jp.co.evrinia.libtlcore.image.picker;

public enum PickResult {
    UNDEFINED(0),
    SUCCESS(1),
    CANCEL(2),
    NOT_AVAILABLE(3),
    ERROR(4),
    SIZE(5);

    private final int code;

    private PickResult(int resultCode) {
        this.code = resultCode;
    }

    public int getCode() {
        return this.code;
    }
}
