// Stands in for ObjectBox's DbException (io.objectbox 2.9.1): the native core is not served for Arm.
// The in-memory store throws it when the model does not match the registered entities.
package io.objectbox.exception;

public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }
}
