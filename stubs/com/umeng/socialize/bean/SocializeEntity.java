/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.bean;

/**
 * Handed to SnsPostListener.onComplete; the app does not read it.
 */
public class SocializeEntity {
}
