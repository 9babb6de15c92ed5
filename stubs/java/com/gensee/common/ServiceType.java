/*
 * Stand-in for Gensee's live SDK (not served by any registry here): the kind of session to join.
 */
package com.gensee.common;

public enum ServiceType {
    WEBCAST
}
