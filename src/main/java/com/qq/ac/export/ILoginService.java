/*
 * Marker interface for login services; it declares no methods.
 */
package com.qq.ac.export;

public interface ILoginService {
}
