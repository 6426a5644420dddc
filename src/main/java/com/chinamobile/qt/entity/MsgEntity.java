package com.chinamobile.qt.entity;

/**
 * Home message item; the home fragments only declare a list of it.
 */
public class MsgEntity {
}
