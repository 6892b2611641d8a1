package com.gd.platform.dto;

/**
 * The answer to a login with a bound email or phone: the same fields as a third-party login.
 */
public class GDMemberLogin extends GDThirdLogin {
}
