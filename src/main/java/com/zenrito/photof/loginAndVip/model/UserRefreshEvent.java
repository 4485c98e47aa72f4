package com.zenrito.photof.loginAndVip.model;

/**
 * Posted when a user refresh has finished, whatever its outcome.
 */
public class UserRefreshEvent {
}
