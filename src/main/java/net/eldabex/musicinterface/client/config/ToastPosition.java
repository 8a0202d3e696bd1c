/*
 * Lists the two screen corners where a toast can be placed; the config stores the choice by
 * constant name.
 */
package net.eldabex.musicinterface.client.config;

public enum ToastPosition {
    TOP_RIGHT,
    BOTTOM_RIGHT
}
