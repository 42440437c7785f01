// Stand-in for the Tencent QQ SDK (not served): a failed share, shown by its message.
package com.tencent.tauth;

public class UiError {
    private final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
