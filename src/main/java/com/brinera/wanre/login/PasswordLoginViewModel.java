/*
 * Adds nothing to BaseViewModel; the password screen uses LoginViewModel instead.
 */
package com.brinera.wanre.login;

import com.brinera.wanre.base.BaseViewModel;

public class PasswordLoginViewModel extends BaseViewModel {
}
