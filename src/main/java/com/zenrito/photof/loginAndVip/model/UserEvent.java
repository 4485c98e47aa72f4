package com.zenrito.photof.loginAndVip.model;

/**
 * Posted when the stored user changes (sign-in, refresh, sign-out).
 */
public class UserEvent {
}
