/*
 * Replacement for the NiftyNotification view library: the effects the app names. The notice
 * shows without animation.
 */
package com.gitonway.lee.niftynotification.lib;

public enum Effects {
	flip
}
