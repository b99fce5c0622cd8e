/*
 * Stand-in for the Waps SDK: told when the offer wall closes.
 */
package cn.waps;

public interface AppListener {
	void onOffersClose();
}
