// Stands in for ObjectBox's Transaction (io.objectbox 2.9.1): the native core is not served for Arm.
// The generated cursor factories name this type; the in-memory store needs no transactions.
package io.objectbox;

public class Transaction {
}
