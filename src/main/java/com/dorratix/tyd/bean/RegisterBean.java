package com.dorratix.tyd.bean;

/**
 * Same shape as LoginBean: status and result with userid (and auth where the server gives it).
 */
public class RegisterBean extends LoginBean {
}
