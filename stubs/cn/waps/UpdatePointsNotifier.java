/*
 * Stand-in for the Waps SDK: answers a request for the points balance.
 */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String pointsName, int points);

	void getUpdatePointsFailed(String error);
}
