/*
 * Inherits all behaviour from BaseActivity; the tests start it after an expired token.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.view;

public class LoginActivity extends BaseActivity {
}
