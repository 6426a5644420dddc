package com.chinamobile.qt.entity;

/**
 * The "ios" entry of the version file; the Android app reads none of it.
 */
public class Ios {
}
