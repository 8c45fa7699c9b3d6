package com.qq.ac.impl;

import com.qq.ac.export.ILoginService;

/**
 * Has no members; it exists only so ILoginService has an implementation.
 */
public final class LoginService implements ILoginService {
}
